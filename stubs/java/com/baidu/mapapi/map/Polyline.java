// Stand-in for the Baidu Map SDK's Polyline (the vendor SDK is not served): a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int color = 0xff000000;
    int width = 5;
    boolean dottedLine;
}
