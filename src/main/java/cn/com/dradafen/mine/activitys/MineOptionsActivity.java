/*
 * Settings screen for about, cache cleaning, notification settings, store rating, app sharing, the
 * business licence image and a hotline call, all started from one click handler. The cache size
 * shown adds the image loader's cache to the video player's cache directory and is recomputed
 * after clearing. A long press on About shows the channel name from the app's manifest meta-data.
 */
package cn.com.dradafen.mine.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.personalcenter.activity.AboutUsActivity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.FileUtils;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.ShareUtils;

import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.StorageUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.math.BigDecimal;

/**
 * 设置
 */

public class MineOptionsActivity extends TitleActivity implements View.OnClickListener, View.OnLongClickListener {

    // 将应用推荐给朋友
    private void shareApp() {
        // The share board gets the share link plus a provider that gives the title and description
        // per channel; the title is the same for every channel.
        ShareUtils.openShareBoard(this, null, "http://app.download.example/download/app?source=share", new ShareUtils.ShareContentProvider() {
            @Override
            public String getTitle(final SHARE_MEDIA channel) {
                return "示例找房";
            }

            @Override
            public String getDescription(final SHARE_MEDIA channel) {
                String defaultText = "推荐你一起来使用示例找房APP，海量认证真房源，手机找房更便捷！";
                // Only SINA, SMS and EMAIL get the download link appended to the text; every other
                // channel gets the plain recommendation.
                switch (channel) {
                    case SINA:
                    case SMS:
                    case EMAIL:
                        StringBuilder result = new StringBuilder(defaultText);
                        result.append("下载地址:http://app.download.example/download/app?source=share");
                        return result.toString();
                    default:
                        return defaultText;
                }
            }
        }, null);
    }

    /**
     * Adds the image cache size to the size of the video cache folder, in bytes, then shows the
     * total in megabytes.
     */
    private void refreshCacheSize() {
        long cacheSize = ImageLoader.get(this).getCacheSize();
        File dir = new File(StorageUtils.getIndividualCacheDirectory(getApplicationContext()).getAbsolutePath());
        cacheSize += FileUtils.getFolderSize(dir);
        // 保留两位小数
        BigDecimal cacheSizeRounded = new BigDecimal((double) cacheSize / 1000000);
        double finalCacheSize = cacheSizeRounded.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        TextView cacheSizeView = (TextView) findViewById(R.id.mine_option_clean_num);
        cacheSizeView.setText(String.valueOf(finalCacheSize) + "MB");
    }

    private void initView() {
        findViewById(R.id.mine_option_about).setOnClickListener(this);
        findViewById(R.id.mine_option_about).setOnLongClickListener(this);
        findViewById(R.id.mine_option_clean).setOnClickListener(this);
        findViewById(R.id.mine_option_im).setOnClickListener(this);
        findViewById(R.id.mine_option_rate).setOnClickListener(this);
        findViewById(R.id.mine_option_recommend).setOnClickListener(this);
        findViewById(R.id.mine_option_license).setOnClickListener(this);
        findViewById(R.id.mine_option_phone).setOnClickListener(this);
        refreshCacheSize();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mine_option_about:// 关于我们
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.mine_option_clean:// 清理缓存
                AnalyticsUtils.onEvent(this, "My_cache_tap");
                dialogHelper.showConfirmDialog("确定清除缓存？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The video cache is cleared and the size refreshed only in the callback,
                        // after the image disk cache has been cleared.
                        ImageLoader.get(MineOptionsActivity.this).clearDiskCache(MineOptionsActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                //用于清除视频缓存
                                GSYVideoManager.instance();
                                GSYVideoManager.clearAllDefaultCache(MineOptionsActivity.this);
                                showShortToast("清理缓存成功");
                                refreshCacheSize();
                            }
                        });
                    }
                });
                break;
            case R.id.mine_option_im:// 消息提醒
                AnalyticsUtils.onEvent(this, "Settings_push_tap");
                startActivity(new Intent(this, RemindOptionsActivity.class));
                break;
            case R.id.mine_option_rate:// 去评分
                AnalyticsUtils.onEvent(this, "My_score_tap");
                // Without an app that handles market URIs, startActivity throws and the toast asks
                // the user to install a market app.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    showShortToast("请安装电子市场");
                }
                break;
            case R.id.mine_option_recommend:// 推荐给朋友
                AnalyticsUtils.onEvent(this, "My_share_tap");
                shareApp();
                break;
            case R.id.mine_option_license:// 营业执照
                Intent intent = new Intent(this, ImageShowActivity.class);
                intent.putExtra("title", "营业执照");
                intent.putExtra("url", "https://images.example/license.png");
                startActivity(intent);
                break;
            case R.id.mine_option_phone:// 客服热线
                // The hotline number is read from preferences under the hotlines key each time the
                // row is tapped.
                String phone = PrefsUtil.getString(this, "hotlines");
                AppUtils2.callPhone(this, phone);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_mine_options, null);
        addView(view);
        setTitleText("设置");
        initView();
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.mine_option_about) {
            // 显示渠道名
            showShortToast(AppUtils2.getMetaDataString(getApplicationContext(), "UMENG_CHANNEL"));
        }
        // Returns true for every long press, consuming it so no normal click follows.
        return true;
    }
}
