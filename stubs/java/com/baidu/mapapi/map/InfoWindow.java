// Stand-in for the Baidu Map SDK's InfoWindow (the vendor SDK is not served): a view shown above a
// position, its bottom yOffset pixels from that position's point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
