// Stand-in for the Baidu Map SDK's OnGetDistricSearchResultListener (the vendor district server cannot be had).
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
