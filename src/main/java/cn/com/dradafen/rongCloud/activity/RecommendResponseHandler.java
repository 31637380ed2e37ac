/*
 * Handles the recommended-houses request for RecommendHouseActivity. A non-empty result replaces
 * the list and is saved to the local database one house at a time. An empty or unparseable result
 * makes the activity load its saved houses instead. A loading view is shown from onStart until
 * onFinish.
 */
package cn.com.dradafen.rongCloud.activity;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.List;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.rongCloud.bean.RecommendSaveBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.DatabaseHelper;
import cn.com.dradafen.utils.http.HttpClient;

/**
 * 功能描述：新的推荐好房：显示在列表中，并逐条保存到本地，之后没有新推荐时从本地读取
 */
class RecommendResponseHandler extends HttpClient.ResponseCallback {

    private final RecommendHouseActivity activity;

    RecommendResponseHandler(RecommendHouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingView();
    }

    @Override
    public void onSuccess(String data) {
        List<HouseBean> list = JSON.parseArray(data, HouseBean.class);
        List<HouseBean> houses = activity.houseAdapter.getHouses();
        // The list is cleared in both branches before anything is added.
        houses.clear();
        if (list != null && !list.isEmpty()) {
            houses.addAll(list);
            // The city code is read once per response and stamped on every saved row. Each row
            // stores the house as Gson JSON alongside its sinaid.
            String cityCode = AppState.getCityCode(MyApplication.instance);
            Gson gson = new Gson();
            for (HouseBean house : list) {
                RecommendSaveBean saveBean = new RecommendSaveBean();
                saveBean.setSinaid(house.sinaid);
                saveBean.setCitycode(cityCode);
                saveBean.setJson(gson.toJson(house));
                DatabaseHelper.getInstance(activity).saveRecommendHouse(saveBean);
            }
        } else {
            activity.loadSavedHouses();
        }
        activity.houseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Failure only shows the message; the list keeps its previous contents.
        activity.showToast(msg);
    }

    @Override
    public void onFinish() {
        activity.hideLoading();
    }
}
