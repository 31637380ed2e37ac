/*
 * Builds a history query for one peer and sends it as action 106, on the long channel only. The
 * constructor stores the peer id, a type and two version bounds, where -1 means unset; the two
 * factories set one of the bounds to -1. fillRequest, which the base class calls while encoding,
 * turns these values into a HistoryRequest. parseResponse does nothing, so callers get the result
 * only through the success listener.
 */
package com.ralsanex.imlib.task;

import android.text.TextUtils;

import com.ralsanex.imlib.task.base.AuthenticatedTask;

import im.IMChat;
import im.IMPacket;

import mars.wrapper.remote.task.TaskProperty;

/**
 * 获取历史消息
 */
@TaskProperty(actID = 106, host = "localhost", longChannelSupport = true, path = "", shortChannelSupport = false)
public class ChatHistoryTask extends AuthenticatedTask<IMChat.HistoryRequest.Builder, IMChat.HistoryResponse.Builder> {
    private String tag;
    private long version;
    private long descVersion;
    private int type;

    public ChatHistoryTask(String peerId, long version, long descVersion, int type) {
        super(IMChat.HistoryRequest.newBuilder(), IMChat.HistoryResponse.newBuilder());
        this.tag = peerId;
        this.version = version;
        this.descVersion = descVersion;
        this.type = type;
    }

    /**
     * Sets version to -1 so that fillRequest takes the descending branch; for example, descVersion
     * 500 sends descVersion 500 with sort "ver.desc".
     */
    public static ChatHistoryTask ofDescVersion(String peerId, long descVersion, int type) {
        return new ChatHistoryTask(peerId, -1, descVersion, type);
    }

    public static ChatHistoryTask ofVersion(String peerId, long version, int type) {
        return new ChatHistoryTask(peerId, version, -1, type);
    }

    @Override
    public void fillRequest(IMChat.HistoryRequest.Builder request) {
        request.setType(type);
        request.setOffset(0);
        request.setReception(IMPacket.RECEPTION.SINGLE);

        // A null or empty peer id sends no target and switches reception to RECEPTION_NULL,
        // replacing the SINGLE value set just above.
        if (!TextUtils.isEmpty(tag)) {
            request.setTargetId(tag);
        } else {
            request.setReception(IMPacket.RECEPTION.RECEPTION_NULL);
        }

        //version 不为 -1 时传 version，否则 descVersion 不为 -1 时传 descVersion
        if (version != -1) {
            // Version wins when the constructor was given both bounds; when both are -1, neither a
            // version nor a sort is set.
            request.setVersion(version);
            request.setSort("ver");
        } else if (descVersion != -1) {
            request.setDescVersion(descVersion);
            request.setSort("ver.desc");
        }
    }

    @Override
    public void parseResponse(IMChat.HistoryResponse.Builder response) {

    }


}
