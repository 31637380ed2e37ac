// Stand-in for the Baidu Map SDK's MassTransitRouteResult (the vendor route server cannot be had; the stand-in never sends one).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
