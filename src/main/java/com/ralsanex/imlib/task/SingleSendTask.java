/*
 * Sends action 5 for a single-reception conversation. The recipient, sequence and reception are
 * fixed on the request builder at construction, so fillRequest adds nothing, and the same values
 * are serialized on every encode; parseResponse ignores the DataPacket reply.
 */
package com.ralsanex.imlib.task;

import com.ralsanex.imlib.task.base.AuthenticatedTask;

import im.IMControl;
import im.IMPacket;

import mars.wrapper.remote.task.TaskProperty;

@TaskProperty(actID = 5, host = "localhost", longChannelSupport = true, path = "", shortChannelSupport = false)
public class SingleSendTask extends AuthenticatedTask<IMControl.SendRequest.Builder, IMPacket.DataPacket.Builder> {
    public SingleSendTask(String recipientId, long sequence) {
        super(IMControl.SendRequest.newBuilder().setRecipientId(recipientId).setSequence(sequence).setReception(IMPacket.RECEPTION.SINGLE), IMPacket.DataPacket.newBuilder());
    }

    @Override
    public void fillRequest(IMControl.SendRequest.Builder request) {

    }

    @Override
    public void parseResponse(IMPacket.DataPacket.Builder response) {

    }



}
