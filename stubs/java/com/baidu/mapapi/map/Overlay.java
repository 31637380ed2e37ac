// Stand-in for the Baidu Map SDK's Overlay (the vendor SDK is not served): something added to a BaiduMap,
// with extra info, a z-index and removal.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    Bundle extraInfo;
    int zIndex;
    /** Set by Marker.setToTop: raised overlays draw above all others, the latest raised on top. */
    long raised;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    void changed() {
        if (map != null) {
            map.invalidate();
        }
    }
}
