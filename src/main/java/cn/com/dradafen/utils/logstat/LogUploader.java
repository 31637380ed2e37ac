/*
 * Drains locally stored log records to a remote endpoint through one shared LogUploader.
 * uploadLogs fetches a batch of one type from LogStore and posts it as a JSON array, then deletes
 * or marks the batch depending on the reply. scheduleRetry re-enters uploadLogs through a Handler,
 * so the work runs as a chain of posted steps. Empty types advance the chain from 0 to 1 to 2 and
 * finally set lastCheckTime, which FailLogCheckTask reads to throttle new runs.
 */
package cn.com.dradafen.utils.logstat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.LogUtils;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.utils.log_statistics.bean.LogBean;
import cn.com.dradafen.utils.signing.LogStore;
import cn.com.dradafen.utils.signing.RequestSigner;

import com.alibaba.fastjson.JSONArray;
import com.ralsanex.library.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LogUploader {
    public static final boolean DEBUG = false;
    /**
     * After this many immediate steps, scheduleRetry waits 20 seconds and resets the step counter;
     * the same value is passed to LogStore.markFailed.
     */
    private static final int MAX_RETRY_COUNT = 10;
    private static LogUploader instance;
    private Context context;
    private DeviceInfo deviceInfo;
    /**
     * Starts at 0, so the first check in FailLogCheckTask always passes. It is set only when a
     * pass ends on an empty type 2 with the flag false.
     */
    static long lastCheckTime = 0L;
    /**
     * Picked once from LogUtils.debugEnabled; the same id goes into the URL and into the
     * signature.
     */
    private static final String appId = LogUtils.debugEnabled? "20201" : "10201";

    public LogUploader(Context context) {
        this.context = context;
    }

    /**
     * Runs one step of the chain. It does nothing, which ends the chain, unless a connected
     * network is reported and HttpClient.status is ready; retryCount is only carried on to
     * scheduleRetry.
     */
    final void uploadLogs(final int type, final boolean flag, final int retryCount) {
        if (AppUtils.isNetworkAvailable(context) && AppUtils.isNetworkConnected(context) && HttpClient.status.isReady()) {
            // Kept final so the reply callbacks delete or mark exactly this batch.
            final List<LogBean> logs = LogStore.getInstance(context).queryLogs(type, flag);
            if (logs != null && logs.size() > 0) {
                List<Object> jsonList = new ArrayList<>();
                for (LogBean log : logs) {
                    jsonList.add(log.getJson());
                }
                // The same reqTime string must appear in the URL and in the signed value.
                String reqTime = String.valueOf(System.currentTimeMillis());
                String url = "https://logs.example:8081/logcollectionapi/esfbiapp?appid=" + appId + "&reqtime=" + reqTime +
                        "&oauth=" + RequestSigner.sign(appId, reqTime, "YOUR_SIGN_KEY");
                HttpClient httpClient = new HttpClient(context);
                RequestParams params = new RequestParams();
                // The whole batch is sent as one JSON array string, with one element per log's
                // getJson result.
                params.put("authcode", new JSONArray(jsonList).toJSONString());
                httpClient.post(url, params, new HttpClient.ResponseCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // NO_NETWORK neither marks the batch nor schedules a step, so the chain
                        // stops and the records stay stored.
                        if (code != HttpClient.NO_NETWORK) {
                            LogStore.getInstance(context).markFailed(logs, MAX_RETRY_COUNT);
                            scheduleRetry(type, flag, retryCount);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Success re-queries the same type, so each type is drained batch by batch
                        // until queryLogs returns nothing.
                        LogStore.getInstance(context).deleteLogs(logs);
                        scheduleRetry(type, flag, retryCount);
                    }
                });
            } else {
                // Nothing pending for this type: go on with the next one
                switch (type) {
                    // Any type other than 0, 1 or 2 matches no case and ends the chain.
                    case 0:
                        scheduleRetry(1, flag, retryCount);
                        break;
                    case 1:
                        scheduleRetry(2, flag, retryCount);
                        break;
                    case 2:
                        // With the flag set, the pass restarts at type 0 with the flag cleared, so
                        // a flag of true runs types 0, 1 and 2 twice before lastCheckTime is set.
                        if (flag) {
                            scheduleRetry(0, false, retryCount);
                        } else {
                            lastCheckTime = System.currentTimeMillis();
                        }
                        break;
                }
            }
        }
    }

    private LogBean buildLogBean() {
        LogBean logBean = new LogBean();
        logBean.setAppid(appId);
        logBean.setCity(AppState.getCityCode(context));
        logBean.setV(deviceInfo.getDeviceId());
        logBean.setPhone(deviceInfo.getManufacturer());
        logBean.setMac(deviceInfo.getMacAddress());
        logBean.setNetwork(deviceInfo.getNetworkType());
        logBean.setLejuglobal(deviceInfo.getAppName());
        logBean.setCtime(String.valueOf(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(AppState.getCityName(context))) {
            logBean.setLocation(AppState.getCityName(context));
        }
        if (AppState.getLongitude(context) != 0 && AppState.getLatitude(context) != 0) {
            logBean.setLocation_point(AppState.getLatitude(context) + "," + AppState.getLongitude(context));
        }
        return logBean;
    }

    /**
     * The Handler binds to the calling thread's Looper. The counter rises by one per step; once it
     * would pass MAX_RETRY_COUNT, the next step waits 20000 ms and starts again at 0. Example: a
     * count of 9 runs the next step at once with 10, while a count of 10 waits 20 s and runs with
     * 0.
     */
    private void scheduleRetry(final int type, final boolean flag, final int retryCount) {
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                uploadLogs(type, flag, retryCount + 1 > MAX_RETRY_COUNT ? 0 : retryCount + 1);
            }
        };
        handler.postDelayed(runnable, retryCount + 1 > MAX_RETRY_COUNT ? 20000L : 0);
    }

    private class DeviceInfo {
        private Context context;
        private String deviceId;
        private String manufacturer;
        private String macAddress;
        private String networkType;
        private String reserved;

        DeviceInfo(Context context) {
            this.context = context;
        }

        public String getDeviceId() {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = AppUtils2.getVersionName(context);
            }
            return deviceId;
        }

        String getManufacturer() {
            if (TextUtils.isEmpty(manufacturer)) {
                manufacturer = Build.MANUFACTURER;
            }
            return manufacturer;
        }

        String getAppName() {
            return AppUtils2.getDeviceUniqueId(context);
        }

        String getMacAddress() {
            if (TextUtils.isEmpty(macAddress)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = "null";
                }
            }
            return macAddress;
        }

        String getNetworkType() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkType = networkInfo.getSubtypeName();
                }
            }
            return networkType;
        }

    }

    /**
     * Created lazily on the first call, keeping that call's Context; later Context arguments are
     * ignored.
     */
    public static LogUploader getInstance(Context context) {
        if (instance == null) {
            instance = new LogUploader(context);
        }
        return instance;
    }

    public static void logString(Context context, String text) {
    }

    public static void logValue(Context context, String key, long value) {
    }

    public static void logException(Context context, Throwable e) {
    }

}
