// Stand-in for Umeng Social (com.umeng.socialize), written from the app's calls.
// Single sign-on through Sina Weibo (plain, see UMSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    private static final int REQUEST_CODE = 5650;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
