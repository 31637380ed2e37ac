/*
 * Runs a one-shot Baidu POI keyword search in the current city taken from AppState. search creates
 * a PoiSearch, attaches a listener and starts searchInCity. The listener releases the PoiSearch
 * when the result arrives. It turns each POI that has a location into a SearchMapBean and passes
 * the list, with the SDK's total count, to the callback. Only POI results are handled, and the
 * detail and indoor callbacks are empty.
 */
package cn.com.dradafen.utils;

import android.content.Context;

import cn.com.dradafen.map.bean.SearchMapBean;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 在当前城市按关键字分页搜索地点（百度 POI），结果转为带百度坐标的 SearchMapBean
 */
public class PoiSearcher {
    private static final int PAGE_SIZE = 20;

    /**
     * 搜索结果：本页的地点和所有页的总数；没找到时为空列表和 0
     */
    public interface SearchCallback {
        void onResult(List<SearchMapBean> list, int totalnum);
    }

    private PoiSearcher() {
    }

    /**
     * @param page 页码，从 1 开始
     */
    public static void search(Context context, int page, String keyword, final SearchCallback callback) {
        // A new PoiSearch on each call, so overlapping searches never share a listener.
        final PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Destroyed before any branch returns, so the instance is released on both the
                // failure and the success path.
                poiSearch.destroy();
                List<SearchMapBean> list = new ArrayList<>();
                // A null result, any error code or a missing POI list still calls back, with an
                // empty list and total 0.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllPoi() == null) {
                    callback.onResult(list, 0);
                    return;
                }
                for (PoiInfo info : result.getAllPoi()) {
                    // POIs without coordinates are skipped, so the list can be shorter than what
                    // the SDK returned.
                    if (info.location == null) {
                        continue;
                    }
                    SearchMapBean bean = new SearchMapBean();
                    bean.setName(info.name);
                    // Longitude goes to baidux and latitude to baiduy, each as a decimal string.
                    bean.setBaidux(info.location.longitude + "");
                    bean.setBaiduy(info.location.latitude + "");
                    list.add(bean);
                }
                callback.onResult(list, result.getTotalPoiNum());
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
        // The caller's 1-based page becomes the SDK page index: page 1 sends pageNum 0, and page 3
        // sends pageNum 2, each holding up to PAGE_SIZE items.
        poiSearch.searchInCity(new PoiCitySearchOption().city(AppState.getCityName(context)).keyword(keyword)
                .pageNum(page - 1).pageCapacity(PAGE_SIZE));
    }
}
