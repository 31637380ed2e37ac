// Stand-in for the Baidu Map SDK's MapView (the vendor SDK is not served and renders with native code).
// A FrameLayout that hosts one BaiduMap: it gives the map its size, draws the map's markers (their icons),
// lines, areas and "my location" dot over a plain background, lays out the info window's view at its
// position, and turns touches into the map's listener calls (a tap clicks the top marker under it or the
// map; a drag moves the centre and reports start / change / finish). No tiles, no zoom controls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
    static final int DOT_RADIUS = 12;
    private static final int DEFAULT_ICON_SIZE = 40;

    private final BaiduMap map;
    boolean loaded;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (SDKInitializer.getContext() == null) {
            SDKInitializer.initialize(context);
        }
        map = new BaiduMap(this);
        setWillNotDraw(false);
        // A flat colour stands in for the base map: unlike the SDK's MapView, this view draws no
        // tiles, roads or places.
        setBackgroundColor(Color.rgb(0xf5, 0xf3, 0xef));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The body is empty here, while the SDK expects this call from the activity's onResume to
     * resume the map.
     */
    public void onResume() {
    }

    /**
     * The body is empty here, while the SDK expects this call from the activity's onPause to pause
     * the map.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * Ignored here, as is setScaleControlPosition below: the SDK moves its zoom and scale controls
     * to the point, but this view draws neither.
     */
    public void setZoomControlsPosition(Point point) {
    }

    public void setScaleControlPosition(Point point) {
    }

    /** The map's width in pixels: the view's, or the screen's before the view is laid out. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
    }

    void showInfoWindow(InfoWindow infoWindow) {
        if (infoWindow.view.getParent() == null) {
            addView(infoWindow.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    void hideInfoWindow(InfoWindow infoWindow) {
        if (infoWindow.view.getParent() == this) {
            removeView(infoWindow.view);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow infoWindow = map.infoWindow;
        if (infoWindow != null && infoWindow.view.getParent() == this) {
            View child = infoWindow.view;
            Point point = map.getProjection().toScreenLocation(infoWindow.position);
            int x = point.x - child.getMeasuredWidth() / 2;
            int y = point.y + infoWindow.yOffset - child.getMeasuredHeight();
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    static List<Overlay> drawingOrder(List<Overlay> overlays) {
        List<Overlay> sorted = new ArrayList<>(overlays);
        // Raised overlays last; then by z-index. Stable: otherwise equal ones keep the order they were added in.
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.raised != b.raised ? Long.compare(a.raised, b.raised) : Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return sorted;
    }

    static Rect iconRect(Projection projection, Marker marker) {
        Point point = projection.toScreenLocation(marker.position);
        int width = marker.icon != null && marker.icon.bitmap != null ? marker.icon.bitmap.getWidth() : DEFAULT_ICON_SIZE;
        int height = marker.icon != null && marker.icon.bitmap != null ? marker.icon.bitmap.getHeight() : DEFAULT_ICON_SIZE;
        int left = Math.round(point.x - marker.anchorX * width);
        int top = Math.round(point.y - marker.anchorY * height);
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Overlay overlay : drawingOrder(map.overlays)) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                if (marker.icon != null && marker.icon.bitmap != null && !marker.icon.bitmap.isRecycled()) {
                    paint.setAlpha(Math.round(marker.alpha * 255));
                    Rect rect = iconRect(projection, marker);
                    canvas.drawBitmap(marker.icon.bitmap, rect.left, rect.top, paint);
                    paint.setAlpha(255);
                }
            } else if (overlay instanceof Polyline) {
                Polyline polyline = (Polyline) overlay;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(polyline.color);
                paint.setStrokeWidth(polyline.width);
                paint.setPathEffect(polyline.dottedLine ? new DashPathEffect(new float[]{10, 10}, 0) : null);
                canvas.drawPath(path(projection, polyline.points, false), paint);
                paint.setPathEffect(null);
            } else if (overlay instanceof Polygon) {
                Polygon polygon = (Polygon) overlay;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(polygon.fillColor);
                canvas.drawPath(path(projection, polygon.points, true), paint);
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            Point point = projection.toScreenLocation(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x2f, 0x80, 0xed));
            canvas.drawCircle(point.x, point.y, DOT_RADIUS, paint);
        }
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touched(event);
        // Only taps and one-finger drags are handled: unlike the SDK, a pinch or a double tap
        // never changes the zoom.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!map.uiSettings.scrollGesturesEnabled) {
                    return true;
                }
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.beginChange(BaiduMap.REASON_GESTURE);
                }
                if (dragging) {
                    map.moveBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.endChangeLater();
                } else {
                    map.tap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.endChangeLater();
                }
                return true;
            default:
                return true;
        }
    }
}
