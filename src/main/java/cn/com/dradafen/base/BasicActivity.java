/*
 * Base activity that reports page lifecycle and custom events to an analytics endpoint, gates
 * actions behind a login screen and can watch for connectivity returning. onCreate and onRestart
 * send an "init" page report, and onPause sends a "destroy" report carrying the time since the
 * last resume; activities matched by isExcludedActivity skip all three. onPause also stores its
 * own class name as the previous page for the next report and clears the shared extra JSON, so
 * reports from different activities are linked only through static AppState fields. checkLogin
 * parks a listener under a random request code, and onActivityResult takes it back out.
 */
package cn.com.dradafen.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.ActivityHelper;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.NetworkBroadcastReceiver;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.ralsanex.library.base.BaseActivity;
import com.ralsanex.library.base.BaseAppContext;
import com.ralsanex.library.utils.DisplayUtils;
import com.ralsanex.library.utils.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义基础Activity
 */
public abstract class BasicActivity extends BaseActivity {

    /**
     * Login listeners keyed by the request code given to startActivityForResult; putting a code
     * that is already pending replaces the earlier listener.
     */
    private Map<Integer, LoginResultListener> loginCallbacks = new HashMap<>();
    /**
     * Non-null only while a connectivity receiver is registered; cleared when the receiver fires
     * and unregistered in onDestroy if still set.
     */
    private NetworkBroadcastReceiver networkReceiver;
    /**
     * Set in onResume; with pauseTime it gives the "rc" stay length, e.g. resume at 1000 and pause
     * at 4500 sends "3500".
     */
    private long resumeTime;
    private long pauseTime;
    /**
     * Returned by getUuid; null until registerNetworkReceiver first runs, then replaced with a
     * fresh UUID on each call.
     */
    private String requestId;
    /**
     * Reused by showShortToast so a new message replaces the visible text instead of queueing
     * another toast.
     */
    Toast toast;

    /**
     * 事件上报服务端
     */
    private void reportEvent(String type, String action, JSONObject pm, RequestParams rp) {
        // Event reports always send "1" for "st" and "0" for "rc"; only page reports carry the
        // shared count and, for "destroy", the stay length.
        boolean isEvent = "event".equals(type);
        Context context = getApplicationContext();
        // A caller's params object is filled in place, so any of its keys named like the fixed
        // fields below are overwritten.
        if (rp == null) rp = new RequestParams();
        rp.put("tp", type);//事件类型:event事件;page页面
        rp.put("ac", action);//事件码
        rp.put("si", "esf-app");//站点标识
        rp.put("rs", "" + System.currentTimeMillis());//绝对毫秒
        rp.put("ln", "zh-CN");//语言
        rp.put("st", isEvent ? "1" : AppState.getCount() + "");//当前用户状态
        // Only a "page" report with action "destroy" gets pauseTime - resumeTime; every other
        // combination sends "0".
        rp.put("rc", isEvent || !"destroy".equals(action) ? "0" : String.valueOf(pauseTime - resumeTime));//退出时停留时长
        // "appstart" maps to a fixed name; otherwise the class name is shortened by formatPageName
        // and prefixed.
        rp.put("pg", "appstart".equals(action) ? "esf-app-start" : "esf-app-" + formatPageName(getLocalClassName()));//当前访问页面
        // The previous page comes from the name that the last non-excluded onPause stored.
        rp.put("rp", "esf-app-" + formatPageName(AppState.welcomeActivity));//前一访问页面
        rp.put("ds", AppUtils2.getScreenWidth(context) + "x" + AppUtils2.getScreenHeight(context));//屏幕尺寸
        rp.put("nt", "0");
        rp.put("ce", "0");
        rp.put("id", getDeviceId(context));
        rp.put("ld", UserManager.getUserInfo(context).getPuid());//用户puid
        rp.put("vr", AppUtils2.getVersionName(context));//App版本
        rp.put("imei", AppUtils2.md5Hex(AppUtils2.getDeviceId(context).toLowerCase()).toLowerCase());
        rp.put("android_id", AppUtils2.md5Hex(AppUtils2.getAndroidId(context)).toLowerCase());
        rp.put("oaid", AppState.getOaid(this));
        // Coordinates are sent only when both are above zero, so a missing (zero) location is left
        // out.
        if (AppState.getLatitude(context) > 0 && AppState.getLongitude(context) > 0) {
            rp.put("lt", AppState.getLatitude(context) + "");
            rp.put("lg", AppState.getLongitude(context) + "");
        }
        if (pm == null) pm = new JSONObject();
        // extraJson is static and shared by all activities; onPause resets it to null, so it is
        // created here on demand.
        if (AppState.extraJson == null) AppState.extraJson = new JSONObject();
        try {
            // pm always gets the current city code, while extraJson keeps a citycode that is
            // already present.
            pm.put("citycode", AppState.getCityCode(this));
            if (!AppState.extraJson.has("citycode"))
                AppState.extraJson.put("citycode", AppState.getCityCode(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rp.put("pm", pm.toString());
        rp.put("rm", AppState.extraJson.toString());//扩展参数
        rp.put("ou.bi", AppState.getTxBi(context));
        rp.put("ou.type", AppState.getTxType(context));
        rp.put("ou.pos", AppState.getTxPos(context));
        // Fire-and-forget: both the success and failure callbacks ignore their results.
        new HttpClient(context).request(ApiPaths.BI_ANALYSE_URL, rp, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String error) {
            }

            @Override
            public void onResponse(String responseStr) {
            }
        });
    }

    /**
     * 格式化页面名称
     */
    private String formatPageName(String name) {
        // The order matters: dots become underscores first, so
        // "cn.com.dradafen.HouseDetailActivity" becomes "HouseDetail".
        return name.replace(".", "_").replace("activity_", "")
                .replace("Activity", "").replace("cn_com_dradafen_", "");
    }

    /**
     * 设备ID
     */
    private String getDeviceId(Context context) {
        // Prefers the MD5 of the lowercased device id and falls back to the MD5 of the Android id
        // when that id is empty; both come out as lowercase hex.
        if (!TextUtils.isEmpty(AppUtils2.getDeviceId(context))) {
            return AppUtils2.md5Hex(AppUtils2.getDeviceId(context).toLowerCase()).toLowerCase();
        } else {
            return AppUtils2.md5Hex(AppUtils2.getAndroidId(context)).toLowerCase();
        }
    }

    /**
     * 是否是除外的Activity
     */
    private boolean isExcludedActivity(String name) {
        // Substring match, so an entry excludes every class whose local name contains it.
        for (int i = 0; i < AppState.ACTIVITY_NAMES.length; i++) {
            if (name.contains(AppState.ACTIVITY_NAMES[i])) {
                return true;
            }
        }
        return false;
    }

    public interface LoginCallback {

        void onConnected();
    }

    /**
     * 连接融云
     */
    private void connectRongCloud(LoginCallback callback, boolean connect, boolean loggedIn) {
        // Already connected calls back at once; otherwise the callback only runs if connect is
        // true, and then on the first CONNECTED status change.
        if (RongCloudManager.connected) {
            callback.onConnected();
        } else if (connect) {
            RongCloudManager.getInstance().addConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                @Override
                public void onChanged(ConnectionStatus connectionStatus) {
                    if (connectionStatus == ConnectionStatus.CONNECTED) {
                        callback.onConnected();
                        // The listener removes itself with a 100 ms delay once it has fired.
                        RongCloudManager.getInstance().removeConnectionStatusListenerDelayed(this, 100L);
                    }
                }
            });
        }
    }

    protected void reportPageState(boolean init, JSONObject trackParams) {
        // The count is raised before reporting, so this report's "st" already includes it.
        if (init) AppState.increaseCount();
        reportEvent("page", init ? "init" : "destroy", trackParams, null);
    }

    public void showToastRes(int id) {
        String res = getString(id);
        showShortToast(res);
    }

    @Override
    public String getUuid() {
        return requestId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removing first drops the listener whatever the result; only RESULT_OK calls it, with
        // true, and a cancelled login never calls it.
        LoginResultListener loginResultListener = loginCallbacks.remove(requestCode);
        if (loginResultListener != null && resultCode == RESULT_OK) {
            loginResultListener.onResult(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.onCreate(this);
        // Excluded activities send no init report here, and none in onRestart or onPause either.
        if (!isExcludedActivity(getLocalClassName())) {
            reportPageState(true, null);
        }
        // Caps stacked instances of these three screens: walking the activity stack from the top,
        // the third entry with the same class name is finished and the walk stops. E.g. stack
        // [Detail, List, Detail, Detail] counts from the top 1, 2, then finishes the bottom
        // Detail.
        if (getLocalClassName().contains("HouseDetailActivity") || getLocalClassName().contains("CommunityDetailActivity") || getLocalClassName().contains("AgentShopActivity")) {
            try {
                int num = 0;
                for (int i = BaseAppContext.activityStack.size() - 1; i > -1; i--) {
                    Activity activity = BaseAppContext.activityStack.get(i);
                    if (activity.getLocalClassName().equals(getLocalClassName())) {
                        num++;
                        if (num > 2) {
                            activity.finish();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so a receiver still waiting for connectivity does not outlive
        // the activity.
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Set before reportPageState so the destroy report's stay length uses this pause.
        pauseTime = System.currentTimeMillis();
        if (!isExcludedActivity(getLocalClassName())) {
            reportPageState(false, null);//原页面状态上报
            // The name stored here becomes "rp" in the next report from any activity.
            AppState.welcomeActivity = getLocalClassName();
            AppState.extraJson = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state counts as a fresh page init, pairing with the destroy
        // report sent in onPause.
        if (!isExcludedActivity(getLocalClassName())) {
            reportPageState(true, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void showShortToast(String content) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserManager.getToken(this));
    }

    public void setStatusBarHeight(View header) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int height = ScreenUtils.getStatusBarHeight(this);
            // The header is resized only when the status bar is taller than 25 dp, and then it
            // takes exactly the status bar height; below Lollipop nothing changes.
            if (height > DisplayUtils.dp2px(this, 25)) {
                ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
                layoutParams.height = height;
                header.requestLayout();
            }
        }
    }

    public interface LoginResultListener {

        void onResult(boolean login);
    }

    public void requireLogin(LoginCallback callback) {
        // The callback runs both when the user is already logged in and after a successful login.
        checkLogin(loggedIn -> callback.onConnected());
    }

    public void requireLoginAndConnect(LoginCallback callback, boolean connect) {
        checkLogin(loggedIn -> connectRongCloud(callback, connect, loggedIn));
    }

    public void checkLogin(LoginResultListener loginResultListener) {
        // false means no new login took place; true only comes from onActivityResult after the
        // login screen returns RESULT_OK.
        if (isLoggedIn()) {
            loginResultListener.onResult(false);
        } else {
            // Code in 0..998; it is the key onActivityResult uses to find this listener.
            int requestCode = new Random().nextInt(999);
            loginCallbacks.put(requestCode, loginResultListener);
            startActivityForResult(new Intent(this, NewLoginActivity.class), requestCode);
        }
    }

    public boolean checkLoginForResult(Context context, int requestCode) {
        if (isLoggedIn())
            return true;
        // context must be an Activity for the cast below; the caller receives the login result in
        // its own onActivityResult under requestCode.
        Intent i = new Intent(context, NewLoginActivity.class);
        ((Activity) context).startActivityForResult(i, requestCode);
        return false;
    }

    /**
     * 页面跳转上报：从 referrer 页面到 current 页面；两者相同时不上报，key 为空时不带关键字
     */
    public void reportPageView(String referrer, String current, String key) {
        // current must be non-null here; the comparison runs before trailing "-" trimming, so
        // "list-" and "list" are still reported.
        if (current.equals(referrer)) {
            return;
        }
        // 去掉页面名末尾的一个 "-"
        if (referrer != null && referrer.endsWith("-")) {
            referrer = referrer.substring(0, referrer.length() - 1);
        }
        if (current != null && current.endsWith("-")) {
            current = current.substring(0, current.length() - 1);
        }
        RequestParams params = new RequestParams();
        params.put("referrurl", referrer);
        params.put("url", current);
        params.put("citycode", AppState.getCityCode(this));
        params.put("os", "android");
        // The session id is the login token when logged in, otherwise the hashed device id from
        // getDeviceId.
        params.put("sessid", isLoggedIn() ? UserManager.getToken(this) : getDeviceId(this));
        if (!TextUtils.isEmpty(key)) {
            params.put("keyword", key);
        }
        new HttpClient(this).post(ApiPaths.prefixWithBaseUrl("other/userdatastat"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String error) {
            }

            @Override
            public void onResponse(String responseStr) {
            }
        });
    }

    public void trackEvent(String ac, RequestParams rp) {
        //数据上报服务端
        reportEvent("event", ac, null, rp);
    }

    public void trackEventWithObject(String ac, JSONObject pm, RequestParams rp) {
        //数据上报服务端
        reportEvent("event", ac, pm, rp);
    }

    /**
     * Clearing the field lets registerNetworkReceiver register again and keeps onDestroy from
     * unregistering a second time.
     */
    private void unregisterNetworkReceiver(NetworkBroadcastReceiver.NetworkCallback listener) {
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
        listener.onSuccess();
    }

    /**
     * 注册网络监听
     */
    protected void registerNetworkReceiver(int requestCode, NetworkBroadcastReceiver.NetworkCallback listener) {
        // Only request code NO_NETWORK registers a receiver, and never a second one while one is
        // active; a new request id is made on every call all the same.
        if (requestCode == HttpClient.NO_NETWORK && networkReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // When the receiver invokes its callback it unregisters itself, clears the field and
            // only then notifies the listener.
            networkReceiver = new NetworkBroadcastReceiver(() -> unregisterNetworkReceiver(listener));
            registerReceiver(networkReceiver, intentFilter);
        }
        requestId = UUID.randomUUID().toString();
    }

    public void setStatusBarColor(int color) {
        // Below Lollipop the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }


    public void showImageToast(String text, int id) {
        // Builds a new centered toast with an icon on every call, unlike showShortToast, which
        // reuses one.
        View view = View.inflate(this, R.layout.view_toast_img, null);
        TextView textView = view.findViewById(R.id.tv_toast);
        ImageView imageView = view.findViewById(R.id.iv_toast);
        imageView.setImageResource(id);
        textView.setText(text);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
