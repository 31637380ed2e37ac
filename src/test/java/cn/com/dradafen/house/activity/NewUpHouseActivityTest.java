/*
 * Tests two screens with Robolectric: the nearby-communities list, opened around one community,
 * and the list of newly listed houses from followed communities, reached through the 新上房源 home
 * icon. Before each test a city and a signed-in user are saved, and Screens.servers() is set up.
 * The second test follows bj-c1 through ServiceApi.collectFavorite and waits for its callback
 * before opening the list, and forget deletes that follow afterwards. The favourite toggled in a
 * row's swipe menu is checked on a freshly opened NewHouseDetailActivity, so the state under test
 * is the server's, not the row's. label searches a row's view tree for a swipe-menu item by its
 * text.
 */
package cn.com.dradafen.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.HttpClient;

/** Nearby communities, and the houses newly listed in the communities one follows. */
@RunWith(RobolectricTestRunner.class)
public class NewUpHouseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so that every screen opens with 北京/bj as the city and a saved user.
     */
    @Before
    public void signIn() {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        UserInfoBean user = new UserInfoBean();
        user.setToken("tk13900000000");
        user.setMobile("13900000000");
        UserManager.saveUserInfo(app, user);
    }

    /**
     * The delete for bj-c1 runs after every test, including the one that never followed it.
     */
    @After
    public void forget() {
        // the server lives as long as the test run: take back the favourites this test added
        List<String> done = new ArrayList<>();
        ServiceApi.collectFavorite(RuntimeEnvironment.getApplication(), "bj-c1", "base", "home", "delete", new HttpClient.ResponseCallback() {
            @Override
            public void onFinish() {
                done.add("bj-c1");
            }
        });
        // Waits for the single delete callback so the next test starts without the follow. The
        // await result is not asserted.
        Screens.await(() -> done.size() == 1);
    }

    @Test
    public void nearbyCommunitiesComeNearestFirstAndOpenTheCommunity() throws Exception {
        // bj-c1 (朝阳公园小区) is the community the nearby list is centred on.
        Activity near = Screens.open(new Intent(app, NearCommunityActivity.class).putExtra("sina_id", "bj-c1"));
        ListView list = near.findViewById(R.id.listview);
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Builds row 0 through the adapter, so its text can be read whether or not the list has
        // laid that row out.
        String first = Screens.texts(list.getAdapter().getView(0, null, list)).toString();
        assertTrue(first, first.contains("团结湖北里"));
        String shown = Screens.texts(list).toString();
        // The list leaves out the centre community itself, and 陆家嘴花园, which is in another city.
        assertTrue(shown, !shown.contains("陆家嘴花园") && !shown.contains("朝阳公园小区"));
        // each with its counts of houses for sale and to let (朝阳公园一号: three for sale)
        assertTrue(shown, shown.contains("在售0|在租0") && shown.contains("在售3|在租0"));
        // Row 0 is the nearest community, 团结湖北里. Its id, bj-c10, is passed on as sina_id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(near).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bj-c10", opened.getStringExtra("sina_id"));
    }

    @Test
    public void newHousesOfAFollowedCommunityNewestFirstAndSwipedToFavouriteAndBack() throws Exception {
        // The new-houses list shows only the houses of followed communities, so bj-c1 is followed
        // first and the test waits for the server's reply.
        List<String> done = new ArrayList<>();
        ServiceApi.collectFavorite(app, "bj-c1", "base", "home", "add", new HttpClient.ResponseCallback() {
            @Override
            public void onFinish() {
                done.add("followed");
            }
        });
        assertTrue(Screens.await(() -> !done.isEmpty()));

        Activity screen = Screens.homeIcon("新上房源");
        ListView list = screen.findViewById(R.id.s_listview);
        // getCount includes footer views, so they are subtracted. Exactly two rows are expected
        // for bj-c1.
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() == 2));
        // first is a row view built by the adapter. The later swipe-menu clicks and label lookups
        // all act on this same view.
        View first = list.getAdapter().getView(0, null, list);
        String rows = Screens.texts(first).toString() + Screens.texts(list.getAdapter().getView(1, null, list));
        // newest first: the 78.5 m² flat listed on 12-02, then the 45 m² one of 11-02
        assertTrue(rows, rows.indexOf("78.5平") >= 0 && rows.indexOf("78.5平") < rows.indexOf("45平"));
        // both rows show on the screen
        assertTrue(Screens.onScreen(Screens.find(list, "2室1厅 78.5平")) && Screens.onScreen(Screens.find(list, "1室1厅 45平")));

        // the row's swipe menu: favourite, then take it back
        label(first, "收藏").performClick();
        // The label turns into 取消\n收藏 only after the favourite call comes back, so the test polls
        // for it.
        assertTrue(Screens.await(() -> label(first, "取消\n收藏") != null));
        // the server keeps it: the older listing page shows it as a favourite
        Activity page = Screens.open(new Intent(app, NewHouseDetailActivity.class).putExtra("houseid", "bj-s1"));
        // A new detail page for bj-s1 reads the favourite from the server, so this confirms the
        // server kept it.
        assertTrue(Screens.await(() -> ((android.widget.CheckBox) page.findViewById(R.id.title_checkbox)).isChecked()));

        label(first, "取消\n收藏").performClick();
        assertTrue(Screens.await(() -> label(first, "收藏") != null));
        Activity again = Screens.open(new Intent(app, NewHouseDetailActivity.class).putExtra("houseid", "bj-s1"));
        // An unchecked box is the page's starting state, so waiting for "unchecked" would pass at
        // once. settle lets the load finish before the check.
        Screens.settle();
        assertFalse(((android.widget.CheckBox) again.findViewById(R.id.title_checkbox)).isChecked());
    }

    /** The swipe-menu item of {@code row} labelled {@code text}, or null. */
    private static View label(View row, String text) {
        // Compares characters with contentEquals, since getText may return a styled CharSequence.
        // It returns the parent, the menu item, because the click is handled there and not on its
        // text.
        if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
            return (View) row.getParent();
        }
        // Searches depth first in child order, and the first match wins.
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View found = label(((ViewGroup) row).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means the label is not in this row. The awaits above poll on that to see the label
        // change.
        return null;
    }
}
