/*
 * Requests the user profile as action 103. The constructor fills in the device token from ImCore
 * at construction time, and fillRequest adds the Android device OS just before encoding;
 * parseResponse is empty, so the reply reaches callers only through the success listener.
 */
package com.ralsanex.imlib.task;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.task.base.AuthenticatedTask;

import im.IMChat;
import im.IMPacket;

import mars.wrapper.remote.task.TaskProperty;

@TaskProperty(actID = 103, host = "localhost", longChannelSupport = true, path = "", shortChannelSupport = false)
public class ProfileTask extends AuthenticatedTask<IMChat.ProfileRequest.Builder, IMChat.ProfileResponse.Builder> {
    public ProfileTask() {
        super(IMChat.ProfileRequest.newBuilder().setDeviceToken(ImCore.getInstance().getDeviceToken()), IMChat.ProfileResponse.newBuilder());
    }

    @Override
    public void fillRequest(IMChat.ProfileRequest.Builder request) {
        request.setDeviceOs(IMPacket.DEVICE_OS.ANDROID);
    }

    @Override
    public void parseResponse(IMChat.ProfileResponse.Builder response) {
    }


}
