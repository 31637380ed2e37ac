package com.ralsanex.imlib.task;

import com.ralsanex.imlib.task.base.AuthenticatedTask;

import im.IMControl;
import im.IMPacket;

import mars.wrapper.remote.task.TaskProperty;

/**
 * The request type is the bare AuthPacket, so the inner data is an empty packet and only the outer
 * header matters.
 */
@TaskProperty(actID = 15, host = "localhost", longChannelSupport = true, path = "", shortChannelSupport = false)
public class PingTask extends AuthenticatedTask<IMPacket.AuthPacket.Builder, IMControl.PingResponse.Builder> {

    /**
     * Nothing to fill; the base class stamps sequence, action and uid.
     */
    public PingTask() {
        super(IMPacket.AuthPacket.newBuilder(), IMControl.PingResponse.newBuilder());
    }

    @Override
    public void fillRequest(IMPacket.AuthPacket.Builder request) {


    }

    @Override
    public void parseResponse(IMControl.PingResponse.Builder response) {

    }
}
