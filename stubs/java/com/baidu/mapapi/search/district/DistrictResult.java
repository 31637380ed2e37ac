// Stand-in for the Baidu Map SDK's DistrictResult (the vendor district server cannot be had).
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictResult extends SearchResult {
    List<List<LatLng>> polylines;

    /** The district's outlines, or null when it was not found. */
    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
