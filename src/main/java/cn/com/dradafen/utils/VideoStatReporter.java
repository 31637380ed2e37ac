/*
 * Sends one viewing-statistics request per call, combining the given live ID, type and times with
 * the device ID from AppUtils2 under the field names the request uses.
 */
package cn.com.dradafen.utils;

import android.content.Context;

import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

public class VideoStatReporter {

    /**
     * duration and play are in seconds, and time is a millisecond epoch timestamp. This sends the
     * request and ignores the result.
     */
    public static void reportVideoStat(Context ctx, String liveId, String liveType, int duration, int play, long time) {
        RequestParams params = new RequestParams();
        params.put("ulive_id", liveId);
        params.put("ulive_type", liveType);
        params.put("length", duration);
        params.put("viewlength", play);
        params.put("viewtime", time);
        params.put("eq_id", AppUtils2.getDeviceUniqueId(ctx));
        // A new HttpClient is created for each report.
        HttpClient httpClient = new HttpClient(ctx);
        httpClient.request("http://stats.example/appnew_other/videostat", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(int statusCode, String error) {

            }
        });
    }

}
