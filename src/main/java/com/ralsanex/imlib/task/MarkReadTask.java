/*
 * Sends a read-mark request as action 12 with single reception, carrying the caller's text and
 * flag unchanged; the reply is taken as a raw DataPacket, and parseResponse ignores it.
 */
package com.ralsanex.imlib.task;

import com.ralsanex.imlib.task.base.AuthenticatedTask;

import im.IMControl;
import im.IMPacket;

import mars.wrapper.remote.task.TaskProperty;

@TaskProperty(actID = 12, host = "localhost", longChannelSupport = true, path = "", shortChannelSupport = false)
public class MarkReadTask extends AuthenticatedTask<IMControl.ReadRequest.Builder, IMPacket.DataPacket.Builder> {
    private String text;
    private boolean flag;

    public MarkReadTask(String text, boolean flag) {
        super(IMControl.ReadRequest.newBuilder(), IMPacket.DataPacket.newBuilder());
        this.text = text;
        this.flag = flag;
    }

    @Override
    public void fillRequest(IMControl.ReadRequest.Builder request) {
        // Reception is fixed to SINGLE, whatever the text holds.
        request.setReception(IMPacket.RECEPTION.SINGLE);
        request.setText(text);
        request.setFlag(flag);
    }

    @Override
    public void parseResponse(IMPacket.DataPacket.Builder response) {

    }

}
