/*
 * Checks SelectCityActivity: the hot cities and letter index it lists, what picking a city writes
 * to AppState and to preferences, and picking the located city. setUp saves Beijing ("bj") as the
 * current city and clears the option list. Each test therefore starts from a known city and a null
 * list, and any change seen afterwards must come from the pick.
 */
package cn.com.dradafen.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.PrefsUtil;

/** The city picker, as the home tab's city button opens it. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    private Context context;

    @Before
    public void setUp() {
        Screens.servers();
        context = RuntimeEnvironment.getApplication();
        AppState.saveCity(context, "北京", "bj");
        // Clearing the list here makes the assertNotNull at the end of the first test prove that
        // the pick loaded options.
        AppState.setOptionList(null);
    }

    @Test
    public void pickingAHotCitySavesItAndLoadsItsOptions() throws Exception {
        Activity picker = Screens.open(new Intent(context, SelectCityActivity.class));
        View root = picker.getWindow().getDecorView();
        // the hot cities, and the letter index listing every city under its letter
        for (String shown : new String[]{"北京", "上海", "G", "广州"}) {
            // The failure message carries every text on screen, so a missing city shows what was
            // there instead.
            assertTrue(shown + " in " + Screens.texts(root), Screens.find(root, shown) != null);
        }
        // The loading dialog must be gone before the tap, so the click lands on a filled list.
        assertTrue("加载中... closed once the list is in", Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        Screens.find(root, "上海").performClick();
        assertTrue(Screens.await(picker::isFinishing));
        assertEquals("sh", AppState.getCityCode(context));
        assertEquals("上海", AppState.getCityName(context));
        // The value is the name and code joined by colons plus a trailing 1. It is awaited because
        // it may be written after the picker starts finishing.
        assertTrue(Screens.await(() -> PrefsUtil.getStringOrEmpty(context, "selectCity").equals("上海:sh:1")));
        // Only the prefix is fixed, so whatever follows "上海:sh" in lastCity is not checked.
        assertTrue(PrefsUtil.getStringOrEmpty(context, "lastCity").startsWith("上海:sh"));
        assertNotNull(AppState.getOptionList());
        // The options are cached under the city code itself, with the same "!@#date:" separator
        // that the city list cache uses.
        assertTrue(PrefsUtil.getStringOrEmpty(context, "sh").contains("!@#date:"));
    }

    @Test
    public void theLocatedCityIsShownAndPicked() throws Exception {
        // An empty saved location means the located text awaited below is filled during this open,
        // not carried over from earlier.
        AppState.saveLocCity(context, "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity picker = Screens.open(new Intent(context, SelectCityActivity.class));
        View root = picker.getWindow().getDecorView();
        TextView located = root.findViewById(R.id.tv_city);
        assertTrue(Screens.texts(root).toString(), Screens.await(() -> located.getText().toString().startsWith("北京")));
        // Switching the current city to Shanghai before the tap means "bj" afterwards can only
        // come from the located city.
        AppState.saveCity(context, "上海", "sh");
        located.performClick();
        assertTrue(Screens.await(picker::isFinishing));
        assertEquals("bj", AppState.getCityCode(context));
    }
}
