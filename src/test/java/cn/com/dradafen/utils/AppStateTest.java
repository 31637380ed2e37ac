/*
 * Checks how the current city's filter options are fetched and cached. AppState.saveCity sets the
 * city, fetchOptionList hands the options to a callback, and CityDao.loadOptionsForCity reads the
 * preference cached under the city code. As the asserts read it, the cached string is the version
 * name, then the options JSON, then "!@#date:" and the save time in epoch seconds. Before each
 * test the servers are started and the in-memory option list is cleared.
 */
package cn.com.dradafen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.Screens;
import cn.com.dradafen.house.bean.OptionListBean;

/** The current city and its filter options, as AppState and CityDao keep them. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    private Context context;
    /**
     * Every callback result in arrival order; fetch compares sizes before and after a call to find
     * the newest result.
     */
    private final List<OptionListBean> results = new ArrayList<>();

    @Before
    public void setUp() {
        Screens.servers();
        context = RuntimeEnvironment.getApplication();
        // Clearing the in-memory list stops one test's options from answering another test's
        // fetch.
        AppState.setOptionList(null);
    }

    private OptionListBean fetch() {
        int before = results.size();
        AppState.fetchOptionList(context, results::add);
        // Fails with "no options" if no callback arrives.
        assertTrue("no options", Screens.await(() -> results.size() > before));
        return results.get(results.size() - 1);
    }

    @Test
    public void optionsArePerCityAndCachedWithVersionAndDate() {
        AppState.saveCity(context, "北京", "bj");
        AppState.refreshCity(context);
        assertEquals("北京", AppState.getCityName(context));
        OptionListBean bj = fetch();
        assertNotNull(bj);
        String cached = PrefsUtil.getStringOrEmpty(context, "bj");
        assertTrue(cached, cached.startsWith(AppUtils2.getVersionName(context) + "{"));
        // The part after the marker is the save time in seconds, which must lie within a minute of
        // now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(cached.split("!@#date:")[1])) < 60);
        // the same city is answered from memory, another city is fetched for itself
        assertTrue(bj == fetch());
        AppState.saveCity(context, "上海", "sh");
        assertTrue(bj != fetch());
        assertTrue(PrefsUtil.getStringOrEmpty(context, "sh").contains("!@#date:"));
        // a city the server does not serve leaves the caller waiting for its options
        AppState.saveCity(context, "无此城", "xx");
        int before = results.size();
        AppState.fetchOptionList(context, results::add);
        Screens.settle();
        // After settling, no callback has run, so the count is unchanged.
        assertEquals(before, results.size());
    }

    @Test
    public void aCacheUnderADayOldServesWithoutNetworkAndAnOlderOneIsRefetched() {
        String options = "{\"house_option\":{},\"community_option\":{},\"subway_data\":[{\"id\":\"1\",\"name\":\"1号线\"},{\"id\":\"2\",\"name\":\"2号线\"}]}";
        long now = System.currentTimeMillis() / 1000;
        AppState.saveCity(context, "广州", "gz");
        // A cache saved an hour ago (now - 3600 s) with no active network serves its options: two
        // subway lines.
        PrefsUtil.putString(context, "gz", AppUtils2.getVersionName(context) + options + "!@#date:" + (now - 3600));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CityDao.loadOptionsForCity(context, "gz", results::add);
        assertTrue(Screens.await(() -> results.size() == 1));
        assertEquals(2, results.get(0).getSubway_data().size());

        // At 25 hours old the cache is past a day; with the network still off, the refetch gives
        // the callback null.
        PrefsUtil.putString(context, "gz", AppUtils2.getVersionName(context) + options + "!@#date:" + (now - 25 * 3600));
        CityDao.loadOptionsForCity(context, "gz", results::add);
        assertTrue(Screens.await(() -> results.size() == 2));
        assertNull(results.get(1));
    }
}
