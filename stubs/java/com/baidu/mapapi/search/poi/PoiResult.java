// Stand-in for the Baidu Map SDK's PoiResult (the vendor search service is not served).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> allPoi;
    int totalPoiNum;

    /** The places found (on the page asked for), or null when none were. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    /** How many places the search found over all its pages. */
    public int getTotalPoiNum() {
        return totalPoiNum;
    }
}
