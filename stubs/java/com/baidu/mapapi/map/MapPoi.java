// Stand-in for the Baidu Map SDK's MapPoi (the vendor SDK is not served): a place drawn by the base map.
// The stand-in draws no places, so nothing makes one; the app only names the type in its listeners.
package com.baidu.mapapi.map;

public final class MapPoi {
    MapPoi() {
    }
}
