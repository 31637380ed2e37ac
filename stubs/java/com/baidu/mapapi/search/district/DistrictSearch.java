// Stand-in for the Baidu Map SDK's DistrictSearch (the vendor district server cannot be had): a search
// answers, on the main looper, that nothing was found.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.search.core.Searches;

public class DistrictSearch {
    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        if (option == null || option.cityName == null) {
            return false;
        }
        Searches.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDistrictResult(new DistrictResult());
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
