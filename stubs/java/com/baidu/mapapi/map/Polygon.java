// Stand-in for the Baidu Map SDK's Polygon (the vendor SDK is not served): a filled area.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polygon extends Overlay {
    List<LatLng> points;
    int fillColor = 0xff000000;
}
