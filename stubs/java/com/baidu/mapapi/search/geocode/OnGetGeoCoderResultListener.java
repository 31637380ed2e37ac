// Stand-in for the Baidu Map SDK's OnGetGeoCoderResultListener (the vendor geocoding server cannot be had).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
