package cn.com.dradafen.utils.geo;

import com.baidu.mapapi.model.LatLng;

/**
 * Maps between latitude/longitude and pixel coordinates on a square world of worldSize pixels per
 * side.
 */
public class SphericalMercator {

    final double worldSize;

    /**
     * Construct a Spherical Mercator helper class with the provided world
     * pixel size.
     */
    public SphericalMercator(double worldSize) {
        this.worldSize = worldSize;
    }

    /**
     * Convert a pixel location to a latitude longitude pair.
     *
     * @param p A pixel location.
     * @return A latitude longitude pair.
     */
    public LatLng toLatLng(Point2 p) {
        // Inverse of toPoint. With worldSize 256, Point2(128, 128) gives longitude 0 and latitude
        // 0.
        double lon = ((p.x / worldSize) - 0.5) * 360.0;
        double lat = 90.0 -
                Math.toDegrees(Math.atan(Math.exp(-(0.5 - (p.y / worldSize)) * 2.0 * Math.PI)) * 2.0);

        return new LatLng(lat, lon);
    }

    /**
     * Convert a latitude longitude to a pixel location.
     *
     * @param latLng A latitude longitude pair.
     * @return A pixel location.
     */
    public Point2 toPoint(LatLng latLng) {
        // x and y are first in 0..1 and then scaled by worldSize. With worldSize 256, LatLng(0,
        // 90) gives (192, 128).
        double x = (latLng.longitude) / 360 + 0.5;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        // y grows southward, so north gives smaller y. Latitude ±90 makes siny ±1, and y becomes
        // infinite.
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + 0.5;

        return new Point2(x * worldSize, y * worldSize);
    }
}
