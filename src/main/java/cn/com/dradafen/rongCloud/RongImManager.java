/*
 * Manages the IM session against RongIM and the app's HTTP endpoints: fetching tokens, connecting,
 * retrying, getting user info, status and message history, and uploading per-message logs. Login
 * goes login → connectRongIm, which either calls RongIM.connect or goes through
 * fetchTokenAndConnect → fetchImToken and back into connectRongIm with the new token. An empty
 * token from the server goes to scheduleReconnect instead, which sets the static reconnecting flag
 * and starts ReconnectTask and ReconnectTimer. The timer later calls resetAndLogin, which clears
 * the flag and logs in again. Progress and errors are reported through
 * RongCloudManager.setLoginInfo.
 */
package cn.com.dradafen.rongCloud;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.im.ImManager;
import cn.com.dradafen.rongCloud.bean.ImLoginBean;
import cn.com.dradafen.rongCloud.bean.ImUserState;
import cn.com.dradafen.rongCloud.bean.LejuUserInfo;
import cn.com.dradafen.utils.AppUtils;
import cn.com.dradafen.utils.LogUtils;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongImManager {
    /**
     * Shared with ReconnectTimer: scheduleReconnect sets it and resetAndLogin clears it; while it
     * is false, a running countdown neither updates the message nor retries.
     */
    static boolean reconnecting;

    public static void fetchImToken(final Context context, final UserInfoBean userInfoBean, final ImTokenCallback imTokenCallback) {
        HttpClient httpClient = new HttpClient(context.getApplicationContext());
        RequestParams requestParams = new RequestParams();
        requestParams.put("app", "esf");
        // Each optional field is sent only when the bean is non-null and the field is non-empty,
        // so a null bean sends only the app parameter.
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getImtoken())) {
            requestParams.put("ctoken", userInfoBean.getImtoken());
        }
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getImid())) {
            requestParams.put("uid", userInfoBean.getImid());
        }
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getUsername())) {
            requestParams.put("user", userInfoBean.getUsername());
        }
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getMobile())) {
            requestParams.put("mobile", userInfoBean.getMobile());
        }
        httpClient.get(ApiPaths.prefixWithBaseUrl("other/gettoken"), requestParams, new HttpClient.ResponseCallback() {
            @Override // cn.com.dradafen.utils.http.HttpClient.ResponseCallback
            public void onFailure(int code, String msg) {
                // A failed request only updates the status message; no retry is scheduled from
                // here.
                RongCloudManager.getInstance().setLoginInfo(false, "重连失败");
            }

            @Override // cn.com.dradafen.utils.http.HttpClient.ResponseCallback
            public void onSuccess(String data) {
                ImLoginBean imLoginBean = JSON.parseObject(data, ImLoginBean.class);
                // There are three outcomes. A body that parses to null reports a data error. A
                // non-empty token goes to the callback together with the server's name. An empty
                // or missing token starts the timed reconnect, so the callback is never called in
                // that case.
                if (imLoginBean == null) {
                    RongCloudManager.getInstance().setLoginInfo(false, "服务器返回数据异常");
                } else if (!TextUtils.isEmpty(imLoginBean.getToken())) {
                    imTokenCallback.onToken(imLoginBean.getToken(), imLoginBean.getSname());
                } else {
                    RongImManager.scheduleReconnect(context, userInfoBean, "服务器异常");
                }
            }
        });
    }

    public static void fetchImUserInfo(Context context, final String userId, final ImUserInfoCallback imUserInfoCallback) {
        HttpClient httpClient = new HttpClient(context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", userId);
        httpClient.get(ApiPaths.prefixWithBaseUrl("appnew_other/getiminfo"), requestParams, new HttpClient.ResponseCallback() {
            @Override // cn.com.dradafen.utils.http.HttpClient.ResponseCallback
            public void onFailure(int code, String msg) {
                if (imUserInfoCallback != null) {
                    imUserInfoCallback.onError(code, msg);
                }
            }

            @Override // cn.com.dradafen.utils.http.HttpClient.ResponseCallback
            public void onSuccess(String data) {
                try {
                    LejuUserInfo lejuUserInfo = JSON.parseObject(data, LejuUserInfo.class);
                    // With a null callback nothing happens, not even caching, because the whole
                    // branch sits inside this check.
                    if (imUserInfoCallback != null) {
                        if (lejuUserInfo == null) {
                            imUserInfoCallback.onError(-1, "用户信息为空");
                        } else if (lejuUserInfo.getUsername().endsWith("经纪人")) {
                            // Prefer a cached specific name over the generic one ending in "经纪人"
                            LejuUserInfo cachedUserInfo = RongCloudManager.getInstance().getLejuUserInfo(userId);
                            // The cached entry is used only when it has a non-empty name without
                            // the suffix; it is then returned with fromCache true and neither
                            // cache is updated. A missing, empty or also-suffixed cached name lets
                            // the fetched record be saved and returned with fromCache false.
                            if (cachedUserInfo == null || TextUtils.isEmpty(cachedUserInfo.getUsername()) || cachedUserInfo.getUsername().endsWith("经纪人")) {
                                RongCloudManager.saveUserInfo(lejuUserInfo);
                                // Stored in the app cache and pushed into RongIM's user info cache
                                // under the record's IM id.
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(lejuUserInfo.getImid(), lejuUserInfo.getUsername(), Uri.parse(lejuUserInfo.getPicurl())));
                                imUserInfoCallback.onSuccess(lejuUserInfo, false);
                                return;
                            }
                            imUserInfoCallback.onSuccess(cachedUserInfo, true);
                        } else {
                            RongCloudManager.saveUserInfo(lejuUserInfo);
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(lejuUserInfo.getImid(), lejuUserInfo.getUsername(), Uri.parse(lejuUserInfo.getPicurl())));
                            imUserInfoCallback.onSuccess(lejuUserInfo, false);
                        }
                    }
                } catch (Exception e) {
                    // Any exception during parsing or caching, for example a null username
                    // reaching endsWith, is reported as error code -1 with the exception's
                    // message.
                    if (imUserInfoCallback != null) {
                        imUserInfoCallback.onError(-1, e.getMessage());
                    }
                }
            }
        });
    }

    public static void fetchImUserState(Context context, String userId, final UserStateCallback userStateCallback) {
        HttpClient httpClient = new HttpClient(context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", userId);
        httpClient.get(ApiPaths.prefixWithBaseUrl("other/getimstat"), requestParams, new HttpClient.ResponseCallback() {
            // Failures are dropped; the callback only hears about a non-null state that parsed
            // successfully.
            @Override // cn.com.dradafen.utils.http.HttpClient.ResponseCallback
            public void onFailure(int code, String msg) {
            }

            @Override // cn.com.dradafen.utils.http.HttpClient.ResponseCallback
            public void onSuccess(String data) {
                ImUserState imUserState = JSON.parseObject(data, ImUserState.class);
                if (imUserState != null) {
                    if (userStateCallback != null) {
                        userStateCallback.onStatus(imUserState.getStatus());
                    }
                }
            }
        });
    }

    /**
     * Unlike the other fetchers this is an instance method; the raw response goes straight to the
     * caller's callback.
     */
    public void fetchMessages(Context context, String fromId, String toId, HttpClient.ResponseCallback responseCallback) {
        HttpClient httpClient = new HttpClient(context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("fid", fromId);
        requestParams.put("tid", toId);
        httpClient.get(ApiPaths.prefixWithBaseUrl("other/getmessages"), requestParams, responseCallback);
    }

    public static void fetchMessagesUser(Context context, String fromId, HttpClient.ResponseCallback responseCallback) {
        HttpClient httpClient = new HttpClient(context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("app", "esf");
        requestParams.put("fid", fromId);
        httpClient.get(ApiPaths.prefixWithBaseUrl("other/getMessagesUser"), requestParams, responseCallback);
    }

    /**
     * context must be a BasicActivity. Clearing reconnecting first stops any countdown still
     * running from retrying, and a logged-out user gets no login.
     */
    public static void resetAndLogin(Context context) {
        reconnecting = false;
        if (((BasicActivity) context).isLoggedIn()) {
            login(context);
        }
    }

    private static void connectRongIm(final Context context, final UserInfoBean userInfoBean, final boolean z) {
        ImManager.connectIm(context, userInfoBean);
        RongCloudManager.getInstance().setLoginInfo(false, "正在登录IM");
        // There are three paths. With no token, or the literal string "null", a token is fetched
        // and this method is entered again. If RongCloudManager.connected is set, RongIM logs out
        // and the same check runs again after 5 seconds, repeating for as long as the flag stays
        // set. Otherwise RongIM.connect is called with the stored token.
        if (TextUtils.isEmpty(userInfoBean.getImtoken()) || "null".equals(userInfoBean.getImtoken())) {
            fetchTokenAndConnect(context, userInfoBean, z);
        } else if (RongCloudManager.connected) {
            RongIM.getInstance().logout();
            // new Handler() binds to the calling thread's Looper, so this path needs a Looper
            // thread, and the retry runs on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    RongImManager.connectRongIm(context, userInfoBean, z);
                }
            }, 5000L);
        } else {
            RongIM.connect(userInfoBean.getImtoken(), new RongIMClient.ConnectCallback() {
                @Override // io.rong.imlib.RongIMClient.ConnectCallback
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                }

                @Override // io.rong.imlib.RongIMClient.ConnectCallback
                public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                    // Every connect error waits, fetches a fresh token and then connects again.
                    new Handler().postDelayed(() -> fetchTokenAndConnect(context, userInfoBean, z), 5000L);
                }

                @Override // io.rong.imlib.RongIMClient.ConnectCallback
                public void onSuccess(String userId) {
                    // The RongIM user id is kept for later use, for example as the receiver id in
                    // uploadImLog, and the bean is persisted with any token fetched along the way.
                    RongCloudManager.currentUserId = userId;
                    LogUtils.d("rongid", userId);
                    UserManager.saveUserInfo(context, userInfoBean);
                    // Mask the middle digits of an 11-digit mobile number, otherwise use the user name
                    String username = (TextUtils.isEmpty(userInfoBean.getMobile()) || userInfoBean.getMobile().length() != 11) ? userInfoBean.getUsername() : userInfoBean.getMobile().substring(0, 3) + "****" + userInfoBean.getMobile().substring(7, 11);
                    // Example: mobile "13812345678" becomes "138" + "****" + "5678", taken from
                    // characters 0–2 and 7–10. A missing mobile, or one whose length is not 11,
                    // falls back to the user name, and an empty header URL falls back to
                    // Uri.EMPTY.
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId, username, !TextUtils.isEmpty(userInfoBean.getHeaderurl()) ? Uri.parse(userInfoBean.getHeaderurl()) : Uri.EMPTY));
                    RongCloudManager.getInstance().initRongConfig();
                    RongCloudManager.getInstance().setLoginInfo(true, "登录成功");
                    AppUtils.openPendingChat(context);
                    LogUtils.d("rongid", userId);
                }
            });
        }
    }

    /**
     * Fetches a fresh IM token and user name into userInfoBean, then connects with them.
     */
    private static void fetchTokenAndConnect(final Context context, final UserInfoBean userInfoBean, final boolean z) {
        // The bean passed in is changed in place, so the repeated connectRongIm sees the new
        // token. If the server returns no token, this lambda never runs and the timed reconnect
        // takes over.
        fetchImToken(context, userInfoBean, (token, sname) -> {
            userInfoBean.setImtoken(token);
            userInfoBean.setUsername(sname);
            connectRongIm(context, userInfoBean, z);
        });
    }

    /**
     * Posts one log record per message; both response callbacks ignore the result.
     */
    public static void uploadImLog(Context context, String direction, Message message, String agentId, int status, String statusText) {
        HttpClient httpClient = new HttpClient(context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("agentid", agentId);
        requestParams.put("mtype", message.getObjectName());
        requestParams.put("os", "Android " + Build.VERSION.RELEASE);
        requestParams.put("fid", message.getSenderUserId());
        // The receiver id is the current user for incoming messages and the conversation target
        // for all others.
        requestParams.put("tid", message.getMessageDirection() == Message.MessageDirection.RECEIVE ? RongCloudManager.currentUserId : message.getTargetId());
        // The encoded content bytes are turned into a String with the platform default charset,
        // which is UTF-8 on Android.
        requestParams.put("imsg", new String(message.getContent().encode()));
        requestParams.put("msgid", String.valueOf(message.getMessageId()));
        // With direction equal to "1" the send time is logged; any other value logs the receive
        // time.
        requestParams.put("datetime", direction.equals("1") ? message.getSentTime() : message.getReceivedTime());
        requestParams.put("device", Build.MANUFACTURER.toLowerCase());
        requestParams.put("link", com.ralsanex.library.utils.AppUtils.getNetworkType(context));
        requestParams.put("status", status);
        requestParams.put("status_txt", statusText);
        httpClient.post(ApiPaths.prefixWithBaseUrl("appnew_other/imlog"), requestParams, new HttpClient.ResponseCallback() {
            @Override // cn.com.dradafen.utils.http.HttpClient.ResponseCallback
            public void onFailure(int code, String msg) {
            }

            @Override // cn.com.dradafen.utils.http.HttpClient.ResponseCallback
            public void onSuccess(String data) {
            }
        });
    }

    public static void scheduleReconnect(final Context context, final UserInfoBean userInfoBean, String reason) {
        try {
            // The flag is set before the Activity cast, so a context that is not an Activity
            // leaves reconnecting true, swallows the exception and starts no countdown.
            reconnecting = true;
            ((Activity) context).runOnUiThread(new ReconnectTask(reason, context, userInfoBean));
        } catch (Exception unused) {
        }
    }

    /**
     * Connects with the user info that UserManager has stored for this context.
     */
    public static void login(Context context) {
        connectRongIm(context, UserManager.getUserInfo(context), false);
    }

    public interface ImTokenCallback {
        void onToken(String token, String name);
    }

    public interface UserStateCallback {
        void onStatus(String status);
    }

    /**
     * onError has an empty default, so callers need only implement onSuccess; fromCache is true
     * only when the cached entry is returned in place of the fetched one.
     */
    public static abstract class ImUserInfoCallback {
        public abstract void onSuccess(LejuUserInfo lejuUserInfo, boolean fromCache);

        public void onError(int code, String msg) {
        }
    }
}
