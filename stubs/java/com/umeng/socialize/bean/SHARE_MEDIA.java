// Stand-in for Umeng Social (com.umeng.socialize), written from the app's calls.
// The platforms a share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, EMAIL, TENCENT
}
