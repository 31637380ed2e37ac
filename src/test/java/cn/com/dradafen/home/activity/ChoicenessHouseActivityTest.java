/*
 * A Robolectric test that opens the curated houses from a home icon and waits until the list's
 * adapter holds four house ids in a set order. It then picks a room count in the filter popup and
 * checks that one house remains. Finally it checks the dial intent and the intent that opens the
 * house detail. ids reads the adapter's houses directly.
 */
package cn.com.dradafen.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.home.adapter.HomeHouseAdapter2;
import cn.com.dradafen.house.activity.HouseDetailActivity;

/** The curated houses (the home tab's 精选房源 icon): the server's recommended sale houses, filtered by rooms; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class ChoicenessHouseActivityTest {
    @Test
    public void curatedHousesFilterByRoomsAndOpen() throws Exception {
        Screens.servers();
        Activity screen = Screens.homeIcon("精选房源");
        ListView rows = screen.findViewById(R.id.listview);
        // The list fills after the screen opens, so the exact ordered ids are awaited.
        assertTrue(Screens.await(() -> ids(rows).equals(List.of("bj-s12", "bj-s9", "bj-s6", "bj-s3"))));

        screen.findViewById(R.id.title_right1).performClick();
        // The screen keeps no handle to the filter popup it shows, so the test fetches it as the
        // application's latest popup window.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rooms = filter.getContentView().findViewById(R.id.listview_roomtype);
        assertEquals("三室", rooms.getAdapter().getItem(3).toString());
        // Position 3 was just checked to be 三室; the view argument may be null because only the
        // position and id reach the click listener.
        rooms.performItemClick(null, 3, 3);
        assertTrue(Screens.await(() -> ids(rows).equals(List.of("bj-s6"))));
        // the row's 打电话 dials its agent (李经纪)
        TextView call = Screens.find(rows, "打电话");
        assertTrue(Screens.reached(call));
        Screens.tap(call);
        assertEquals("tel:13800000002", shadowOf(screen).getNextStartedActivity().getDataString());

        // After filtering, the only row, at position 0, is bj-s6.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bj-s6", ((HouseBean) opened.getSerializableExtra("houseBean")).getId());
    }

    private static List<String> ids(ListView rows) {
        List<String> ids = new ArrayList<>();
        if (rows.getAdapter() != null) {
            // ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are
            // present, so it is unwrapped to reach HomeHouseAdapter2. An empty result while there
            // is no adapter keeps the await polling.
            ListAdapter adapter = rows.getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter() : rows.getAdapter();
            for (HouseBean house : ((HomeHouseAdapter2) adapter).getHouses()) {
                ids.add(house.getId());
            }
        }
        return ids;
    }
}
