// Stand-in for the Baidu Map SDK's PoiIndoorResult (the vendor search service is not served; the stand-in never sends one).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
