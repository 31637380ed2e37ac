/*
 * Returns the Umeng UMSocialService registered under DESCRIPTOR. configure only fetches that
 * service and does not use its Activity argument.
 */
package cn.com.dradafen.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享配置：分享面板用的服务（"com.umeng.share"）
 */
public class ShareConfig {

    public static final String DESCRIPTOR = "com.umeng.share";

    /**
     * 配置分享平台。微信、朋友圈、QQ、新浪、短信、邮件都在面板上，
     * 各平台应用的注册由友盟 SDK 完成，页面随后按需移除平台、调整顺序并设置新浪 SSO
     */
    public static UMSocialService configure(Activity activity) {
        return UMServiceFactory.getUMSocialService(DESCRIPTOR);
    }
}
