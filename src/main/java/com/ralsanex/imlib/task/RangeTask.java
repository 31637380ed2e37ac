/*
 * Sends action 3 with a start offset and a count, which are copied into the RangeRequest on each
 * encode; parseResponse is empty, so results reach callers only through the success listener.
 */
package com.ralsanex.imlib.task;

import com.ralsanex.imlib.task.base.AuthenticatedTask;

import im.IMControl;

import mars.wrapper.remote.task.TaskProperty;

@TaskProperty(actID = 3, host = "localhost", longChannelSupport = true, path = "", shortChannelSupport = false)
public class RangeTask extends AuthenticatedTask<IMControl.RangeRequest.Builder, IMControl.RangeResponse.Builder> {
    private int startOffset;
    private int count;

    /**
     * No range check is made; zero or negative values are sent as given.
     */
    public RangeTask(int startOffset, int count) {
        super(IMControl.RangeRequest.newBuilder(), IMControl.RangeResponse.newBuilder());
        this.startOffset = startOffset;
        this.count = count;
    }

    @Override
    public void fillRequest(IMControl.RangeRequest.Builder request) {
        request.setStartOffset(startOffset);
        request.setCount(count);
    }

    @Override
    public void parseResponse(IMControl.RangeResponse.Builder response) {

    }
}
