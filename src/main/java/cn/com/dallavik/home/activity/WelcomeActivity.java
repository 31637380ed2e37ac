/*
 * Splash screen. On API 21 and above it draws edge to edge under transparent system bars, and on
 * every resume it posts message 1 to WelcomeHandler after one second. initViews sends a version
 * check for the current city code, falling back to "bj", and VersionCheckCallback handles the
 * reply. loadSavedCity restores the saved city into MyApplication and loads it through CityUtils
 * with CityChangeCallback, or moves on when none is saved. navigateNext shows the guide on first
 * run or after a version increase; otherwise it opens MainActivity, and also SelectCityActivity if
 * no city is saved. It then finishes the splash.
 */
package cn.com.dallavik.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.utils.CityUtils;
import cn.com.dallavik.utils.PrefsUtil;
import cn.com.dallavik.utils.StringUtils;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.views.ConfirmDialog;
import com.loopj.android.http.RequestParams;

/**
 * 欢迎页
 */
public class WelcomeActivity extends TitleActivity {
    Handler handler = new WelcomeHandler(this);

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // The translucent flags must be cleared for the transparent status and navigation bar
            // colours below to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The message is posted on every resume, so coming back to this screen posts it again.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    final void initViews() {
        RequestParams params = new RequestParams();
        if (TextUtils.isEmpty(MyApplication.cityCode)) {
            params.put("citycode", "bj");
        } else {
            params.put("citycode", MyApplication.cityCode);
        }
        params.put("eq", "android");
        HttpClient client = new HttpClient(this);
        client.get(ApiUrls.buildUrl("other/checkversion"), params, new VersionCheckCallback(this));
    }

    //载入已保存的城市
    final void loadSavedCity() {
        // The "selectCity" value is stored as "blockName:code" and must contain a colon.
        String cityInfo = PrefsUtil.getString(WelcomeActivity.this, "selectCity");
        if (!TextUtils.isEmpty(cityInfo)) {
            MyApplication.blockName = cityInfo.split(":")[0];
            MyApplication.cityCode = cityInfo.split(":")[1];
            CityUtils.setCallback(new CityChangeCallback(this));
            CityUtils.load(this, MyApplication.cityCode);
        } else {
            navigateNext();
        }
    }

    //跳转
    final void navigateNext() {
        int version = PrefsUtil.getInt(getApplicationContext(), "version_code");  //返回保存的版本
        // A stored 0 is handled as a first run. Both a first run and an upgrade store the current
        // version code before opening the guide. For example, stored 5 with current 6 shows the
        // guide, while stored 6 with current 6 opens the main screen.
        if (version == 0) {
            Intent intent = new Intent(this, GuideAct.class);
            PrefsUtil.putInt(getApplicationContext(), "version_code", StringUtils.getVersionCode(getApplicationContext()));
            startActivity(intent);
        } else {
            if (StringUtils.getVersionCode(getApplicationContext()) > version) {
                Intent intent = new Intent(this, GuideAct.class);
                PrefsUtil.putInt(getApplicationContext(), "version_code", StringUtils.getVersionCode(getApplicationContext()));
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // The deep-link query parameters are copied as extras because
                // MainActivity.handleIntent reads extras when its own intent carries no data.
                if (getIntent().getData() != null) {
                    intent.putExtra("skipTitle", getIntent().getData().getQueryParameter("skipTitle"));
                    intent.putExtra("skipUrl", getIntent().getData().getQueryParameter("skipUrl"));
                    intent.putExtra("imTargetId", getIntent().getData().getQueryParameter("imTargetId"));
                    intent.putExtra("imTitle", getIntent().getData().getQueryParameter("imTitle"));
                }
                startActivity(intent);
                //如果还没有选择城市，再打开选择城市页面
                String selectCity = PrefsUtil.getString(this, "selectCity");
                // SelectCityActivity is started after MainActivity, so it sits on top of it.
                if (TextUtils.isEmpty(selectCity)) {
                    startActivity(new Intent(getApplicationContext(), SelectCityActivity.class));
                }
            }
        }
        // Runs on every branch, so the splash does not stay in the back stack.
        finish();
    }

    //打开指定的url
    final void openUrl(String url) {
        Intent intent = new Intent();
        // An ACTION_VIEW intent with the parsed URI lets the system choose a handler.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    //显示版本更新对话框
    private void showUpdateDialog(View.OnClickListener updateListener, View.OnClickListener cancelListener) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons must
        // be used.
        dialog.setCancelable(false);
        dialog.setTitle("提示");
        dialog.setMessage("发现新版本，除了提升应用的稳定性还添加了很多新功能，为了更好的使用体验请更新版本");
        dialog.setPositiveButton("确定", updateListener);
        dialog.setNegativeButton("取消", cancelListener);
        dialog.show();
    }
}
