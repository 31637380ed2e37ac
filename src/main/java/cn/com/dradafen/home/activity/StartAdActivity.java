/*
 * Shows the cached start-up ad stored under "cacheAds" with a skip countdown, then opens
 * MainActivity and finishes. Without a cached ad it goes straight on. Skipping, or letting the
 * countdown run out, opens the main page with an empty URL; tapping the image, which is only
 * clickable when the ad has a URL, passes that URL as openUrl.
 */
package cn.com.dradafen.home.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.home.bean.HomeInfoBean;
import com.ralsanex.library.utils.ImageLoader;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.ScreenUtils;

import com.ralsanex.library.utils.DisplayUtils;

/**
 * 启动广告页面，将根据广告数据中的“url”字段决定跳转到首页或广告网页
 */
public class StartAdActivity extends BasicActivity {
    private TextView skipTextView;

    /**
     * 根据是否影响状态栏自适应
     */
    private void applyStatusBarMargin() {
        // From Lollipop on, when the status bar is taller than 25dp, the skip text moves below it
        // with a top margin of its height plus 15dp. Its parent must be a RelativeLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int ht = ScreenUtils.getStatusBarHeight(this);
            if (ht > DisplayUtils.dp2px(this, 25)) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) skipTextView.getLayoutParams();
                lp.topMargin = ht + DisplayUtils.dp2px(this, 15);
                skipTextView.setLayoutParams(lp);
            }
        }
    }

    /**
     * 倒计时
     */
    protected void startCountdown(final int seconds) {
        // Each step shows the remaining seconds and schedules the next one a second later; when
        // the count would reach zero it opens the main page. Example: 3 shows 3, 2 and 1, then
        // navigates after the third second. The finishing checks stop the chain after a skip.
        if (isFinishing()) {
            return;
        }

        skipTextView.setText("跳过 " + seconds);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (seconds - 1 > 0) {
                    startCountdown(seconds - 1);
                } else if (!isFinishing()) {
                    gotoMain();
                }
            }
        }, 1000);
    }

    public void gotoMain() {
        gotoMainWithUrl("");
    }

    public void gotoMainWithUrl(String url) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("openUrl", url);
        // Deep-link extras are forwarded only when skipTitle is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("skipTitle"))) {
            intent.putExtra("skipTitle", getIntent().getStringExtra("skipTitle"));
            intent.putExtra("skipUrl", getIntent().getStringExtra("skipUrl"));
            intent.putExtra("imTargetId", getIntent().getStringExtra("imTargetId"));
            intent.putExtra("imTitle", getIntent().getStringExtra("imTitle"));
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing here keeps Back from returning to the ad.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ad);
        skipTextView = (TextView) this.findViewById(R.id.start_ad_tv);
        ImageView imgIv = (ImageView) this.findViewById(R.id.start_ad_iv);
        applyStatusBarMargin();
        final HomeInfoBean.AdsBean ads = (HomeInfoBean.AdsBean) PrefsUtil.getSerializable(this, "cacheAds");
        if (ads != null) {
            skipTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoMain();
                }
            });
            //显示广告图
            new ImageLoader(this, -1).display(ads.getImg(),imgIv);
            // A duration of 0 means the default 3-second countdown.
            startCountdown(ads.getSect() == 0 ? 3 : ads.getSect());
            if (!TextUtils.isEmpty(ads.getUrl())) {
                imgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoMainWithUrl(ads.getUrl());
                    }
                });
            }
        } else {
            gotoMain();
        }

    }


}
