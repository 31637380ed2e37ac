/*
 * Uploads an image file in two HTTP steps and reports its public URL. getPicSign first GETs a
 * signature and a pid; on success, updatePic uploads the file to an address ending in that pid,
 * and the source_url from the upload response is handed to the caller's listener. Results and
 * errors from both steps are posted through mHandler, so the caller's listener runs on the looper
 * of the thread that first used INSTANCE. As an enum with one constant, the class has exactly one
 * shared handler.
 */
package com.ralsanex.szb.videoupload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralsanex.szb.Constant;
import com.ralsanex.szb.push.utils.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public enum HttpManager {
    INSTANCE;

    /**
     * Bound to the looper of the thread that initializes the enum, which is the thread that first
     * uses HttpManager.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    /**
     * Chains the sign request and the upload, then delivers either the final URL or an error code
     * with a message to connectListener.
     */
    public void getPicSign(final String filePath, final HttpUtil.ConnectListener connectListener) {
        HttpUtil.sendGet(Constant.HttpUrl.GET_PICSIGN, "", new HttpUtil.ConnectListener() {
            @Override
            public void onSuccess(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only apistatus 1 counts as success; any other value, including a missing
                    // field, which optInt reads as 0, is reported as error 100003.
                    int status = jsonObject.optInt("apistatus");
                    if (status == 1) {
                        JSONObject data = jsonObject.optJSONObject("result");
                        String source = data.optString("sign");
                        String pid = data.optString("pid");
                        // Starts the upload inside the sign callback; its success and error
                        // callbacks are also posted to mHandler before they reach connectListener.
                        updatePic(pid, source, filePath, new HttpUtil.ConnectListener() {
                            @Override
                            public void onSuccess(final String json) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // An empty body and a body without a "data" object are
                                            // both reported as error 10086, the same code used for
                                            // a JSON parse failure.
                                            if (!TextUtils.isEmpty(json)) {
                                                JSONObject jsonObject = new JSONObject(json);
                                                JSONObject jsData = jsonObject.optJSONObject("data");
                                                if (jsData == null) {
                                                    connectListener.onError(10086, "json  resolution Exception! ");
                                                    return;
                                                }
                                                // Every "cosgz" in the URL is replaced with "picgz"
                                                // before it is passed on; a missing source_url reads
                                                // as "" and is passed on as an empty string.
                                                String sourceURL = jsData.optString("source_url").replace("cosgz", "picgz");
                                                connectListener.onSuccess(sourceURL);
                                            } else {
                                                connectListener.onError(10086, "json  resolution Exception! ");
                                            }
                                        } catch (JSONException e) {
                                            connectListener.onError(10086, e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(final int error, final String msg) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectListener.onError(error, msg);
                                    }
                                });
                            }
                        });

                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                connectListener.onError(100003, "请求服务器失败");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The message is copied into a final local so the posted Runnable can use it.
                    final String errMsg = e.getMessage();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectListener.onError(10086, errMsg);
                        }
                    });
                }
            }

            // When the sign request fails, the error is passed on to connectListener.
            @Override
            public void onError(final int error, final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        connectListener.onError(error, msg);
                    }
                });
            }
        });

    }

    /**
     * Sends the file with its sign and an op=upload parameter to Constant.UPDATE_IMAGE followed by
     * the pid. The method does not post to mHandler itself, so callers who need the results on
     * that looper must post them, as getPicSign does.
     */
    public void updatePic(String pid, String sign, String filePath, HttpUtil.ConnectListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "upload");
        HttpUtil.upLoadFile(Constant.UPDATE_IMAGE + pid, sign, filePath, listener, params);
    }
}
