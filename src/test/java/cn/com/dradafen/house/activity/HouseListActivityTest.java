package cn.com.dradafen.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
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
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.house.adapter.HouseListAdapter2;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.utils.AppState;

/** The sale list's filter tabs: district/block, price and rooms narrow the list; "不限" restores it. */
@RunWith(RobolectricTestRunner.class)
public class HouseListActivityTest {
    @Test
    public void filtersNarrowTheListAndClearingRestoresIt() throws Exception {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        // the options are loaded by MainActivity, which opens this list from its empty chat list
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.await(() -> AppState.getOptionList() != null);
        ((MainActivity) main).im_list_empty_onclick(null);
        Activity list = Screens.next(main);
        ListView rows = list.findViewById(R.id.listview);
        assertTrue(Screens.await(() -> ids(rows).size() == 10));

        tap(list, "区域");
        tap(list, "朝阳");
        tap(list, "望京");
        assertTrue(Screens.await(() -> ids(rows).equals(List.of("bj-s4", "bj-s3", "bj-s2"))));
        tap(list, "总价");
        tap(list, "300-600万");
        assertTrue(Screens.await(() -> ids(rows).equals(List.of("bj-s4", "bj-s3"))));
        tap(list, "望京");
        tap(list, "不限");
        assertTrue(Screens.await(() -> ids(rows).equals(List.of("bj-s11", "bj-s5", "bj-s4", "bj-s3", "bj-s1"))));

        // a row's call button shows in it and dials the house's agent (王经纪)
        View call = ((View) Screens.find(rows, "五道口嘉园 1室1厅 简装").getParent()).findViewById(R.id.phone);
        assertTrue(Screens.reached(call));
        Screens.tap(call);
        assertEquals("tel:13800000001", shadowOf(list).getNextStartedActivity().getDataString());

        rows.performItemClick(rows.getChildAt(1), 1, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bj-s11", opened.getStringExtra("houseid"));

        // the title bar's message and map buttons show their pictures: messages ask for a sign-in, the map opens the houses on it
        View messages = list.findViewById(R.id.layout_msg);
        assertTrue(Screens.onScreen(messages) && messages.getBackground() != null);
        Screens.tap(messages);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        ImageView map = list.findViewById(R.id.title_right);
        assertTrue(Screens.pictured(map));
        Screens.tap(map);
        assertEquals(HouseOnMapActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rentListFromSearchConditionShowsItsHouses() throws Exception {
        // as the search screen opens it for its rent condition "整租"
        Activity list = openList(2, "search", "r1");
        ListView rows = list.findViewById(R.id.listview);
        assertTrue(Screens.await(() -> ids(rows).equals(List.of("bj-r5", "bj-r3", "bj-r2", "bj-r1"))));
        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("租金"));
        // the filter bar lies over the room the list's header keeps for it, above the first row
        View bar = list.findViewById(R.id.expand_tabview);
        assertTrue(Screens.onScreen(rows.getChildAt(1)));
        int[] barAt = new int[2];
        int[] rowAt = new int[2];
        bar.getLocationOnScreen(barAt);
        rows.getChildAt(1).getLocationOnScreen(rowAt);
        assertTrue(barAt[1] + bar.getHeight() + " > " + rowAt[1], barAt[1] + bar.getHeight() <= rowAt[1]);

        rows.performItemClick(rows.getChildAt(1), 1, 0);
        assertEquals("bj-r5", shadowOf(list).getNextStartedActivity().getStringExtra("houseid"));
    }

    @Test
    public void aPriceRangeTypedOnTheMapNarrowsTheListAndNamesItsTab() throws Exception {
        // as the map's 列表 opens it after 450 / 800 typed on the map's price menu
        Activity list = openList(1, "house_list_map", "i1-c450,800");
        ListView rows = list.findViewById(R.id.listview);
        assertTrue(Screens.await(() -> ids(rows).equals(List.of("bj-s12", "bj-s9", "bj-s5", "bj-s4", "bj-s1"))));
        assertTrue(Screens.texts(list.findViewById(R.id.expand_tabview)).contains("450-800万"));
    }

    @Test
    public void tappingTheLoadingFooterOpensNothing() throws Exception {
        // 14 houses for sale: the first page shows 10 and ends in the loading footer
        Activity list = openList(1, "search", "");
        ListView rows = list.findViewById(R.id.listview);
        assertTrue(Screens.await(() -> ids(rows).size() == 10));
        int footer = rows.getCount() - 1;
        View footerView = rows.getAdapter().getView(footer, null, rows);
        assertTrue(Screens.texts(footerView).contains("加载中…"));
        shadowOf(list).clearNextStartedActivities();
        rows.performItemClick(footerView, footer, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** Stopping at the end again while the next page is on its way asks for no second page: each page is appended once, in order. */
    @Test
    public void aSecondStopAtTheEndWaitsForThePendingPage() throws Exception {
        Screens.servers();
        com.alibaba.fastjson.JSONArray houses = appserver.AppServer.data("detail").getJSONArray("houses");
        List<Object> added = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            com.alibaba.fastjson.JSONObject copy = (com.alibaba.fastjson.JSONObject) houses.getJSONObject(0).clone();
            copy.put("id", "bj-extra" + i);
            added.add(copy);
        }
        houses.addAll(added);
        try {
            // 21 houses for sale: three pages of 10
            Activity list = openList(1, "search", "");
            ListView rows = list.findViewById(R.id.listview);
            assertTrue(Screens.await(() -> ids(rows).size() == 10));
            rows.setSelection(rows.getCount() - 1);
            Screens.frame();
            ((HouseListActivity) list).onScrollStateChanged(rows, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            ((HouseListActivity) list).onScrollStateChanged(rows, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            Screens.settle();
            assertEquals(20, ids(rows).size());
        } finally {
            houses.removeAll(added);
        }
    }

    /** The list as another screen opens it (the options loaded by MainActivity first), with no key words typed. */
    private static Activity openList(int houseType, String from, String q) throws Exception {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.await(() -> AppState.getOptionList() != null);
        return Screens.open(new Intent(main, HouseListActivity.class).putExtra("house_type", houseType)
                .putExtra("from", from).putExtra("q", q).putExtra("key_words", ""));
    }

    public static List<String> ids(ListView rows) {
        List<String> ids = new ArrayList<>();
        if (rows.getAdapter() != null && rows.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof HouseBean) {
                    ids.add(((HouseBean) item).getId());
                }
            }
        }
        return ids;
    }

    /** Clicks the shown view whose text is {@code text} (the last one in the tree). */
    public static void tap(Activity screen, String text) {
        View found = find(screen.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + Screens.texts(screen.getWindow().getDecorView()));
        }
        found.performClick();
        Screens.settle();
    }

    private static View find(View root, String text) {
        View found = null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            found = root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = find(((ViewGroup) root).getChildAt(i), text);
                found = child == null ? found : child;
            }
        }
        return found;
    }
}
