// Stand-in for Umeng Social (com.umeng.socialize), written from the app's calls.
// Listeners of a share.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        /** eCode 200 means the share went out. */
        void onComplete(SHARE_MEDIA platform, int eCode);
    }
}
