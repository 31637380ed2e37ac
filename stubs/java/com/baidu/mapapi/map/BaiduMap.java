// Stand-in for the Baidu Map SDK's BaiduMap (the vendor SDK is not served and renders with native code).
// It keeps the map's real state: the current MapStatus (its bound computed from target, zoom and the
// view's size by Projection), the overlays added, the info window, "my location", and the listeners,
// which it calls when the status changes (setMapStatus / animateMapStatus / a drag on the MapView) and
// when the MapView is tapped or first laid out. It draws nothing but markers, lines and areas.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    /** Reasons given to OnMapStatusChangeListener.onMapStatusChangeStart(MapStatus, int). */
    static final int REASON_GESTURE = 1;
    static final int REASON_API_ANIMATION = 2;

    final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int mapType = MAP_TYPE_NORMAL;
    private float maxZoom = 21f;
    private float minZoom = 4f;
    // Until the app moves it, the map opens on Beijing's centre at a city-wide zoom.
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    final List<Overlay> overlays = new ArrayList<>();
    InfoWindow infoWindow;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    final UiSettings uiSettings = new UiSettings();
    private long pendingFinish;
    private long raisedCount;

    OnMapStatusChangeListener statusChangeListener;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;
    OnMapLoadedCallback mapLoadedCallback;
    OnMapTouchListener mapTouchListener;
    OnMyLocationClickListener myLocationClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        zoom = clampZoom(zoom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.mapWidth(), view.mapHeight());
    }

    public MapStatus getMapStatus() {
        Projection projection = getProjection();
        LatLng southwest = projection.fromScreen(0, view.mapHeight());
        LatLng northeast = projection.fromScreen(view.mapWidth(), 0);
        return new MapStatus(target, zoom, new LatLngBounds(northeast, southwest));
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update);
    }

    /**
     * Applies the update at once and tells the listener: start (with the old status), then, once the
     * main looper runs, change and finish (with the new one). A newer change replaces a pending finish.
     */
    private void changeStatus(MapStatusUpdate update) {
        beginChange(REASON_API_ANIMATION);
        if (update.bounds != null) {
            LatLngBounds bounds = update.bounds;
            target = bounds.getCenter();
            // The zoom at which the box just fits: measured at zoom 20, its size halves per level below.
            Projection unit = new Projection(target, 20f, 256, 256);
            android.graphics.Point ne = unit.toScreenLocation(bounds.northeast);
            android.graphics.Point sw = unit.toScreenLocation(bounds.southwest);
            double boxWidth = Math.max(1e-9, Math.abs(ne.x - sw.x));
            double boxHeight = Math.max(1e-9, Math.abs(sw.y - ne.y));
            double fit = Math.min(view.mapWidth() / boxWidth, view.mapHeight() / boxHeight);
            zoom = clampZoom((float) (20 + Math.log(fit) / Math.log(2)));
        }
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = clampZoom(update.zoom);
        }
        view.requestLayout();
        view.invalidate();
        endChangeLater();
    }

    void beginChange(int reason) {
        if (statusChangeListener != null) {
            MapStatus status = getMapStatus();
            statusChangeListener.onMapStatusChangeStart(status);
            statusChangeListener.onMapStatusChangeStart(status, reason);
        }
    }

    void endChangeLater() {
        final long id = ++pendingFinish;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id == pendingFinish && statusChangeListener != null) {
                    MapStatus status = getMapStatus();
                    statusChangeListener.onMapStatusChange(status);
                    statusChangeListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    /** A drag on the view: the centre moves by the given pixels, with no listener call. */
    void moveBy(float dx, float dy) {
        Projection projection = getProjection();
        target = projection.fromScreen(view.mapWidth() / 2.0 - dx, view.mapHeight() / 2.0 - dy);
        view.requestLayout();
        view.invalidate();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(getMapStatus());
        }
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    /** The overlays on the map, in drawing order. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            invalidate();
        }
    }

    void toTop(Overlay overlay) {
        overlay.raised = ++raisedCount;
        invalidate();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        invalidate();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        this.infoWindow = infoWindow;
        view.showInfoWindow(infoWindow);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.hideInfoWindow(infoWindow);
            infoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        invalidate();
    }

    void invalidate() {
        view.invalidate();
    }

    /** A tap at a view point: my-location dot, then the top marker under it, then the map itself. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        if (myLocationEnabled && myLocationData != null && myLocationClickListener != null) {
            android.graphics.Point p = projection.toScreenLocation(new LatLng(myLocationData.latitude, myLocationData.longitude));
            if (Math.abs(p.x - x) <= MapView.DOT_RADIUS * 2 && Math.abs(p.y - y) <= MapView.DOT_RADIUS * 2
                    && myLocationClickListener.onMyLocationClick()) {
                return;
            }
        }
        if (markerClickListener != null) {
            List<Overlay> drawn = MapView.drawingOrder(overlays);
            for (int i = drawn.size() - 1; i >= 0; i--) {
                if (drawn.get(i) instanceof Marker) {
                    Marker marker = (Marker) drawn.get(i);
                    if (MapView.iconRect(projection, marker).contains((int) x, (int) y)) {
                        markerClickListener.onMarkerClick(marker);
                        return;
                    }
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreen(x, y));
        }
    }

    void touched(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    void loaded() {
        if (mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (view.loaded) {
            // Set after the view was first laid out: the map is loaded already, tell at once (on the looper).
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loaded();
                }
            });
        }
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }
}
