/*
 * Sends form requests with OkHttp and turns the server's envelope into callbacks. Every public
 * request method funnels into send, which copies the params into one map, adds the stored token,
 * records the call in HttpRecordUtils, may show a progress dialog, and enqueues the call unless
 * offline. The answer is parsed on OkHttp's thread, then deliver hops to the main thread, where
 * finish closes the dialog and fires the callbacks. The OkHttp client and main-thread handler are
 * shared by all instances, while each instance keeps its own pending calls, so cancel reaches only
 * its own requests.
 */
package cn.com.dradafen.utils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.com.dradafen.utils.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client. Every answer of the app server is one envelope
 * {"code": 0, "msg": "...", "data": ...}: a code of {@link #SUCCESS_CODE} hands the data (as
 * JSON text, or the string itself) to onSuccess, any other code goes to onFailure with the
 * server's message. Callbacks run on the main thread: onStart, then onSuccess or onFailure,
 * then onFinish. Without a network the request is not sent and fails with {@link #NO_NETWORK}.
 */
public class HttpClient {
    public static final int SUCCESS_CODE = 0;
    /** No network: the request is not sent. */
    public static final int NO_NETWORK = 10002;
    /** The request was sent but no answer came back. */
    public static final int REQUEST_FAILED = -1;

    public static final Status status = new Status();

    /**
     * One client for every instance, so connections are pooled; a connect over 15 s or a read
     * stall over 30 s ends in onFailure with REQUEST_FAILED.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Posts every callback to the main looper, whichever thread OkHttp answers on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    /**
     * Calls still waiting for an answer; guarded by its own lock because the caller's thread adds
     * to it while the main thread removes from it.
     */
    private final List<Call> calls = new ArrayList<>();

    public HttpClient(Context context) {
        this.context = context;
    }

    /**
     * Each overload below only picks GET or POST and whether a dialog shows, then hands over to
     * send; those without showDialog show none.
     */
    public void request(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback) {
        send("POST", url, params, callback, false);
    }

    public void request(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("POST", url, params, callback, showDialog);
    }

    public void get(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback) {
        send("GET", url, params, callback, false);
    }

    public void get(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("GET", url, params, callback, showDialog);
    }

    public void post(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback) {
        send("POST", url, params, callback, false);
    }

    public void post(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("POST", url, params, callback, showDialog);
    }

    public void fetch(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("GET", url, params, callback, showDialog);
    }

    public void getRequest(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("GET", url, params, callback, showDialog);
    }

    public void getWithProgress(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("GET", url, params, callback, showDialog);
    }

    public void loadData(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("GET", url, params, callback, showDialog);
    }

    public void postRequest(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("POST", url, params, callback, showDialog);
    }

    public void requestWithOption(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("POST", url, params, callback, showDialog);
    }

    public void sendRequest(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback) {
        send("POST", url, params, callback, false);
    }

    public void sendRequestWithOption(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("POST", url, params, callback, showDialog);
    }

    public void submit(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("POST", url, params, callback, showDialog);
    }

    public void submitData(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback, boolean showDialog) {
        send("POST", url, params, callback, showDialog);
    }

    public void upload(String url, com.loopj.android.http.RequestParams params, ResponseCallback callback) {
        send("POST", url, params, callback, false);
    }

    /** Uploads one file as the form field {@code name}. */
    public void upload(String url, String name, File file, ResponseCallback callback, boolean showDialog) {
        // Wrapping the file in the params lets toMap find it as a File, which makes buildRequest
        // switch to a multipart body.
        RequestParams params = new RequestParams();
        params.put(name, (Object) file);
        send("POST", url, params, callback, showDialog);
    }

    public void uploadFile(String url, String name, File file, ResponseCallback callback, boolean showDialog) {
        upload(url, name, file, callback, showDialog);
    }

    /** Cancels this client's requests: their callbacks are not called any more. */
    public void cancel() {
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            // Answers of cancelled calls still reach deliver, which sees isCanceled and only
            // closes the dialog.
            calls.clear();
        }
    }

    public void cancelAll() {
        cancel();
    }

    public void cancelRequests() {
        cancel();
    }

    private void send(String method, String url, com.loopj.android.http.RequestParams params, final ResponseCallback callback, boolean showDialog) {
        // toMap builds a fresh map, so adding the token leaves the caller's params untouched; null
        // params give an empty map.
        final Map<String, Object> values = RequestParams.toMap(params);
        if (!UserManager.getToken(context.getApplicationContext()).isEmpty()) {
            // putIfAbsent keeps a token the caller set explicitly.
            values.putIfAbsent("token", UserManager.getToken(context.getApplicationContext()));
        }
        // Recorded before the network check, so offline attempts also appear on the record screen,
        // with no response set.
        final HttpRecordUtils.HttpData record = HttpRecordUtils.record(url, method, values, context);
        // The dialog needs a live Activity; with an application context or a finishing Activity
        // the request runs without one. The dialog is cancelable, and cancelling it does not
        // cancel the request.
        final ProgressDialog dialog = showDialog && context instanceof Activity && !((Activity) context).isFinishing()
                ? ProgressDialog.show(context, null, "加载中...", true, true) : null;
        if (callback != null) {
            // onStart runs on the caller's thread at once, before the offline check, so it fires
            // even when nothing is sent.
            callback.onStart();
        }
        if (!isNetworkConnected()) {
            // Posted rather than called, so onFailure and onFinish come after send returns, as
            // they would for a real answer.
            mainHandler.post(() -> finish(callback, dialog, NO_NETWORK, "网络不可用，请检查网络", null));
            return;
        }
        final Call call = client.newCall(buildRequest(method, url, values));
        // Registered before enqueue so cancel can reach it however fast the answer comes.
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Transport errors, timeouts and cancellations all arrive here.
                deliver(c, REQUEST_FAILED, "网络请求失败", null);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String body;
                try {
                    // A missing body counts as empty text; a failed read is reported like a
                    // transport error.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliver(c, REQUEST_FAILED, "网络请求失败", null);
                    return;
                }
                // Stored before any status check so the record screen shows error pages too.
                record.setResponse(body);
                if (!response.isSuccessful()) {
                    // Example: an HTTP 500 reaches onFailure with code 500, so HTTP codes share
                    // the code space with the server's own codes.
                    deliver(c, response.code(), "服务器错误 " + response.code(), null);
                    return;
                }
                JSONObject envelope;
                try {
                    // A parse exception is treated the same as a missing envelope and ends in the
                    // format error.
                    envelope = JSON.parseObject(body);
                } catch (RuntimeException e) {
                    envelope = null;
                }
                if (envelope == null || !envelope.containsKey("code")) {
                    deliver(c, REQUEST_FAILED, "数据格式错误", null);
                } else if (envelope.getIntValue("code") == SUCCESS_CODE) {
                    Object data = envelope.get("data");
                    // Examples: data {"a":1} reaches onSuccess as the text {"a":1}; data "ok" as
                    // ok; a missing or null data as an empty string.
                    deliver(c, SUCCESS_CODE, null, data == null ? "" : data instanceof String ? (String) data : JSON.toJSONString(data));
                } else {
                    // Example: {"code":3,"msg":"x"} gives onFailure(3, "x").
                    deliver(c, envelope.getIntValue("code"), envelope.getString("msg"), null);
                }
            }

            // Every outcome of an enqueued call passes here: on the main thread it drops the call
            // from the pending list, then runs finish, or for a cancelled call only closes the
            // dialog.
            private void deliver(Call c, int code, String msg, String data) {
                mainHandler.post(() -> {
                    synchronized (calls) {
                        calls.remove(c);
                    }
                    if (!c.isCanceled()) {
                        finish(callback, dialog, code, msg, data);
                    } else if (dialog != null) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Closes the dialog first, then calls exactly one of onSuccess or onFailure, then onFinish;
     * with no callback only the dialog is handled.
     */
    private static void finish(ResponseCallback callback, ProgressDialog dialog, int code, String msg, String data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (callback == null) {
            return;
        }
        if (code == SUCCESS_CODE) {
            callback.onSuccess(data);
        } else {
            callback.onFailure(code, msg);
        }
        callback.onFinish();
    }

    /**
     * GET puts every value into the query string; POST sends a url-encoded form, or a multipart
     * form once any value is a File. Values become text through String.valueOf.
     */
    private static Request buildRequest(String method, String url, Map<String, Object> values) {
        if ("GET".equals(method)) {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> e : values.entrySet()) {
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            return new Request.Builder().url(builder.build()).get().build();
        }
        RequestBody body;
        boolean hasFile = false;
        for (Object value : values.values()) {
            // Example: {token, img=File a.jpg} holds a File, so the whole body is multipart, with
            // a part img named a.jpg sent as octet-stream and token as a plain part.
            hasFile |= value instanceof File;
        }
        if (hasFile) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    multipart.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : values.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the client can send now. */
    public static class Status {
        /**
         * Fixed at true; send does not consult it.
         */
        public boolean isReady() {
            return true;
        }
    }

    public interface Callback {
        void onCheck();
    }

    /**
     * The answer of one request. Every method has an empty default, so a caller overrides only
     * what it needs; the defaults hand on to the other names that callers use for the same event
     * (onSuccess(String) → onResponse(String) → onSuccess(), onFailure → onError).
     */
    public abstract static class ResponseCallback {
        public void onStart() {
        }

        /**
         * Each default hands on down the chain; a subclass that overrides one link without calling
         * super cuts off the later ones.
         */
        public void onSuccess(String data) {
            onResponse(data);
        }

        public void onResponse(String data) {
            onSuccess();
        }

        public void onSuccess() {
        }

        /**
         * Example: with no overrides, onFailure(3, "x") reaches onError(3, "x").
         */
        public void onFailure(int code, String msg) {
            onError(code, msg);
        }

        public void onError(int code, String msg) {
        }

        public void onFinish() {
        }
    }

    public abstract static class HttpCallback extends ResponseCallback {
        @Override
        public void onError(int code, String msg) {
            onError();
        }

        public void onError() {
        }

        public void onRetry() {
        }

        public void onReconnect() {
        }
    }

    public abstract static class JsonCallback extends ResponseCallback {
    }
}
