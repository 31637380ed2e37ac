/*
 * Holds an immutable axis-aligned rectangle, given as minX, maxX, minY, maxY in that order, with
 * its center computed once at construction. The contains checks treat edges as inside, while
 * intersects uses strict comparisons, so rectangles that only share an edge do not intersect.
 */
package cn.com.dradafen.utils.geo;

public class Bounds {
    public final double minX;
    public final double maxX;
    public final double minY;
    public final double maxY;
    public final double centerX;
    public final double centerY;

    public Bounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;

        // Example: minX 0 and maxX 10 give centerX 5.
        centerX = (minX + maxX) / 2;
        centerY = (minY + maxY) / 2;
    }

    public boolean contains(double x, double y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }

    public boolean containsBounds(Bounds bounds) {
        return (bounds.minX >= minX) && (bounds.maxX <= maxX) && (bounds.minY >= minY) && (bounds.maxY <= maxY);
    }

    public boolean containsPoint(Point2 point) {
        return contains(point.x, point.y);
    }

    public boolean intersects(double minX, double maxX, double minY, double maxY) {
        return minX < this.maxX && this.minX < maxX && minY < this.maxY && this.minY < maxY;
    }

    public boolean intersects(Bounds other) {
        return intersects(other.minX, other.maxX, other.minY, other.maxY);
    }
}
