// Stand-in for the Baidu Map SDK's PoiNearbySearchOption (the vendor search service is not served).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Chained nearby-search settings; unlike the Baidu SDK's class, no paging setters.
 */
public class PoiNearbySearchOption {
    LatLng location;
    String keyword;
    int radius;
    PoiSortType sortType = PoiSortType.comprehensive;

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        this.sortType = sortType;
        return this;
    }
}
