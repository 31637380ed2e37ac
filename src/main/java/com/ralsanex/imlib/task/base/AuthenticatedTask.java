/*
 * Adds token-expiry recovery and timing to packet tasks. When an error is TOKEN_EXPIRED and this
 * instance has not yet retried, it asks ImCore for a token by the current user's id, reconnects
 * with it and, on success, resubmits this same task through MessageRequests. Any failure along
 * that chain, or a missing current user, goes to the base reporting instead. onPreEncode and
 * onPostDecode stamp times, so getElapsedTime gives the gap between the last encode and a decode.
 */
package com.ralsanex.imlib.task.base;

import com.google.protobuf.GeneratedMessageLite;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.core.request.MessageRequests;
import com.ralsanex.imlib.model.UserInfo;

import im.IMPacket;

public abstract class AuthenticatedTask<T extends GeneratedMessageLite.Builder, R extends GeneratedMessageLite.Builder> extends PacketTask<T, R> {
    private long startTime;
    private long elapsedTime;

    private boolean userInfoFetched = false;

    public AuthenticatedTask(T requestBuilder, R responseBuilder) {
        super(requestBuilder, responseBuilder);
    }


    @Override
    public void notifyResult(ImError error) {
        // userInfoFetched limits recovery to one try per instance: a TOKEN_EXPIRED after the
        // resubmission goes straight to the error callback.
        if (error == ImError.TOKEN_EXPIRED && !userInfoFetched) {
            //Token过期了 重新登录后再调用该函数
            UserInfo userInfo = ImCore.getInstance().getCurrentUserInfo();
            if (userInfo != null) {
                // The String this call returns is passed on as the token for reconnecting.
                ImCore.getInstance().queryUserName(userInfo.getUserId(), new ResultCallback<String>() {
                    @Override
                    public void onError(ImError error) {
                        // AuthenticatedTask.super skips this override, so a failure here is
                        // reported once and cannot start another retry.
                        AuthenticatedTask.super.notifyResult(error);
                    }

                    @Override
                    public void onSuccess(String token) {
                        ImCore.getInstance().connectWithTokenAndInfo(token,userInfo,new ImCore.ConnectCallback(){
                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                AuthenticatedTask.super.notifyResult(ImError.of(errorCode, errorMsg));
                            }

                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                // The flag is set before resubmitting, so the resubmitted run
                                // cannot start a second recovery.
                                userInfoFetched = true;
                                MessageRequests.submitTask(AuthenticatedTask.this);
                            }
                        });
                    }
                });
            } else {
                super.notifyResult(error);
            }
        } else {
            super.notifyResult(error);
        }
    }

    @Override
    public void onPostDecode(IMPacket.DataPacket.Builder packetResponse) {
        super.onPostDecode(packetResponse);
        // super only posts the handling to the main thread, so this is computed before
        // parseResponse runs; it stays 0 until a reply is decoded.
        elapsedTime = System.currentTimeMillis() - startTime;
    }

    @Override
    public void onPreEncode(IMPacket.AuthPacket.Builder packetRequest) {
        super.onPreEncode(packetRequest);
        // Stamped after super, so the time spent filling and serializing the request is not
        // counted.
        startTime = System.currentTimeMillis();
    }


    public long getElapsedTime() {
        return elapsedTime;
    }


}
