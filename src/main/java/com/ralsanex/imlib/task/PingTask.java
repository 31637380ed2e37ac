/*
 * Sends action 15 with an empty AuthPacket as its payload, so only the outer header fields set by
 * the base class vary; the reply is typed as a block list response, but parseResponse ignores it.
 */
package com.ralsanex.imlib.task;

import com.ralsanex.imlib.task.base.AuthenticatedTask;

import im.BlockProto;
import im.IMPacket;

import mars.wrapper.remote.task.TaskProperty;

@TaskProperty(actID = 15, host = "localhost", longChannelSupport = true, path = "", shortChannelSupport = false)
public class PingTask extends AuthenticatedTask<IMPacket.AuthPacket.Builder, BlockProto.BlockList.Response.Builder> {

    public PingTask() {
        super(IMPacket.AuthPacket.newBuilder(), BlockProto.BlockList.Response.newBuilder());
    }

    /**
     * Nothing to fill: the default AuthPacket is serialized as the payload.
     */
    @Override
    public void fillRequest(IMPacket.AuthPacket.Builder request) {


    }

    @Override
    public void parseResponse(BlockProto.BlockList.Response.Builder response) {

    }
}
