/*
 * Resolves cities from a cached city list and loads per-city search options with a one-day cache.
 * The lookup methods parse the "cityInfo" preference (the JSON before a "!@#date:" marker) into
 * SelectCityBean and scan letter_cities in order. loadOptionsForCity saves a changed city, then
 * either fetches options from the server or reuses cached JSON. Both paths parse in
 * CityOptionTask, which stores the result in AppState, reports to the callback on the main thread
 * and posts city-change events when the city changed. A cached entry is stored under the city code
 * as the app version name, the response, "!@#date:" and epoch seconds.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.bean.CityBean;
import cn.com.dradafen.bean.SelectCityBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityDao {
    /**
     * 把城市名转换为城市code
     *
     * @param context  The {@link Context}.
     * @param cityName the city name
     * @return 城市code。 city code
     */
    public static String getCityCodeByName(Context context, String cityName) {
        // Index 0 of the split drops the trailing timestamp. cityName must be non-null because
        // equals is called on it. Returns "" when no city matches.
        List<CityBean> cities = JSON.parseObject(PrefsUtil.getStringOrEmpty(context, "cityInfo").split("!@#date:")[0],
                SelectCityBean.class).letter_cities;
        for (int i = 0; i < cities.size(); i++) {
            if (cityName.equals(cities.get(i).cityname)) {
                return cities.get(i).citycode;
            }
        }
        return "";
    }

    /**
     * 根据城市code取CityBean
     *
     * @param context  The {@link Context}.
     * @param cityCode 城市code
     * @return the city by code
     */
    public static CityBean getCityByCode(Context context, String cityCode) {
        // Returns the first city whose code matches, or null when none does.
        List<CityBean> cities = JSON.parseObject(PrefsUtil.getStringOrEmpty(context, "cityInfo").split("!@#date:")[0],
                SelectCityBean.class).letter_cities;
        for (int i = 0; i < cities.size(); i++) {
            if (cityCode.equals(cities.get(i).citycode)) {
                return cities.get(i);
            }
        }
        return null;
    }

    /**
     * 从城市name转CityBean
     *
     * @param context  The {@link Context}.
     * @param cityName 城市名字
     * @return the city by name
     */
    public static CityBean getCityByName(Context context, String cityName) {
        List<CityBean> cities = JSON.parseObject(PrefsUtil.getStringOrEmpty(context, "cityInfo").split("!@#date:")[0],
                SelectCityBean.class).letter_cities;
        for (int i = 0; i < cities.size(); i++) {
            if (cityName.equals(cities.get(i).cityname)) {
                return cities.get(i);
            }
        }
        return null;
    }

    /**
     * Shows loading on start and dismisses it on finish when the context is a BasicActivity.
     * Successful responses are cached and then parsed in CityOptionTask.
     */
    private static void fetchCityOptions(final Context context, final String cityCode,
                                         final boolean cityChanged, final AppState.ResultCallback<OptionListBean> callback) {
        RequestParams params = new RequestParams();
        params.put("citycode", cityCode);
        new HttpClient(context).request(ApiPaths.buildUrl(ApiPaths.CITY_OPTIONS), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFinish() {
                if (context instanceof BasicActivity) {
                    ((BasicActivity) context).dismissLoading();
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                if (context instanceof BasicActivity) {
                    ((BasicActivity) context).showToast(errorMsg);
                }
                // the caller goes on without options (startup must not wait for ever)
                if (callback != null) {
                    // Failure still calls the callback, with null, so the caller proceeds without
                    // options.
                    callback.onResult(null);
                }
            }

            @Override
            public void onStart() {
                if (context instanceof BasicActivity) {
                    ((BasicActivity) context).showLoading();
                }
            }

            @Override
            public void onSuccess(String backMsg) {
                // Writes versionName + response + "!@#date:" + seconds. loadOptionsForCity later
                // checks that version prefix and the age in seconds.
                PrefsUtil.putString(context, cityCode,
                        AppUtils2.getVersionName(context)
                                + backMsg
                                + "!@#date:"
                                + System.currentTimeMillis() / 1000);
                // Parsing runs on a background thread; the result reaches the callback in
                // onPostExecute.
                new CityOptionTask(context, backMsg, cityChanged, callback).execute();
            }
        });
    }

    /**
     * 获取某城市的检索条件json，取出缓存或根据条件请求
     *
     * @param context  The {@link Context}.
     * @param cityCode the city code
     * @param callback the callback
     */
    public static void loadOptionsForCity(Context context, String cityCode, AppState.ResultCallback<OptionListBean> callback) {
        // 切换城市则保存新的城市
        boolean cityChanged = !cityCode.equals(AppState.getCityCode(context));
        // The city counts as changed when the code differs from the one saved in AppState. If the
        // city list lacks the code, an empty name is saved with it.
        if (cityChanged) {
            CityBean cityBean = CityDao.getCityByCode(context, cityCode);
            if (cityBean != null) {
                AppState.saveCity(context, cityBean.cityname, cityCode);
                // Stores the city's is_reliable flag alongside the newly saved city.
                PrefsUtil.putInt(context, "is_reliable", cityBean.is_reliable);
            } else {
                AppState.saveCity(context, "", cityCode);
            }
        }
        // 读取缓存的检索条件，缓存无效或超过一天则重新请求
        String json = PrefsUtil.getStringOrEmpty(context, cityCode);
        // Refetches when there is no cache, the entry is shorter than 100 characters, or it was
        // written by a different app version (prefix mismatch).
        if (TextUtils.isEmpty(json) || json.length() < 100 || !json.startsWith(AppUtils2.getVersionName(context))) {
            fetchCityOptions(context, cityCode, cityChanged, callback);
        } else {
            // After removing the version prefix, part 0 is the JSON and part 1 the save time in
            // seconds.
            String[] cacheParts = json.replace(AppUtils2.getVersionName(context), "").split("!@#date:");
            // Entries older than 86400 seconds are refetched. For example, one saved 90000 s ago
            // gives 90000 > 86400, so a request is made.
            if (System.currentTimeMillis() / 1000 - Long.parseLong(cacheParts[1]) > 24 * 3600) {
                fetchCityOptions(context, cityCode, cityChanged, callback);
            } else {
                new CityOptionTask(context, cacheParts[0], cityChanged, callback).execute();
            }
        }
        // Runs right away, before the asynchronous fetch or parse delivers options.
        AppState.refreshCity(context);
    }

    /**
     * 解析数据工作线程
     */
    private static class CityOptionTask extends AsyncTask<Void, Void, OptionListBean> {
        /**
         * Used only to show and dismiss the loading indicator when it is a BasicActivity.
         */
        private Context context;
        private String json;
        private boolean cityChanged;
        private AppState.ResultCallback<OptionListBean> callback;


        /**
         * Instantiates a new City option task.
         *
         * @param context     The {@link Context}.
         * @param json        the json
         * @param cityChanged the city changed
         * @param callback    the callback
         */
        CityOptionTask(Context context, String json, boolean cityChanged, AppState.ResultCallback<OptionListBean> callback) {
            this.context = context;
            this.json = json;
            this.cityChanged = cityChanged;
            this.callback = callback;
        }

        @Override
        protected OptionListBean doInBackground(Void... params) {
            // Runs off the main thread. The JSON may be a fresh response or the cached part
            // without the version prefix and timestamp.
            return JSON.parseObject(json, OptionListBean.class);
        }

        @Override
        protected void onPostExecute(OptionListBean optionListBean) {
            super.onPostExecute(optionListBean);
            // Options are stored in AppState before the callback runs, so the callback already
            // sees them.
            AppState.setOptionList(optionListBean);
            if (context instanceof BasicActivity) {
                ((BasicActivity) context).dismissLoading();
            }
            if (callback != null) {
                callback.onResult(optionListBean);
            }
            // 发起消息，通知其他页面更新
            if (cityChanged) {
                // Events are posted only on a city change, so reusing the same city's options
                // triggers no refresh elsewhere.
                EventBus.getDefault().post(new CommentEvents.CityChangedEvent());
                EventBus.getDefault().post(new CommentEvents.HomeRefreshEvent());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading shown here is dismissed in onPostExecute.
            if (context instanceof BasicActivity) {
                ((BasicActivity) context).showLoading();
            }
        }
    }
}
