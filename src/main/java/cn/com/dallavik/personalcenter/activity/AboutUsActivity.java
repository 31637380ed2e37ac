/*
 * Shows the about page: the layout is inflated into the title frame, the title is set, and
 * initViews writes the app's version name, read through DensityUtils, into the version label after
 * a fixed prefix.
 */
package cn.com.dallavik.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.utils.DensityUtils;

/**
 * @ClassName: AboutUsActivity
 * @Description: 关于我们
 */
public class AboutUsActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View viewById = View.inflate(this, R.layout.about_us_layout, null);
        addView(viewById);
        isListedClass("关于我们");
        initViews();
    }

    private void initViews() {
        String version = DensityUtils.getVersionName(this);
        TextView versionCode_tv = (TextView) findViewById(R.id.versionCode_tv);

        versionCode_tv.setText("版本号: " + version);
    }


}
