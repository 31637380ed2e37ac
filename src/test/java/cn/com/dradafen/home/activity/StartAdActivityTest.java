package cn.com.dradafen.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.home.bean.HomeInfoBean;
import cn.com.dradafen.utils.PrefsUtil;

/** The splash ad that the launcher opens when an ad is cached: its countdown and its tap-through. */
@RunWith(RobolectricTestRunner.class)
public class StartAdActivityTest {
    private Context context;

    @Before
    public void setUp() {
        Screens.servers();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void adCountsDownToMainAndATapOpensItsPage() throws Exception {
        HomeInfoBean.AdsBean ads = new HomeInfoBean.AdsBean();
        ads.setImg("");
        ads.setUrl("https://ad.example/open.html");
        ads.setSect(2);
        PrefsUtil.putSerializable(context, "cacheAds", ads);
        Intent intent = new Intent(context, StartAdActivity.class).putExtra("ads", ads);

        Activity ad = Screens.open(intent);
        TextView skip = ad.findViewById(R.id.start_ad_tv);
        assertEquals("跳过 2", skip.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 1", skip.getText().toString());
        assertNull(shadowOf(ad).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent main = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("", main.getStringExtra("openUrl"));
        assertTrue(ad.isFinishing());

        Activity again = Screens.open(intent);
        again.findViewById(R.id.start_ad_iv).performClick();
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://ad.example/open.html", opened.getStringExtra("openUrl"));
    }
}
