/*
 * Supplies the long-link settings and the login handshake for one user. The channel id, ports and
 * protocol flags come from the constructor, while the login state and auth bytes come from the uid
 * and token stored through ImCore. The connection layer calls getAuthBuffer to build the login
 * packet and passes the server's reply to onIdentifyResponse. That method accepts the reply on
 * option 0, and on the token-expired code it fetches and stores a new token for a later attempt.
 */
package com.ralsanex.imlib.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.core.SimpleCallback;
import com.ralsanex.imlib.task.LoginTask;
import com.ralsanex.imservice.wrapper.service.LinkConfigProvider;
import com.tencent.mars.xlog.Log;

import base.app.core.stat.report.StatReporter;

import im.IMPacket;

/**
 * 长连接登录任务
 */

public class AuthIdentifyTask implements LinkConfigProvider {
    private static final int CHANNEL_ID = 100001;
    private final String userId;
    private final int[] longLinkPorts;
    private final int shortLinkPort;
    private final int protocolFlags;


    public AuthIdentifyTask(String userId, int[] longLinkPorts, int shortLinkPort, int protocolFlags) {
        this.userId = userId;
        this.longLinkPorts = longLinkPorts;
        this.shortLinkPort = shortLinkPort;
        this.protocolFlags = protocolFlags;
    }

    @Override
    public int getChannelId() {
        return CHANNEL_ID;
    }

    @Override
    public int getShortLinkPort() {
        return shortLinkPort;
    }

    @Override
    public boolean isLoggedIn(Context context) {
        // Reads the uid stored through ImCore, not the userId field passed to the constructor.
        return !TextUtils.isEmpty(ImCore.getConnectingUid(context));
    }

    @Override
    public byte[] getAuthBuffer(Context context) {
        String uid = ImCore.getConnectingUid(context);
        String token = ImCore.getConnectingToken(context, uid);
        // Both values must be non-empty; otherwise null is returned and no login packet is built.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            return new LoginTask(token, uid).encode();
        }
        return null;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    @Override
    public short getProtocolFlags() {
        // The cast keeps only the low 16 bits, e.g. 0x10002 becomes 2.
        return (short) protocolFlags;
    }

    @Override
    public int[] getLongLinkPorts() {
        return longLinkPorts;
    }

    @Override
    public byte[] onIdentifyResponse(Context context, byte[] data, byte[] extra) {
        IMPacket.DataPacket.Builder builder;
        try {
            builder = IMPacket.DataPacket.newBuilder().mergeFrom(data);

            if (builder != null) {
                Log.d("auth", "onLongLinkIdentifyResp Resp code " + builder.getOption());
                // Option 0 means success and the raw bytes are handed back unchanged; every other
                // option ends in null.
                if (builder.getOption() == 0) {
                    return data;
                } else if (builder.getOption() == ImError.TOKEN_EXPIRED.getCode()) {
                    // token 过期时刷新并保存新 token
                    String uid = ImCore.getConnectingUid(context);
                    // The refresh runs asynchronously and this call still returns null, so the new
                    // token only helps a later login attempt.
                    ImCore.getInstance().queryUserName(uid, new SimpleCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            ImCore.saveConnectingToken(context, uid, response);
                            StatReporter.report(40004);
                        }
                    });
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }
}
