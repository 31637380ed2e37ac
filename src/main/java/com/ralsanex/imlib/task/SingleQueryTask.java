/*
 * Queries a single-reception conversation as action 8. The recipient, reception and sequence are
 * all set on the request builder in the constructor, so fillRequest has nothing to add, and the
 * same values are serialized on every encode; parseResponse ignores the DataPacket reply.
 */
package com.ralsanex.imlib.task;

import com.ralsanex.imlib.task.base.AuthenticatedTask;

import im.IMControl;
import im.IMPacket;

import mars.wrapper.remote.task.TaskProperty;

@TaskProperty(actID = 8, host = "localhost", longChannelSupport = true, path = "", shortChannelSupport = false)
public class SingleQueryTask extends AuthenticatedTask<IMControl.QueryRequest.Builder, IMPacket.DataPacket.Builder> {
    public SingleQueryTask(String recipientId, long sequence) {
        super(IMControl.QueryRequest.newBuilder().setRecipientId(recipientId).setReception(IMPacket.RECEPTION.SINGLE).setSequence(sequence), IMPacket.DataPacket.newBuilder());
    }

    @Override
    public void fillRequest(IMControl.QueryRequest.Builder request) {
    }

    @Override
    public void parseResponse(IMPacket.DataPacket.Builder response) {

    }

}
