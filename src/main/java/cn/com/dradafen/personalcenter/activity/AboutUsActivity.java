/*
 * Shows the "about us" screen. onCreate inflates the layout into the TitleActivity container and
 * sets the title, and only then writes the app's version name into the version text view, which
 * has to exist by that point.
 */
package cn.com.dradafen.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.utils.AppUtils2;

/**
 * Function:关于ESF
 */
public class AboutUsActivity extends TitleActivity {

    private void showVersion() {
        ((TextView) findViewById(R.id.versionCode_tv)).setText("版本号: " + AppUtils2.getVersionName(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(AboutUsActivity.this, R.layout.about_us_layout, null);
        addView(rootView);
        setTitleText("关于我们");
        showVersion();
    }
}
