// Stand-in for the Baidu Map SDK's PoiSearch (the vendor's place server cannot be had): searches the places of
// the stand-in's data set (core/Places) and answers on the main looper. A nearby search finds the places whose
// name or kind holds the keyword within the radius, nearest first; a city search the city's places whose name
// holds the keyword, one page at a time.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.Searches;

import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        List<PoiInfo> found = Places.nearby(option.location, option.keyword, option.radius);
        answer(found, found.size());
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            return false;
        }
        List<PoiInfo> found = Places.inCity(option.city, option.keyword);
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        answer(found.subList(from, Math.min(found.size(), from + option.pageCapacity)), found.size());
        return true;
    }

    private void answer(List<PoiInfo> page, int total) {
        final PoiResult result = new PoiResult();
        if (!page.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.allPoi = page;
            result.totalPoiNum = total;
        }
        Searches.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
