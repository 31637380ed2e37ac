/*
 * A Robolectric test of the first-run guide. It first leaves from the last page with no city
 * saved, and expects both the main page and the city picker to start and the guide to finish. It
 * then saves a city in preferences, reopens the guide, taps the visible skip button, and expects
 * the main page alone.
 */
package cn.com.dradafen.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.utils.PrefsUtil;

/** The first-run guide: two pages; leaving it opens the main page, and the city picker while no city is chosen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActTest {
    @Test
    public void lastPageLeadsToMainAndThePickerOnlyWithoutACity() throws Exception {
        Screens.servers();
        Context context = RuntimeEnvironment.getApplication();
        Activity guide = Screens.open(new Intent(context, GuideAct.class));
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // settle lets the pager lay out its children for the last page before they are clicked.
        pager.setCurrentItem(1);
        Screens.settle();
        // ViewPager's child order need not match page positions, so every child that has a click
        // listener is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        // the picker opens on top of the main page (the last started comes first)
        assertEquals(SelectCityActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A saved selectCity value is what makes the second run skip the picker.
        PrefsUtil.putString(context, "selectCity", "北京:bj:1");
        Activity again = Screens.open(new Intent(context, GuideAct.class));
        ViewPager pages = again.findViewById(R.id.guide_viewpager);
        // the skip button of the page shown
        Screens.tap(java.util.stream.IntStream.range(0, pages.getChildCount()).<View>mapToObj(i -> pages.getChildAt(i).findViewById(R.id.skip)).filter(Screens::onScreen).findFirst().get());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A null next intent proves that the picker did not start this time.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
