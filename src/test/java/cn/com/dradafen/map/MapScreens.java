package cn.com.dradafen.map;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.map.bean.MapSearchBean;

/** What the map tests share: the map view of a screen, its bubbles (as "name count"), and taps on them. */
public final class MapScreens {
    private MapScreens() {
    }

    /** The first view of {@code type} under {@code root}. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The map's markers that carry a search result, as "name count" in the order they were added. */
    public static List<String> bubbles(MapView map) {
        List<String> out = new ArrayList<>();
        for (Overlay overlay : map.getMap().getOverlays()) {
            String label = label(overlay);
            if (label != null) {
                out.add(label);
            }
        }
        return out;
    }

    /** The bubble labelled {@code label}. */
    public static Marker marker(MapView map, String label) {
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (label.equals(label(overlay))) {
                return (Marker) overlay;
            }
        }
        throw new AssertionError("no bubble " + label + " in " + bubbles(map));
    }

    /** A finger tap on the map view where {@code marker} stands. */
    public static void tap(MapView map, Marker marker) {
        android.graphics.Point point = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y - 2, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y - 2, 0);
        map.dispatchTouchEvent(down);
        map.dispatchTouchEvent(up);
    }

    private static String label(Overlay overlay) {
        Serializable bean = overlay instanceof Marker && overlay.getExtraInfo() != null ? overlay.getExtraInfo().getSerializable("bean") : null;
        if (bean instanceof MapSearchBean.DistrictBlockBean) {
            return ((MapSearchBean.DistrictBlockBean) bean).getName() + " " + ((MapSearchBean.SearchBaseBean) bean).getSearch_count();
        }
        if (bean instanceof MapSearchBean.SinaidBean) {
            return ((MapSearchBean.SinaidBean) bean).getCommunityname() + " " + ((MapSearchBean.SearchBaseBean) bean).getSearch_count();
        }
        return null;
    }
}
