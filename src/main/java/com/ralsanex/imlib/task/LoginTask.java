/*
 * Sends the login request as action 1, the only task here whose property sets needAuth to false.
 * The constructor pre-fills a LoginRequest marked online over "tcp", with the device token read
 * from ImCore. fillRequest adds the Android device OS. onPreEncode lets the base class fill the
 * packet first and then overwrites its token and uid with the values given here.
 */
package com.ralsanex.imlib.task;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.task.base.AuthenticatedTask;

import im.IMControl;
import im.IMPacket;

import androidx.annotation.NonNull;

import mars.wrapper.remote.task.TaskProperty;

@TaskProperty(actID = 1, host = "localhost", longChannelSupport = true, path = "", needAuth = false, shortChannelSupport = false)
public class LoginTask extends AuthenticatedTask<IMControl.LoginRequest.Builder, IMControl.LoginResponse.Builder> {

    private String token;
    private String key;

    public LoginTask(String token, @NonNull String key) {
        // The device token is read once, at construction, so a token that changes later is not
        // picked up by this instance.
        super(IMControl.LoginRequest.newBuilder().setOnline(true).setProtocol("tcp").setDeviceToken(ImCore.getInstance().getDeviceToken()), IMControl.LoginResponse.newBuilder());
        this.token = token;
        this.key = key;
    }


    @Override
    public void onPreEncode(IMPacket.AuthPacket.Builder request) {
        // Must run first: the base step sets the uid, so setting it afterwards makes key the value
        // that is sent.
        super.onPreEncode(request);
        request.setToken(token);
        // The base step takes the uid of the current session, which is empty until this login
        // succeeds, so the login names its user (key) itself.
        request.setUid(key);
    }

    @Override
    public void fillRequest(IMControl.LoginRequest.Builder request) {
        request.setDeviceOs(IMPacket.DEVICE_OS.ANDROID);
    }

    @Override
    public void parseResponse(IMControl.LoginResponse.Builder response) {

    }


}
