// Stand-in for Umeng Social (com.umeng.socialize), written from the app's calls.
// Single sign-on through a platform's app. Plain: sign-in through it is not rebuilt, so the
// result handed back is ignored.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /** The request code the platform's sign-in answers under. */
    public abstract int getRequestCode();

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
