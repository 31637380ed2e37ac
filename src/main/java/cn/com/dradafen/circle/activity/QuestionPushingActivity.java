/*
 * Shows a map centred on coordinates passed in by the caller, a pulsing wave animation and a label
 * saying how many agents received the question, then counts down and hands the same coordinates
 * back as the result before closing. onCreate reads the extras into fields before calling
 * initView, startWaves and showQuestionAndCountdown, because the map-loaded callback and the
 * countdown listener read those fields later. The wave stop and the countdown both take their
 * length from countdownMillis, so the two end together. The map view's lifecycle is forwarded from
 * onResume, onPause and onDestroy.
 */
package cn.com.dradafen.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.dradafen.R;
import cn.com.dradafen.views.CountDownView;
import cn.com.dradafen.views.WaveView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ralsanex.library.utils.AppUtils2;

import lib.view.animation.interpolator.WaveInterpolator;

/**
 * 问题推送界面Activity
 */

public class QuestionPushingActivity extends FragmentActivity {
    private WaveView waveView;
    private CountDownView countDownView;
    private TextView numberText;
    private MapView mapView;

    private double latitude;
    private double longitude;
    private float zoom;
    private String agentNum;

    /**
     * Total countdown length in milliseconds: 15000 gives a 15 second countdown view, and the wave
     * is stopped 15000 ms after it starts.
     */
    private int countdownMillis = 15000;
    private int defaultDelay = 5000;
    private BaiduMap baiduMap;
    /**
     * Created on the main thread, so the delayed wave stop runs on the UI thread; onDestroy clears
     * everything posted to it.
     */
    private final Handler handler = new Handler();

    private void initMap() {
        baiduMap = mapView.getMap();
        // The camera move waits until the map has loaded. By then latitude, longitude and zoom are
        // set, since onCreate fills them before initView runs.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder()
                                .target(new LatLng(latitude, longitude))
                                .zoom(QuestionPushingActivity.this.zoom)
                                .build()));
            }
        });
    }

    /**
     * 显示推送人数并开始倒计时
     */
    public void showQuestionAndCountdown() {
        // If the "agentNum" extra is absent, agentNum is null and StringBuilder appends the text
        // "null" in its place.
        StringBuilder numberLabel = new StringBuilder();
        numberLabel.append("问题发给");
        numberLabel.append(agentNum);
        numberLabel.append("名靠谱的经纪人");
        numberText.setText(numberLabel.toString());
        // The view takes whole seconds: 15000 / 1000 = 15.
        countDownView.setCountdownTime(countdownMillis / 1000);
        countDownView.startCountDown();
        countDownView.setAddCountDownListener(new CountDownView.CountDownListener() {
            @Override
            public void onCountDownFinished() {
                //返回坐标并关闭此页面
                Intent intent = new Intent();
                // The result uses the same keys as the incoming extras, longitude under "baidu_x"
                // and latitude under "baidu_y", so the caller reads them back the way it sent
                // them.
                intent.putExtra("baidu_x", longitude);
                intent.putExtra("baidu_y", latitude);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    public void startWaves() {
        // Radii are converted from dp to pixels so the ring grows from 15 dp to 100 dp whatever
        // the screen density.
        waveView.setInitialRadius(AppUtils2.dp2px(this, 15));
        waveView.setMaxRadius(AppUtils2.dp2px(this, 100));
        waveView.setDuration(4000);
        waveView.setSpeed(1900);
        waveView.setStyle(Paint.Style.FILL_AND_STROKE);
        waveView.setColor(getResources().getColor(R.color.question_round_bg));
        waveView.setInterpolator(new WaveInterpolator());
        waveView.start();
        //倒计时结束时停止波浪动画
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs countdownMillis after start unless the activity is destroyed first,
                // which removes the posted runnable.
                waveView.stop();
            }
        }, countdownMillis);
    }

    public void initView() {
        waveView = (WaveView) findViewById(R.id.question_wave);
        countDownView = (CountDownView) findViewById(R.id.question_cdv);
        numberText = (TextView) findViewById(R.id.question_tv_num);
        mapView = (MapView) findViewById(R.id.mapview);
        initMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The status and navigation bar colour calls below exist only from Lollipop on; older
        // versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            //取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置系统栏可见
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏和导航栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

        }

        setContentView(R.layout.activity_questionpushing);
        // Latitude, longitude and zoom each default to 0 when their extra is missing.
        latitude = getIntent().getDoubleExtra("baidu_y", 0);
        longitude = getIntent().getDoubleExtra("baidu_x", 0);
        zoom = getIntent().getFloatExtra("zoom", 0);
        agentNum = getIntent().getStringExtra("agentNum");

        initView();
        startWaves();
        showQuestionAndCountdown();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, including the delayed wave stop.
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
