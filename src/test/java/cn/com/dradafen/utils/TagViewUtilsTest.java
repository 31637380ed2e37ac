/*
 * Builds a Material TabLayout with two tabs, applies TagViewUtils.setTabIndicatorMargin with 10
 * and 10, and checks the resulting layout margins on the second tab view.
 */
package cn.com.dradafen.utils;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared view helpers. */
@RunWith(RobolectricTestRunner.class)
public class TagViewUtilsTest {
    @Test
    public void tabMarginsAreSetOnTheTabs() {
        // TabLayout checks that its context carries a MaterialComponents or AppCompat theme, so
        // the bare application context is wrapped in one.
        TabLayout tabs = new TabLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light));
        tabs.addTab(tabs.newTab().setText("推荐"));
        tabs.addTab(tabs.newTab().setText("最新"));
        TagViewUtils.setTabIndicatorMargin(tabs, 10, 10);
        // The TabLayout's first child holds the tab views, so index 1 is the second tab.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).getLayoutParams();
        // Checks only that both margins are above zero, not their exact values.
        assertTrue(params.leftMargin > 0 && params.rightMargin > 0);
    }
}
