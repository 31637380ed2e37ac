// Stand-in for the Baidu Map SDK's GeoCodeResult (the vendor geocoding server cannot be had).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    LatLng location;

    /** The place's position, or null when it was not found. */
    public LatLng getLocation() {
        return location;
    }
}
