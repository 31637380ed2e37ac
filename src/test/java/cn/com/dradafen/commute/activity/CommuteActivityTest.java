package cn.com.dradafen.commute.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.map.MapScreens;
import cn.com.dradafen.utils.AppState;

/** Commute search (issue 11, job 4): from the located place and the preset travel time to the houses on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class CommuteActivityTest {
    @Test
    public void showsTheCommunitiesAroundThePlaceAtTheTravelTimesZoom() throws Exception {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity commute = Screens.homeIcon("通勤找房");
        TextView name = commute.findViewById(R.id.tv_name);
        assertTrue(Screens.await(() -> "朝阳区".contentEquals(name.getText())));
        // the bar moves to its preset travel time once shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        commute.findViewById(R.id.tv_go).performClick();
        Activity map = Screens.next(commute);
        MapView mapView = MapScreens.find(map.getWindow().getDecorView(), MapView.class);

        assertTrue(Screens.await(() -> MapScreens.bubbles(mapView).contains("朝阳公园 3")));
        MapStatus status = mapView.getMap().getMapStatus();
        assertEquals(15f, status.zoom, 0f);
        assertEquals(39.94, status.target.latitude, 1e-6);
        assertEquals(116.48, status.target.longitude, 1e-6);
        assertTrue(Screens.texts(map.getWindow().getDecorView()).contains("地铁30分钟"));
    }
}
