/*
 * Two Robolectric tests of the sale-list tab in MainActivity. The first checks that the first page
 * holds ten houses, newest first. It then scrolls to the last row and reports an idle scroll,
 * which loads the remaining four. It also checks that a row tap opens HouseDetailActivity with
 * that house's id, and that the detail matches the row. The second starts with an empty saved
 * city, picks 北京 in the city picker, and expects the tab to fill with houses.
 */
package cn.com.dradafen.house.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.house.adapter.HouseListAdapter2;
import cn.com.dradafen.utils.AppState;

/** Main tab 1: the sale list pages in as it is scrolled, newest first; a tap opens the house. */
@RunWith(RobolectricTestRunner.class)
public class HouseListFragmentTest {
    @Test
    public void pagesLoadAsYouScrollAndTapOpensDetail() throws Exception {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_house_rb).performClick();
        Screens.settle();
        // If several HouseListFragment instances exist, the last one wins. If none is found, tab
        // stays null and the next line fails.
        Fragment tab = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HouseListFragment) {
                tab = f;
            }
        }
        ListView list = tab.getView().findViewById(R.id.listview);
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10));
        HouseListAdapter2 adapter = (HouseListAdapter2) list.getAdapter();
        // newest first: the data's sale houses are dated 12-02 (bj-s1) to 12-15 (bj-s14)
        assertEquals("bj-s14", adapter.getHouses().get(0).id);
        // Ten rows newest first run from bj-s14 down to bj-s5, the first page.
        assertEquals("bj-s5", adapter.getHouses().get(9).id);
        // rows shorter than the list, two or more on screen at once (each row was taller than the screen)
        assertTrue(Screens.onScreen(list));
        assertTrue(Screens.await(() -> list.getChildCount() >= 2));
        // The list does not scroll by itself here, so the test selects the last row, then measures
        // and lays the list out so row 9 counts as visible. Reporting SCROLL_STATE_IDLE to the
        // fragment then triggers the next page.
        list.setSelection(9);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        ((AbsListView.OnScrollListener) tab).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 14 is the ten already loaded plus the four left, bj-s4 to bj-s1.
        assertTrue(Screens.await(() -> adapter.getCount() == 14));
        HouseBean last = adapter.getHouses().get(13);
        assertEquals("bj-s1", last.id);

        // The listener gets position 0, whatever child is passed, so the tapped house is bj-s14.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bj-s14", opened.getStringExtra("houseid"));
        // its detail comes from the same record as its row
        Activity detail = Screens.open(opened);
        assertNotNull(Screens.find(detail.getWindow().getDecorView(), "东直门公寓 5室2厅 豪装"));
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).containsAll(List.of("2950", "260.0m²")));
    }

    @Test
    public void theCityPickedAtTheFirstStartFillsTheTab() throws Exception {
        Screens.servers();
        // a first start: no city yet when the main page opens under the city picker
        AppState.saveCity(RuntimeEnvironment.getApplication(), "", "");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View root = main.getWindow().getDecorView();
        Screens.tap(root.findViewById(R.id.tv_city));
        Activity picker = Screens.next(main);
        Screens.find(picker.getWindow().getDecorView(), "北京").performClick();
        // The picker closes once a city is chosen, and the test waits for that before switching
        // tabs.
        assertTrue(Screens.await(picker::isFinishing));
        main.findViewById(R.id.main_house_rb).performClick();
        assertTrue(Screens.texts(root).toString(), Screens.find(root, "东直门公寓 5室2厅 豪装") != null);
        // 暂无房源 is the empty-list notice, so it must not be shown once the city has filled the tab.
        assertTrue(Screens.shown(root, "暂无房源") == null);
    }
}
