/*
 * Performs HTTP calls with Retrofit and OkHttp: query-string GET, form POST, multipart upload with
 * progress, and raw download into the cache directory. Each call builds a fresh Retrofit and
 * client from its URL through createRetrofit. createRetrofit keeps a dotted host from the URL or
 * falls back to the static defaultHost, and the client's interceptor rewrites every request to
 * that host. Replies to GET, POST and upload are read as an ApiResponse envelope, which
 * createCallback unwraps into a RequestCallback; results are suppressed once a hosting Activity is
 * finishing. setDefaultHost has to be called before using URLs without a dotted host.
 */
package com.ralsanex.imlib.core.request;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.core.RequestCallback;
import com.ralsanex.imlib.utils.DateUtils;
import com.ralsanex.imlib.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ApiClient {

    interface ApiService {

        @GET
        Call<ApiResponse<String>> getParams(@Url String url, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Call<ApiResponse<String>> postParams(@Url String url, @FieldMap Map<String, String> params);

        @Multipart
        @POST
        Call<ApiResponse<String>> uploadMultipart(@Url String url, @Part MultipartBody.Part file);

        @GET
        Call<ResponseBody> downloadRaw(@Url String url);

    }


    /**
     * Rejects the URL before any network work when DateUtils.isUrl fails. A null body, a non-2xx
     * status, a failed write or a transport failure each reach onError. Unlike createCallback,
     * these callbacks still run while the Activity is finishing.
     */
    public void downloadFile(String url, String name, final RequestCallback<File> callback) {
        if (!DateUtils.isUrl(url)) {
            callback.onError("url无效");
            return;
        }
        final String fileName = name;
        createRetrofit(url).create(ApiService.class).downloadRaw(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null || !response.isSuccessful()) {
                    callback.onError("服务器返回错误");
                    return;
                }
                File file = saveResponseToFile(response.body(), fileName);
                if (file != null) callback.onSuccess(file);
                else callback.onError("下载失败,请稍后重试");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Copies the stream in 4 KB reads until read returns -1, overwriting any cached file of the
     * same name. An IOException turns the result into null even after the copy finished, including
     * one thrown while closing the streams.
     */
    private File saveResponseToFile(ResponseBody body, String fileName) {
        try {
            File file = new File(context.getCacheDir(), fileName);
            InputStream in = null;
            FileOutputStream out = null;
            try {
                byte[] fileReader = new byte[1024 * 4];
                body.contentLength();
                in = body.byteStream();
                out = new FileOutputStream(file);
                while (true) {
                    int read = in.read(fileReader);
                    if (read == -1) break;
                    out.write(fileReader, 0, read);
                }
                out.flush();
                return file;
            } catch (FileNotFoundException ignored) {
                return null;
            } finally {
                // Both streams are closed on every exit path, including after a failed write.
                if (in != null) in.close();
                if (out != null) out.close();
            }
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Used for the cache directory in downloads and for the finishing-Activity check that
     * suppresses callbacks.
     */
    private Context context;
    /**
     * Shared by every ApiClient and used whenever a URL's host has no dot.
     */
    private static String defaultHost;

    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * Progress and completion go to the same callback. ProgressRequestBody posts percentages to
     * onErrorCode, while the server reply, unwrapped by createCallback, reaches onSuccess as the
     * uploaded file's URL. The upload URL is built at call time, so its date-based auth value
     * matches the current day.
     */
    public void uploadFile(File file, final RequestCallback<String> callback) {
        try {
            String uploadUrl = UploadUrl.buildUploadUrl();
            Retrofit retrofit = createRetrofit(uploadUrl);

            String mediaType = FileUtils.getMimeType(file.getPath());
            ProgressRequestBody requestFile = new ProgressRequestBody(file, mediaType, callback);

            // The form field is named "file", and the name is URL-decoded first, so an escaped
            // name like a%20b.png is sent as "a b.png".
            MultipartBody.Part body = MultipartBody.Part.createFormData(
                    "file", decodeFileName(file.getName()), requestFile
            );
            retrofit.create(ApiService.class)
                    .uploadMultipart(uploadUrl, body)
                    .enqueue(createCallback(new RequestCallback<String>() {
                        @Override
                        public void onError(String msg) {
                            callback.onError(msg);
                        }

                        @Override
                        public void onErrorCode(int i) {
                            callback.onErrorCode(i);
                        }

                        @Override
                        public void onSuccess(String response) {
                            // The envelope's data is parsed as a JSON object; its url field is
                            // used when present, and the whole data text otherwise.
                            JSONObject resultObj = JSON.parseObject(response);
                            String uploadUrl = resultObj.getString("url");
                            if (TextUtils.isEmpty(uploadUrl)) uploadUrl = response;
                            callback.onSuccess(uploadUrl);
                        }
                    }));
        } catch (UnsupportedEncodingException e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * Plus signs are escaped to %2B before decoding, so URLDecoder keeps them instead of turning
     * them into spaces: "a+b%20c.jpg" becomes "a+b c.jpg". A malformed escape such as a lone %
     * throws IllegalArgumentException, and the name is then returned unchanged.
     */
    private static String decodeFileName(String name) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException e) {
            return name;
        }
    }

    /**
     * Sends requestParams.urlParams as the query string. A new Retrofit and OkHttpClient are built
     * for each call.
     */
    public void get(String url, RequestParams requestParams, RequestCallback<String> callback) {
        createRetrofit(url).create(ApiService.class).getParams(url, requestParams.urlParams)
                .enqueue(createCallback(callback));
    }

    /**
     * Sends the same params map as a form-encoded body instead of a query string.
     */
    public void post(String url, RequestParams requestParams, RequestCallback<String> callback) {
        createRetrofit(url).create(ApiService.class).postParams(url, requestParams.urlParams)
                .enqueue(createCallback(callback));
    }

    private Retrofit createRetrofit(String url) {
        String host;
        Uri uri = Uri.parse(url);
        // 没有完整域名的url使用默认host
        if (uri.getHost() != null && uri.getHost().contains(".")) {
            host = uri.getHost();
        } else {
            host = defaultHost;
        }
        return new Retrofit.Builder()
                .baseUrl(uri.getScheme() + "://" + host)
                .client(createClient(host))
                .addConverterFactory(JsonConverterFactory.Holder.create())
                .build();
    }

    /**
     * Success needs a 2xx status, a non-null body with a status other than 204, non-null data and
     * code 0. A code of 401 with an empty message is reported as "401".
     */
    private <T> Callback<ApiResponse<T>> createCallback(final RequestCallback<T> callback) {
        return new Callback<ApiResponse<T>>() {
            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                if (context instanceof Activity && ((Activity) context).isFinishing())
                    return;
                callback.onError(t.getMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                if (context instanceof Activity && ((Activity) context).isFinishing())
                    return;
                if (callback == null)
                    return;
                if (response.isSuccessful()) {
                    ApiResponse<T> collectionApiResponse = response.body();
                    if (collectionApiResponse == null ||
                            response.code() == 204) {
                        callback.onError("返回数据为空");
                    } else {
                        T data = collectionApiResponse.data;
                        if (data == null) {
                            callback.onError("返回数据为空");
                            return;
                        }
                        if (collectionApiResponse.code != 0) {
                            String msg = TextUtils.isEmpty(
                                    collectionApiResponse.message
                            ) ? String.valueOf(collectionApiResponse.code) : collectionApiResponse.message;
                            callback.onError(msg);
                            return;
                        }
                        callback.onSuccess(data);
                    }
                } else {
                    // For non-2xx responses the error body text is preferred. The HTTP reason
                    // phrase is used instead when there is no error body or it can't be read.
                    String errMsg;
                    try {
                        errMsg = response.errorBody() != null
                                ? response.errorBody().string()
                                : response.message();
                    } catch (IOException e) {
                        errMsg = response.message();
                    }
                    callback.onError(errMsg);
                }
            }

        };
    }

    /**
     * Builds one client per host, with connection setup limited to 30 seconds. Logging is added
     * before the host rewrite, so logged requests show the URL as Retrofit built it, before the
     * host is replaced.
     */
    private OkHttpClient createClient(String host) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(s1 -> {
            Log.d("API", s1);
        });
        logging.setLevel(Log.isLoggable("API", Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Replaces only the host of each request, keeping scheme, port, path and query, so a URL
        // without a dotted host is sent to defaultHost.
        Interceptor headerInterceptor = chain -> {
            Request request = chain.request();
            HttpUrl hostOverride = request.url().newBuilder()
                    .host(host).build();
            request = request.newBuilder().url(hostOverride).build();
            request = request.newBuilder().build();
            return chain.proceed(request);
        };

        // Bodies, multipart uploads included, are logged only where the "API" tag is loggable at
        // DEBUG.
        return new OkHttpClient.Builder()
                .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(logging)
                .addInterceptor(headerInterceptor).build();
    }

    /**
     * Sets the static fallback host for every ApiClient, including ones already created.
     */
    public static void setDefaultHost(String host) {
        defaultHost = host;
    }

    /**
     * Envelope read by createCallback: code 0 marks success, message explains a non-zero code, and
     * data carries the payload.
     */
    public static class ApiResponse<T> {
        T data;
        int code;
        String message;
    }
}
