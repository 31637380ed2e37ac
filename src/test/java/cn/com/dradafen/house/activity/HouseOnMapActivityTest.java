/*
 * Tests the map search screen, opened before each test as the sale list opens it, for houses for
 * sale in bj with the city list stored and location granted. Tests wait for bubbles from the test
 * server and read them through MapScreens. They tap markers found by their text, and drive the
 * menu bar's 区域 and 总价 menus, the search box, the locate button and the nearby tabs. Each step is
 * checked through the bubbles, overlays, map status, dialogs or started intents that follow. The
 * local find searches by exact text, and bubble turns a bubble's text into its marker.
 */
package cn.com.dradafen.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import appserver.AppServer;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.map.MapScreens;
import cn.com.dradafen.search.activity.SearchActivity;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.PrefsUtil;

/** Map search: districts, blocks, communities as bubbles; a community's houses; the list. */
@RunWith(RobolectricTestRunner.class)
public class HouseOnMapActivityTest {
    /**
     * The map screen opened before each test; tests that open another city's map reuse its intent.
     */
    private Activity map;
    /**
     * The MapView found in the screen's tree, whose bubbles, overlays and map status the tests
     * read.
     */
    private MapView mapView;

    @Before
    public void openFromTheSaleList() throws Exception {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        // The city list is stored from the test server's own data, so the screen has it without
        // asking for it.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "cityInfo", AppServer.data("data").getString("cities"));
        // Location permissions are granted up front, so the locate button is exercised without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseOnMapActivity.class);
        // The extras a sale list would pass: from house_list, house type 1 (sale) and an empty
        // query.
        intent.putExtra("from", "house_list");
        intent.putExtra("house_type", 1);
        intent.putExtra("q", "");
        map = Screens.open(intent);
        mapView = MapScreens.find(map.getWindow().getDecorView(), MapView.class);
    }

    /** (with the markers at their drawn sizes: a block's two communities stand one above the other) */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void zoomsFromDistrictsToACommunitysHousesAndTheList() throws Exception {
        // The bubbles come from the server after the screen opens, so the first one is awaited; at
        // city level each district shows its house count.
        assertTrue(Screens.await(() -> MapScreens.bubbles(mapView).contains("朝阳 7")));
        assertEquals(Set.of("朝阳 7", "海淀 3", "东城 1"), new HashSet<>(MapScreens.bubbles(mapView)));

        // at the window's size each tapped place shows all its parts
        MapScreens.tap(mapView, bubble("朝阳 7"));
        // A district's bubble gives way to its blocks, a block's to its communities, and a
        // community's opens a dialog listing its houses.
        assertTrue(Screens.await(() -> Set.of("望京 3", "国贸 1", "朝阳公园 3").equals(new HashSet<>(MapScreens.bubbles(mapView)))));

        MapScreens.tap(mapView, bubble("望京 3"));
        assertTrue(Screens.await(() -> Set.of("望京花园 2", "望京西园 1").equals(new HashSet<>(MapScreens.bubbles(mapView)))));

        MapScreens.tap(mapView, bubble("望京花园 2"));
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("望京花园 南北两居")));

        // The 列表 button starts the house list for the same house type.
        map.findViewById(R.id.map_houselist_lay).performClick();
        Intent list = shadowOf(map).getNextStartedActivity();
        assertEquals(HouseListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("house_type", 0));

        // 区域: a district's blocks stand beside it; the block picked there shows its communities
        View root = map.getWindow().getDecorView();
        ((View) find(map.findViewById(R.id.menuBar), "区域").getParent()).performClick();
        Screens.settle();
        // The menu was opened through the 区域 label's parent, which is the view taking the click;
        // picking 朝阳 then shows its blocks.
        TextView district = Screens.find(root, "朝阳");
        Screens.tap(district);
        Screens.settle();
        TextView block = Screens.find(root, "国贸");
        int[] at = new int[2];
        int[] beside = new int[2];
        district.getLocationInWindow(at);
        block.getLocationInWindow(beside);
        // The block list must sit to the right of the district list, with the block's top level
        // with the picked district's.
        assertTrue(Screens.onScreen(block) && beside[0] >= at[0] + district.getWidth() && beside[1] == at[1]);
        Screens.tap(block);
        // A block picked in the menu shows only that block's communities.
        assertTrue(Screens.await(() -> List.of("国贸公寓 1").equals(MapScreens.bubbles(mapView))));
    }

    @Test
    public void filtersChangeTheBubblesAndTheSearchBoxJumpsToABlock() throws Exception {
        assertTrue(Screens.await(() -> MapScreens.bubbles(mapView).contains("朝阳 7")));
        View menuBar = map.findViewById(R.id.menuBar);
        // the preset 1000万以上 has no upper bound: 朝阳's 1150万 and 1280万, 海淀's 1060万 and 1320万
        ((View) find(menuBar, "总价").getParent()).performClick();
        Screens.settle();
        Screens.tap(Screens.find(map.getWindow().getDecorView(), "1000万以上"));
        // The preset takes effect only once price_confirm_tv is clicked; four prices of 1000万 or
        // more leave two houses each in 朝阳 and 海淀.
        map.findViewById(R.id.price_confirm_tv).performClick();
        assertTrue(Screens.await(() -> Set.of("朝阳 2", "海淀 2").equals(new HashSet<>(MapScreens.bubbles(mapView)))));
        ((View) find(menuBar, "1000万以上").getParent()).performClick();
        // Once chosen, the preset's text becomes the tab's label, so the menu is reopened through
        // that label.
        Screens.settle();
        ((EditText) map.findViewById(R.id.price_start_et)).setText("0");
        ((EditText) map.findViewById(R.id.price_end_et)).setText("500");
        // Typed bounds of 0 and 500 replace the preset, leaving one house each in 朝阳 and 东城.
        map.findViewById(R.id.price_confirm_tv).performClick();
        assertTrue(Screens.await(() -> Set.of("朝阳 1", "东城 1").equals(new HashSet<>(MapScreens.bubbles(mapView)))));

        View searchBox = map.findViewById(R.id.tv_map_search);
        // The search box is opened with a raw down/up touch pair at (5, 5), as a finger would open
        // it.
        long now = SystemClock.uptimeMillis();
        searchBox.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        searchBox.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("house_map", search.getStringExtra("from"));
        // the search screen hands back the block picked there
        shadowOf(map).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("BlockName", "望京"));
        // The map jumps to the block handed back, showing only its communities at zoom 16.
        assertTrue(Screens.await(() -> List.of("望京西园 1").equals(MapScreens.bubbles(mapView))));
        assertEquals(16f, mapView.getMap().getMapStatus().zoom, 0f);

        // the title bar's message and back buttons show their pictures: messages ask for a sign-in, back goes to the sale list
        View messages = map.findViewById(R.id.layout_msg);
        assertTrue(Screens.onScreen(messages) && messages.getBackground() != null);
        Screens.tap(messages);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        ImageView back = map.findViewById(R.id.iv_back);
        assertTrue(Screens.pictured(back));
        Screens.tap(back);
        assertEquals(HouseListActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locatesMeAndOffersTheLocatedCityWhenItDiffers() throws Exception {
        assertTrue(Screens.await(() -> MapScreens.bubbles(mapView).contains("朝阳 7")));
        // the locate button shows its picture over the map
        ImageView locate = map.findViewById(R.id.iv_map_location);
        assertTrue(Screens.pictured(locate));
        // Locating centres the map on latitude 39.94 and zooms in far enough to show the community
        // bubbles there.
        Screens.tap(locate);
        assertTrue(Screens.await(() -> MapScreens.bubbles(mapView).contains("朝阳公园小区 2")));
        assertEquals(39.94, mapView.getMap().getMapStatus().target.latitude, 1e-6);

        // This property makes the next fix a point in 上海市; since that differs from the chosen 北京,
        // locating asks whether to switch cities.
        System.setProperty("baidu.location", "31.23,121.47,上海市,黄浦区");
        map.findViewById(R.id.iv_map_location).performClick();
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否切换到当前城市？")));
        // declined, the map stays in the chosen city where it was
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
        Screens.settle();
        assertEquals("北京", AppState.getCityName(map));
        assertEquals(39.94, mapView.getMap().getMapStatus().target.latitude, 1e-6);
        // accepted, with the city's options not loaded yet: the district menu offers the located city's districts
        map.findViewById(R.id.iv_map_location).performClick();
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog().isShowing()));
        // The current 区域 label is kept so the wait below can tell when the menu bar has been
        // rebuilt with new views.
        TextView beijing = find(map.findViewById(R.id.menuBar), "区域");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        // (the menus are rebuilt once the city's options have come)
        assertTrue(Screens.await(() -> find(map.findViewById(R.id.menuBar), "区域") != null && find(map.findViewById(R.id.menuBar), "区域") != beijing));
        ((View) find(map.findViewById(R.id.menuBar), "区域").getParent()).performClick();
        assertTrue(Screens.await(() -> Screens.texts(map.getWindow().getDecorView()).contains("浦东")));
    }

    /** Zoomed in, a tap on 交通 and then on 学校 shows the schools near the map's centre in place of the stops. */
    @Test
    public void aSecondNearbyTabShowsItsPlaces() throws Exception {
        assertTrue(Screens.await(() -> MapScreens.bubbles(mapView).contains("朝阳 7")));
        Screens.tap(map.findViewById(R.id.iv_map_location));
        assertTrue(Screens.await(() -> MapScreens.bubbles(mapView).contains("朝阳公园小区 2")));
        View root = map.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "交通"));
        Screens.settle();
        Screens.tap(Screens.find(root, "学校"));
        // Nearby places are the overlays whose extra info carries a name; exactly the two schools
        // must remain, and none of the stops.
        assertTrue(Screens.await(() -> {
            Set<String> places = new HashSet<>();
            for (Overlay overlay : mapView.getMap().getOverlays()) {
                if (overlay.getExtraInfo() != null && overlay.getExtraInfo().getString("name") != null) {
                    places.add(overlay.getExtraInfo().getString("name"));
                }
            }
            return Set.of("朝阳公园小学", "团结湖中学").equals(places);
        }));
    }

    /** A typed price longer than an int is taken as the range. */
    @Test
    public void aLongTypedPriceIsTakenAsTheRange() throws Exception {
        assertTrue(Screens.await(() -> MapScreens.bubbles(mapView).contains("朝阳 7")));
        ((View) find(map.findViewById(R.id.menuBar), "总价").getParent()).performClick();
        Screens.settle();
        ((EditText) map.findViewById(R.id.price_start_et)).setText("0");
        ((EditText) map.findViewById(R.id.price_end_et)).setText("3000000000");
        // 3000000000 is larger than Integer.MAX_VALUE (2147483647), yet the range is still
        // accepted and the tab names it as typed.
        map.findViewById(R.id.price_confirm_tv).performClick();
        assertTrue(Screens.await(() -> find(map.findViewById(R.id.menuBar), "0-3000000000万") != null));
    }

    /** A city whose options list no districts opens its map, its 区域 menu empty. */
    @Test
    public void aCityWithoutDistrictsOpensItsMap() throws Exception {
        JSONObject options = AppServer.data("data").getJSONObject("options").getJSONObject("gz").getJSONObject("house_option");
        // gz's district list is swapped for an empty array and put back in finally, so other tests
        // see the options unchanged.
        Object districts = options.put("distinct_block_option", new JSONArray());
        try {
            AppState.saveCity(RuntimeEnvironment.getApplication(), "广州", "gz");
            // Reopening the map's own intent with gz saved opens the 广州 map; its 区域 label must
            // still be there even with no districts.
            Activity gz = Screens.open(map.getIntent());
            Screens.settle();
            assertTrue(find(gz.findViewById(R.id.menuBar), "区域") != null);
        } finally {
            options.put("distinct_block_option", districts);
        }
    }

    /** Offline, a city whose options were never loaded opens its map, which waits for them. */
    @Test
    public void aCityWhoseOptionsCannotBeHadOpensItsMap() throws Exception {
        AppState.saveCity(RuntimeEnvironment.getApplication(), "广州", "gz");
        // With no active network, gz's options cannot be fetched; the map must open and not
        // finish.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity gz = Screens.open(map.getIntent());
        Screens.settle();
        assertTrue(!gz.isFinishing());
    }

    /**
     * Depth-first search for the first TextView below root whose text equals text exactly. The
     * root itself is never matched, visibility is not checked, and null means no match.
     */
    private static TextView find(View root, String text) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                    return (TextView) child;
                }
                TextView found = child instanceof ViewGroup ? find(child, text) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the marker that shows this text, so that MapScreens.tap can click it.
     */
    private Marker bubble(String text) {
        return MapScreens.marker(mapView, text);
    }
}
