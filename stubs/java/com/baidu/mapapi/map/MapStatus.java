// Stand-in for the Baidu Map SDK's MapStatus (the vendor SDK is not served): a map's centre, zoom and the
// visible box. A status the app builds has no bound; the one getMapStatus gives has the bound the map computed.
package com.baidu.mapapi.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus implements Parcelable {
    public final LatLng target;
    /** Float.NaN in a built status that set no zoom: the map keeps its own zoom then. */
    public final float zoom;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + ", bound: " + bound;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(target, flags);
        dest.writeFloat(zoom);
        dest.writeParcelable(bound, flags);
    }

    public static final Creator<MapStatus> CREATOR = new Creator<MapStatus>() {
        @Override
        public MapStatus createFromParcel(Parcel source) {
            LatLng target = source.readParcelable(LatLng.class.getClassLoader());
            float zoom = source.readFloat();
            LatLngBounds bound = source.readParcelable(LatLngBounds.class.getClassLoader());
            return new MapStatus(target, zoom, bound);
        }

        @Override
        public MapStatus[] newArray(int size) {
            return new MapStatus[size];
        }
    };

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, null);
        }
    }
}
