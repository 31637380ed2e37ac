package cn.com.dradafen.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.com.dradafen.api.ApiRequest;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

/**
 * App server calls that several screens share.
 */
public class ServiceApi {

    /**
     * Follows or unfollows (action "add" or "delete") the item {@code id}: type "base" with a
     * model such as "salehouse", "renthouse", "home" (a community) or "topic"; type "follow" with
     * model "person".
     */
    public static void collectFavorite(Context context, String id, String type, String model, String action, HttpClient.ResponseCallback callback) {
        collectFavoriteWithCity(context, null, id, type, model, action, callback);
    }

    /** The same for an item of the city {@code cityCode} (null: none is sent). */
    public static void collectFavoriteWithCity(Context context, String cityCode, String id, String type, String model, String action, HttpClient.ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("city", cityCode);
        params.put("id", id);
        params.put("type", type);
        params.put("model", model);
        params.put("action", action);
        new HttpClient(context).post(ApiPaths.prefixWithBaseUrl("appnew_ufavorite/collect"), params, callback);
    }

    /** A lead for an agent: f is where it comes from (3 call, 4 chat or booking, 5 sign-in). */
    public static void submitClueCollect(Context context, String from, String agentId, String houseId) {
        RequestParams params = new RequestParams();
        params.put("param[f]", from);
        params.put("param[uid]", agentId);
        params.put("param[hid]", houseId);
        new HttpClient(context).post(ApiPaths.prefixWithBaseUrl("appnew_other/cluecollect"), params, null);
    }

    public static void deleteTopic(Context context, String tid, ApiRequest.RequestCallBack<String> callback) {
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        new HttpClient(context).post(ApiPaths.prefixWithBaseUrl("appnew_topic/delete"), params, toHttpCallback(callback));
    }

    public static void deleteTopicComment(Context context, String tid, String cid, ApiRequest.RequestCallBack<String> callback) {
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params.put("cid", cid);
        new HttpClient(context).post(ApiPaths.prefixWithBaseUrl("appnew_topic/delcomment"), params, toHttpCallback(callback));
    }

    /** Asks the map whether the community {@code sinaId} has houses to show. */
    public static void checkMapSearch(Context context, String sinaId, final MapSearchCallback callback) {
        RequestParams params = new RequestParams();
        params.put("sina_id", sinaId);
        new HttpClient(context).request(ApiPaths.prefixWithBaseUrl("appnew_map/xquery"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject json = JSON.parseObject(data);
                if (json != null && json.getJSONArray("facet") != null && !json.getJSONArray("facet").isEmpty()) {
                    callback.onFacetFound();
                } else {
                    callback.onFacetMissing();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFacetMissing();
            }
        });
    }

    private static HttpClient.ResponseCallback toHttpCallback(final ApiRequest.RequestCallBack<String> callback) {
        return callback == null ? null : new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                callback.requestSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.requestFailure(msg, String.valueOf(code));
            }
        };
    }

    public interface MapSearchCallback {
        void onFacetFound();

        void onFacetMissing();
    }
}
