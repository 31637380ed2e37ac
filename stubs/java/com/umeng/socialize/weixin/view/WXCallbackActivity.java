// Stand-in for Umeng Social (com.umeng.socialize), written from the app's calls.
// The screen WeChat answers a share or sign-in to. Plain: WeChat is not reached, so it has
// nothing to pass on and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
