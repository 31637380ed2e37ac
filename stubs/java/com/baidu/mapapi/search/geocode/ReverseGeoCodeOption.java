// Stand-in for the Baidu Map SDK's ReverseGeoCodeOption (the vendor geocoding server cannot be had).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
