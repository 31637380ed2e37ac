/*
 * Runs the commute search screen under Robolectric on a tall, wide screen, reaching it through the
 * home icon after starting the local servers and granting both location permissions. The first
 * test keeps the located district and the preset travel time and checks the map screen that 去
 * opens: its centre, its zoom, a community bubble and the travel label. The second types place
 * names into the search screen, hands the picked result back by hand, clears the recent list,
 * opens the map around the picked place and then restores the located place with 定位. There is no
 * @Before, so each test starts the servers itself.
 */
package cn.com.dradafen.commute.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.map.MapScreens;
import cn.com.dradafen.utils.AppState;

/** Commute search: from the located place and the preset travel time to the houses on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class CommuteActivityTest {
    @Test
    public void showsTheCommunitiesAroundThePlaceAtTheTravelTimesZoom() throws Exception {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        // Granted before the screen opens, since the first assertion waits for the located
        // district's name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity commute = Screens.homeIcon("通勤找房");
        TextView name = commute.findViewById(R.id.tv_name);
        // contentEquals compares the shown CharSequence, styled or not, with the plain string;
        // await polls until it matches.
        assertTrue(Screens.await(() -> "朝阳区".contentEquals(name.getText())));
        // the bar moves to its preset travel time once shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The map screen is opened from the commute screen, so Screens.next is read from commute
        // right after the click.
        commute.findViewById(R.id.tv_go).performClick();
        Activity map = Screens.next(commute);
        MapView mapView = MapScreens.find(map.getWindow().getDecorView(), MapView.class);

        // A bubble's text is a community name followed by a count, here 朝阳公园 with 3.
        assertTrue(Screens.await(() -> MapScreens.bubbles(mapView).contains("朝阳公园 3")));
        MapStatus status = mapView.getMap().getMapStatus();
        // A delta of 0 demands exactly zoom 15, the zoom this travel time is expected to set.
        assertEquals(15f, status.zoom, 0f);
        // The map is centred on the located place, 39.94 north and 116.48 east, to within 1e-6
        // degrees.
        assertEquals(39.94, status.target.latitude, 1e-6);
        assertEquals(116.48, status.target.longitude, 1e-6);
        // The label joins the travel mode and the preset minutes.
        assertTrue(Screens.texts(map.getWindow().getDecorView()).contains("地铁30分钟"));
    }

    /** A typed place lists the city's places that hold it; the one picked is where the houses are sought around. */
    @Test
    public void aTypedPlaceListsItsMatchesAndThePickedOneCentresTheHouses() throws Exception {
        Screens.servers();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity commute = Screens.homeIcon("通勤找房");
        commute.findViewById(R.id.tv_name).performClick();
        Activity search = Screens.next(commute);
        EditText field = search.findViewById(R.id.search_editText);
        ListView results = search.findViewById(R.id.search_result_listView);
        // the city's places whose names hold the typed words
        field.setText("中关村");
        // 中关村大厦 comes last in the list, so waiting for it means the whole list has been built.
        assertTrue(Screens.onScreen(Screens.find(results, "中关村大厦")));
        assertTrue(Screens.onScreen(Screens.shown(search.findViewById(R.id.cancel_tv), "取消")));
        // Compared as a list, so both the order and the count of the six matches must agree.
        assertEquals(List.of("中关村站", "中关村南", "中关村第一小学", "中关村超市", "工商银行中关村支行", "中关村大厦"), Screens.texts(results));
        field.setText("国贸大厦");
        TextView picked = Screens.find(results, "国贸大厦");
        // The full name narrows the matches down to a single row.
        assertEquals(List.of("国贸大厦"), Screens.texts(results));
        // The position comes from the row's own view; the row id 0 is not checked.
        results.performItemClick(picked, results.getPositionForView(picked), 0);
        assertTrue(search.isFinishing());
        // Robolectric does not pass a result from one activity back to another, so the search's
        // result code and intent are given to commute along with the intent it started for a
        // result.
        shadowOf(commute).receiveResult(shadowOf(commute).getNextStartedActivityForResult().intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("国贸大厦", ((TextView) commute.findViewById(R.id.tv_name)).getText().toString());
        // the search again lists the place among the recent ones; its delete button clears them
        commute.findViewById(R.id.tv_name).performClick();
        Activity again = Screens.next(commute);
        assertTrue(Screens.onScreen(Screens.find(again.getWindow().getDecorView(), "国贸大厦")));
        View delete = again.findViewById(R.id.search_record_delete);
        assertTrue(Screens.onScreen(delete));
        Screens.tap(delete);
        Screens.frame();
        // After the delete, no shown view holds the place's name.
        assertTrue(Screens.shown(again.getWindow().getDecorView(), "国贸大厦") == null);
        // Two seconds of main-looper time pass again, as in the first test, before 确定 is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Screens.tap(Screens.find(commute.getWindow().getDecorView(), "确定"));
        Activity map = Screens.next(commute);
        MapView mapView = MapScreens.find(map.getWindow().getDecorView(), MapView.class);
        // around 国贸大厦: the block of 国贸 beside it
        assertTrue(Screens.await(() -> MapScreens.bubbles(mapView).contains("国贸 1")));
        // The map is centred on the picked place, not on the located one.
        assertEquals(39.9115, mapView.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(116.466, mapView.getMap().getMapStatus().target.longitude, 1e-6);
        // 定位 puts the device's place back in place of the picked one
        Screens.tap(Screens.find(commute.getWindow().getDecorView(), "定位"));
        // The name goes back to the located district.
        assertTrue(Screens.await(() -> "朝阳区".contentEquals(((TextView) commute.findViewById(R.id.tv_name)).getText())));
    }
}
