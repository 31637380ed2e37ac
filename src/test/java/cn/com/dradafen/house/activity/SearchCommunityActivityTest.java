/*
 * Tests SearchCommunityActivity with Robolectric. With location permissions granted before the
 * test, the screen, opened for 北京/bj, lists nearby communities nearest first. Picking one returns
 * its sinaid as the activity result, and reopening the screen lists the pick under recent picks.
 */
package cn.com.dradafen.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.utils.AppState;

/** Picking the community of one's house: the nearby ones where the device is, and the recent picks. */
@RunWith(RobolectricTestRunner.class)
public class SearchCommunityActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        Screens.servers();
        AppState.saveCity(app, "北京", "bj");
        // Grants fine and coarse location so the screen can place the device and fill the nearby
        // list.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void nearbyCommunitiesComeNearestFirstAndAPickIsOfferedAgainAsRecent() throws Exception {
        // The same intent is reused at the reopen, so the second screen gets the same city.
        Intent intent = new Intent(app, SearchCommunityActivity.class).putExtra("cityName", "北京").putExtra("cityCode", "bj");
        Activity search = Screens.open(intent);
        ListView nearby = search.findViewById(R.id.listview_nearby);
        assertTrue(Screens.await(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 0));
        StringBuilder names = new StringBuilder();
        // Reads every row through the adapter, not only the rows laid out on screen. Each row's
        // texts print as one bracketed group, which gives the expected string.
        for (int i = 0; i < nearby.getAdapter().getCount(); i++) {
            names.append(Screens.texts(nearby.getAdapter().getView(i, null, nearby)));
        }
        // the device is at 朝阳公园; 回龙观 is too far and 陆家嘴 another city
        assertEquals("[朝阳公园小区][团结湖北里][团结湖小区][朝阳公园一号][国贸公寓][东直门公寓][朝阳门外大街小区]", names.toString());
        // scrolled to, the farthest of them and the section's title lie inside the window
        assertTrue(Screens.reached(nearby.getChildAt(nearby.getChildCount() - 1)) && Screens.reached(search.findViewById(R.id.tv_nearby)));

        // Row 0, 朝阳公园小区, has the id bj-c1, which comes back as sinaid.
        nearby.performItemClick(nearby.getAdapter().getView(0, null, nearby), 0, 0);
        assertEquals("bj-c1", shadowOf(search).getResultIntent().getStringExtra("sinaid"));
        Activity again = Screens.open(intent);
        ListView recent = again.findViewById(R.id.listview_record);
        // The reopened screen's recent list starts with the community just picked.
        assertEquals("[朝阳公园小区]", Screens.texts(recent.getAdapter().getView(0, null, recent)).toString());
    }
}
