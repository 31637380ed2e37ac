/*
 * Thin wrappers over the favorite and profile endpoints. The two favorite calls pass their
 * arguments unchanged to ServiceApi, one with a city code and one without, while updateUserInfo
 * copies a map into request parameters and posts them.
 */
package cn.com.dradafen.utils;

import android.content.Context;

import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import java.util.Map;

/**
 * 收藏与个人资料的接口
 */
public class HouseFavoriteApi {

    /**
     * 收藏或取消收藏某城市的房源
     *
     * @param cityCode 房源所在城市
     * @param id       房源id
     * @param type     收藏类型
     * @param model    房源种类，如 "salehouse"、"renthouse"
     * @param action   "add" 收藏，其他为取消
     */
    public static void collect(Context context, String cityCode, String id, String type, String model, String action, HttpClient.ResponseCallback callback) {
        ServiceApi.collectFavoriteWithCity(context, cityCode, id, type, model, action, callback);
    }

    /**
     * 收藏或取消收藏（小区 "home" 等，不区分城市）
     */
    public static void update(Context context, String id, String type, String model, String action, HttpClient.ResponseCallback callback) {
        ServiceApi.collectFavorite(context, id, type, model, action, callback);
    }

    /**
     * 修改个人资料，map 中的每一项作为一个参数提交
     */
    public static void updateUserInfo(Context context, Map<String, String> map, HttpClient.ResponseCallback callback) {
        RequestParams params = new RequestParams();
        // Each entry becomes one parameter, in the map's iteration order. An empty map posts no
        // fields.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        // Sent with post, whereas the search calls in AppState use request.
        new HttpClient(context).post(ApiPaths.prefixWithBaseUrl("appnew_user/editpassport"), params, callback);
    }
}
