// Stand-in for Umeng Social (com.umeng.socialize), written from the app's calls.
// The share board's set-up: its platforms in order, and the sign-in handlers.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private final List<SHARE_MEDIA> platforms = new ArrayList<>(Arrays.asList(SHARE_MEDIA.values()));
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<>();

    public void removePlatform(SHARE_MEDIA... removed) {
        platforms.removeAll(Arrays.asList(removed));
    }

    /** The listed platforms come first, in this order. */
    public void setPlatformOrder(SHARE_MEDIA... order) {
        List<SHARE_MEDIA> first = new ArrayList<>();
        for (SHARE_MEDIA platform : order) {
            if (platforms.contains(platform) && !first.contains(platform)) {
                first.add(platform);
            }
        }
        platforms.removeAll(first);
        platforms.addAll(0, first);
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.add(handler);
    }

    /** The handler for this request code, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : ssoHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }
}
