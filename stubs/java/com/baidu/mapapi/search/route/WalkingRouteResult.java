// Stand-in for the Baidu Map SDK's WalkingRouteResult (the vendor route server cannot be had).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
    List<WalkingRouteLine> routeLines;

    /** The routes found, or null when none were. */
    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
