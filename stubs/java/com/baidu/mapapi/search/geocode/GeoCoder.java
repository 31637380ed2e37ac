// Stand-in for the Baidu Map SDK's GeoCoder (the vendor geocoding server cannot be had): looks up the places of
// the search stand-in's data set (core/Places) and answers on the main looper. A geocode gives the position of
// the place or city of that name; a reverse one the street address of the nearest place within REVERSE_RANGE metres
// that has one (a stop's or station's address holds its lines), with the places there, nearest first. Either answers "not found" when there is none.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.Searches;

import java.util.List;

public class GeoCoder {
    private static final int REVERSE_RANGE = 1000;

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.address == null) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult();
        result.location = Places.named(option.city, option.address);
        if (result.location != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        Searches.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        List<PoiInfo> near = Places.nearby(option.location, null, REVERSE_RANGE);
        if (!near.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.poiList = near;
            for (PoiInfo place : near) {
                if (place.address.endsWith("号")) {
                    result.address = place.address;
                    break;
                }
            }
        }
        Searches.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
