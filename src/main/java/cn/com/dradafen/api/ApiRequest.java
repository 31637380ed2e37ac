/*
 * Provides the Retrofit client for EsfService and a helper that runs its calls. Each call gets a
 * token query parameter when a user is signed in. Each response is unwrapped from the server's
 * code/msg/data envelope; a non-success code becomes a ServerError. doAsyncRequest enqueues the
 * call, can hold a progress dialog open, and maps every outcome to RequestCallBack on the main
 * thread.
 */
package cn.com.dradafen.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The Retrofit client of the app server: {@link EsfService} on the same envelope as
 * {@link HttpClient} ({"code", "msg", "data"}), whose data is parsed with fastjson into the
 * method's type (String: the data as it came).
 */
public class ApiRequest {
    /**
     * Used as Retrofit's callback executor, so onResponse and onFailure run on the main looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every service; newBuilder reuses its connection pool and dispatcher while adding
     * the token interceptor.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static EsfService provideEsfService(Context context) {
        // The application context keeps the interceptor from holding an activity.
        final Context app = context.getApplicationContext();
        return new Retrofit.Builder()
                .baseUrl(ApiPaths.prefixWithBaseUrl(""))
                // as HttpClient: a signed-in user's token goes with every request
                .client(client.newBuilder().addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = UserManager.getToken(app);
                    // The token is skipped when none is stored or when the URL already carries
                    // one, so it is never added twice. getToken must return non-null here, because
                    // isEmpty is called on it directly.
                    if (token.isEmpty() || request.url().queryParameter("token") != null) {
                        return chain.proceed(request);
                    }
                    return chain.proceed(request.newBuilder().url(request.url().newBuilder().addQueryParameter("token", token).build()).build());
                }).build())
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(new EnvelopeConverterFactory())
                .build()
                .create(EsfService.class);
    }

    /** Sends the call; the answer reaches the callback on the main thread. */
    public static <T> void doAsyncRequest(Context context, Call<T> call, final RequestCallBack<T> callback) {
        doAsyncRequest(context, call, callback, false);
    }

    /** As above; with showDialog a cancelable "加载中..." dialog stays up until the answer arrives. */
    public static <T> void doAsyncRequest(Context context, Call<T> call, final RequestCallBack<T> callback, boolean showDialog) {
        // A dialog is shown only for an Activity that is not finishing; it is indeterminate and
        // cancelable, and cancelling it does not cancel the call.
        final ProgressDialog dialog = showDialog && context instanceof Activity && !((Activity) context).isFinishing()
                ? ProgressDialog.show(context, null, "加载中...", true, true) : null;
        // Runs synchronously on the caller's thread, before the call is queued.
        callback.requestStart();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                callback.requestEnd();
                // Success here means HTTP 2xx with an envelope code that passed the converter; a
                // null data field arrives as a null body.
                if (response.isSuccessful()) {
                    callback.requestSuccess(response.body());
                } else {
                    // For example, HTTP 500 gives the message "服务器错误 500" with failCode "500".
                    callback.requestFailure("服务器错误 " + response.code(), String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                callback.requestEnd();
                // An envelope failure passes on the server's msg and code; a network error, a
                // parse error or any other failure reports REQUEST_FAILED.
                if (t instanceof ServerError) {
                    callback.requestFailure(t.getMessage(), String.valueOf(((ServerError) t).code));
                } else {
                    callback.requestFailure("网络请求失败", String.valueOf(HttpClient.REQUEST_FAILED));
                }
            }
        });
    }

    public abstract static class RequestCallBack<T> {
        public abstract void requestSuccess(T data);

        public abstract void requestFailure(String errMsg, String failCode);

        /** Called before the request is sent. */
        public void requestStart() {
        }

        /** Called when the answer (or failure) arrives, before requestSuccess or requestFailure. */
        public void requestEnd() {
        }
    }

    /** A failure code of the server's envelope. */
    static class ServerError extends IOException {
        /**
         * Thrown from the converter, so Retrofit delivers it to onFailure, where its code becomes
         * failCode.
         */
        final int code;

        ServerError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                // Reads the whole body as text. A body that is not JSON throws here, and the call
                // then ends in onFailure as "网络请求失败".
                JSONObject envelope = JSON.parseObject(body.string());
                if (envelope.getIntValue("code") != HttpClient.SUCCESS_CODE) {
                    throw new ServerError(envelope.getIntValue("code"), envelope.getString("msg"));
                }
                Object data = envelope.get("data");
                // For String, a string data value is returned unchanged, any other value is
                // re-serialized as JSON text, and a missing value gives "".
                if (type == String.class) {
                    return data == null ? "" : data instanceof String ? data : JSON.toJSONString(data);
                }
                // Any other type is converted by turning data back into JSON text and parsing it
                // into the method's declared type; missing data gives null.
                return data == null ? null : JSON.parseObject(JSON.toJSONString(data), type);
            };
        }
    }
}
