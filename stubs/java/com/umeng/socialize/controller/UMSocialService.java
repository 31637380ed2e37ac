// Stand-in for Umeng Social (com.umeng.socialize), written from the app's calls.
// A share service: the content per platform, the board, the listeners. Plain: no board is shown
// and no platform is reached; opening the share sends the content to the first platform on the
// board that has content, and the listeners hear it went out.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

    private static final int SUCCESS = 200;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<>(SHARE_MEDIA.class);
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** The content for the content's platform (replacing any earlier one). */
    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
        listeners.remove(listener);
    }

    public void openShare(Activity activity, boolean forceShow) {
        SHARE_MEDIA target = null;
        for (SHARE_MEDIA platform : config.getPlatforms()) {
            if (contents.containsKey(platform)) {
                target = platform;
                break;
            }
        }
        if (target == null) {
            return;
        }
        for (SocializeListeners.SnsPostListener listener : new ArrayList<>(listeners)) {
            listener.onStart();
            listener.onComplete(target, SUCCESS);
        }
    }
}
