/*
 * Holds latitude and longitude as public doubles that stay changeable after construction.
 */
package cn.com.dradafen.utils.holder;

public class Position {
    public double latitude;
    public double longitude;

    public Position(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
