// Stand-in for the Baidu Map SDK's Projection (the vendor SDK is not served): converts between LatLng and
// points of the map view for the map's current status, with the app's own Web-Mercator math
// (cn.com.dradafen.utils.geo.SphericalMercator) on a world of 256 * 2^zoom pixels.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import cn.com.dradafen.utils.geo.Point2;
import cn.com.dradafen.utils.geo.SphericalMercator;

public final class Projection {
    private final LatLng target;
    private final SphericalMercator mercator;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.mercator = new SphericalMercator(256 * Math.pow(2, zoom));
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        Point2 center = mercator.toPoint(target);
        Point2 point = mercator.toPoint(latLng);
        return new Point((int) Math.round(point.x - center.x + width / 2.0), (int) Math.round(point.y - center.y + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    LatLng fromScreen(double x, double y) {
        Point2 center = mercator.toPoint(target);
        return mercator.toLatLng(new Point2(center.x + x - width / 2.0, center.y + y - height / 2.0));
    }
}
