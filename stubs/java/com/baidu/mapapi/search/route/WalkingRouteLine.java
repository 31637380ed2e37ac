// Stand-in for the Baidu Map SDK's WalkingRouteLine (the vendor route server cannot be had; none is made).
package com.baidu.mapapi.search.route;

public class WalkingRouteLine {
    int distance;
    int duration;

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
