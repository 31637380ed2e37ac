/*
 * Holds process-wide state in static fields and keeps the lasting part in PrefsUtil under string
 * keys. City name and code are cached in memory: while they are null, the first read loads them
 * through refreshCity, and saveCity writes both memory and storage. Coordinates are stored as text
 * and read back through readDouble, which turns missing or unparsable text into 0. The option list
 * and the search conditions are each cached together with the city code they belong to, and the
 * fetch methods reuse a cache only while that code equals the current one. The page counter, stats
 * JSON and last reported page exist only in memory.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.search.bean.SearchConditionBean;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import org.json.JSONObject;

import java.util.List;

/**
 * 全局状态：当前城市、定位、城市检索条件、页面统计参数；持久的值保存在 PrefsUtil 中
 */
public class AppState {

    /**
     * 回调结果
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * 检索条件加载完成的回调
     */
    public interface OptionListCallback extends ResultCallback<OptionListBean> {
        void onOptionList(OptionListBean optionList);

        /**
         * Routes the generic onResult to onOptionList, so an implementer writes only onOptionList
         * and can still be passed wherever a ResultCallback<OptionListBean> is expected.
         */
        @Override
        default void onResult(OptionListBean result) {
            onOptionList(result);
        }
    }

    /**
     * 不做页面统计上报的页面（类名包含其中之一即可）
     */
    public static final String[] ACTIVITY_NAMES = new String[]{"WelcomeActivity", "StartAdActivity"};

    /**
     * 当前页面的统计扩展参数，离开页面时清空
     */
    public static JSONObject extraJson;

    /**
     * 上一个上报过的页面的类名
     */
    public static String welcomeActivity = "";

    /**
     * Preference keys. Renaming one leaves the value saved under the old key unread.
     */
    private static final String KEY_CITY_NAME = "app_city_name";
    private static final String KEY_CITY_CODE = "app_city_code";
    private static final String KEY_CITY_LATITUDE = "app_city_latitude";
    private static final String KEY_CITY_LONGITUDE = "app_city_longitude";
    private static final String KEY_LATITUDE = "app_latitude";
    private static final String KEY_LONGITUDE = "app_longitude";
    private static final String KEY_LOC_CITY = "app_loc_city";
    private static final String KEY_OAID = "app_oaid";
    private static final String KEY_TX_BI = "app_tx_bi";
    private static final String KEY_TX_TYPE = "app_tx_type";
    private static final String KEY_TX_POS = "app_tx_pos";

    /**
     * Null means not yet read from preferences. getCityCode and getCityName call refreshCity in
     * that case.
     */
    private static String cityName;
    private static String cityCode;
    /**
     * Cached list and the in-memory cityCode at the time setOptionList stored it. fetchOptionList
     * serves the cache only when these codes match.
     */
    private static OptionListBean optionList;
    private static String optionListCityCode;
    /**
     * Search conditions and the city code sent with the request that produced them, used the same
     * way by fetchSearchConditions.
     */
    private static List<SearchConditionBean> searchConditions;
    private static String searchConditionsCityCode;
    /**
     * Raised by increaseCount and neither persisted nor reset here, so it starts again at 0 with
     * each new process.
     */
    private static int count;

    /**
     * Lazy read. The first call, or any call while cityCode is null, reloads both name and code
     * from preferences.
     */
    public static String getCityCode(Context context) {
        if (cityCode == null) {
            refreshCity(context);
        }
        return cityCode;
    }

    public static String getCityName(Context context) {
        if (cityName == null) {
            refreshCity(context);
        }
        return cityName;
    }

    /**
     * 页面上显示的城市名
     */
    public static String getDisplayName(Context context) {
        return getCityName(context);
    }

    /**
     * 重新从本地读取当前城市
     */
    public static void refreshCity(Context context) {
        // Name and code are reloaded together so both come from the same saved pair.
        cityName = PrefsUtil.getStringOrEmpty(context, KEY_CITY_NAME);
        cityCode = PrefsUtil.getStringOrEmpty(context, KEY_CITY_CODE);
    }

    public static void saveCity(Context context, String name, String code) {
        // Null arguments become empty strings. The fields are then non-null, so the getters no
        // longer trigger refreshCity.
        cityName = name == null ? "" : name;
        cityCode = code == null ? "" : code;
        PrefsUtil.putString(context, KEY_CITY_NAME, cityName);
        PrefsUtil.putString(context, KEY_CITY_CODE, cityCode);
    }

    /**
     * 保存当前城市的中心点（百度坐标，x 为经度，y 为纬度）
     */
    public static void saveCityLocation(Context context, double x, double y) {
        // Stored as decimal text. A key that was never saved reads back as 0 through readDouble.
        PrefsUtil.putString(context, KEY_CITY_LONGITUDE, String.valueOf(x));
        PrefsUtil.putString(context, KEY_CITY_LATITUDE, String.valueOf(y));
    }

    public static double getCityLatitude(Context context) {
        return readDouble(context, KEY_CITY_LATITUDE);
    }

    public static double getCityLongitude(Context context) {
        return readDouble(context, KEY_CITY_LONGITUDE);
    }

    /**
     * 保存定位到的位置；0 表示未知
     */
    public static void saveLocation(Context context, double longitude, double latitude) {
        // Written as text. A caller that passes 0 gets the same result as a missing value when it
        // is read back.
        PrefsUtil.putString(context, KEY_LONGITUDE, String.valueOf(longitude));
        PrefsUtil.putString(context, KEY_LATITUDE, String.valueOf(latitude));
    }

    public static double getLatitude(Context context) {
        return readDouble(context, KEY_LATITUDE);
    }

    public static double getLongitude(Context context) {
        return readDouble(context, KEY_LONGITUDE);
    }

    /**
     * 保存定位所在的城市名
     */
    public static void saveLocCity(Context context, String city) {
        PrefsUtil.putString(context, KEY_LOC_CITY, city);
    }

    public static String getLocCity(Context context) {
        return PrefsUtil.getStringOrEmpty(context, KEY_LOC_CITY);
    }

    /**
     * Any empty or unparsable text gives 0, for example "abc" throws NumberFormatException and
     * returns 0, so a caller cannot tell a failed read from a stored 0.
     */
    private static double readDouble(Context context, String key) {
        String value = PrefsUtil.getStringOrEmpty(context, key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void saveOaid(Context context, String oaid) {
        PrefsUtil.putString(context, KEY_OAID, oaid);
    }

    public static String getOaid(Context context) {
        return PrefsUtil.getStringOrEmpty(context, KEY_OAID);
    }

    /**
     * 保存首次启动时服务端返回的投放信息
     */
    public static void saveTxInfo(Context context, String bi, String type, String pos) {
        PrefsUtil.putString(context, KEY_TX_BI, bi);
        PrefsUtil.putString(context, KEY_TX_TYPE, type);
        PrefsUtil.putString(context, KEY_TX_POS, pos);
    }

    public static String getTxBi(Context context) {
        return PrefsUtil.getStringOrEmpty(context, KEY_TX_BI);
    }

    public static String getTxType(Context context) {
        return PrefsUtil.getStringOrEmpty(context, KEY_TX_TYPE);
    }

    public static String getTxPos(Context context) {
        return PrefsUtil.getStringOrEmpty(context, KEY_TX_POS);
    }

    /**
     * 本次启动以来打开过的页面数
     */
    public static int getCount() {
        return count;
    }

    public static void increaseCount() {
        count++;
    }

    public static void setOptionList(OptionListBean bean) {
        // Tags the list with the in-memory cityCode at call time. If that is still null,
        // code.equals(null) is false and fetchOptionList will not reuse this list.
        optionList = bean;
        optionListCityCode = cityCode;
    }

    /**
     * 最近一次加载的检索条件，未加载时为 null
     */
    public static OptionListBean getOptionList() {
        return optionList;
    }

    public static boolean isOptionListMissing() {
        return optionList == null;
    }

    /**
     * 取当前城市的检索条件：已加载过则直接回调，否则由 CityDao 读取缓存或请求；请求失败时不回调
     */
    public static void fetchOptionList(Context context, ResultCallback<OptionListBean> callback) {
        // Falls back to the application instance so that a null context can still read
        // preferences.
        context = context != null ? context : MyApplication.instance;
        String code = getCityCode(context);
        // Cache hit only when a list exists and the current code equals the one it was stored
        // under.
        if (optionList != null && code != null && code.equals(optionListCityCode)) {
            if (callback != null) {
                callback.onResult(optionList);
            }
            return;
        }
        // Null codes are sent as "". The wrapper drops null results, so on failure the caller is
        // never called back. A null callback hands null to CityDao.
        CityDao.loadOptionsForCity(context, code == null ? "" : code, callback == null ? null : result -> {
            if (result != null) {
                callback.onResult(result);
            }
        });
    }

    /**
     * 取当前城市的搜索页签和标签：已加载过则直接回调，否则请求；失败时回调 null
     */
    public static void fetchSearchConditions(Context context, final ResultCallback<List<SearchConditionBean>> callback) {
        // Unlike fetchOptionList, the context is used as given, with no application fallback.
        final String code = getCityCode(context);
        if (searchConditions != null && code != null && code.equals(searchConditionsCityCode)) {
            callback.onResult(searchConditions);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("citycode", code);
        new HttpClient(context).request(ApiPaths.prefixWithBaseUrl("appnew_search/condition"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // On failure the caller gets null and the previous cache and its code stay in
                // place.
                callback.onResult(null);
            }

            @Override
            public void onSuccess(String response) {
                // The tag is the code captured when the request started. If the city changed while
                // the request was running, the cache carries the old code and the next fetch for
                // the new city requests again.
                searchConditions = JSON.parseArray(response, SearchConditionBean.class);
                searchConditionsCityCode = code;
                callback.onResult(searchConditions);
            }
        });
    }
}
