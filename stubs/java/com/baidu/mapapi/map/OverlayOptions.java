// Stand-in for the Baidu Map SDK's OverlayOptions (the vendor SDK is not served): builds one Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
