// Stand-in for the Mars wrapper's long-link profile and identify callbacks (as the app names them).
package com.ralsanex.imservice.wrapper.service;

import android.content.Context;

public interface LinkConfigProvider {

    int getChannelId();

    int getShortLinkPort();

    boolean isLoggedIn(Context context);

    byte[] getAuthBuffer(Context context);

    String getUserId();

    short getProtocolFlags();

    int[] getLongLinkPorts();

    byte[] onIdentifyResponse(Context context, byte[] data, byte[] extra);
}
