/*
 * Reports the result of an agent shop share as a toast through the activity: code 200 shows
 * success and every other code shows failure. onStart does nothing.
 */
package cn.com.dradafen.agent_shop.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Tells the user whether sharing the agent shop went out.
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {

    private final AgentShopActivity activity;

    ShareResultListener(AgentShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode) {
        activity.showToast(eCode == 200 ? "分享成功" : "分享失败");
    }
}
