/*
 * Checks StartAdActivity's countdown, its skip label and its picture tap, and that an ad received
 * by the home tab becomes the splash ad on the next start. The first test builds an AdsBean with
 * sect 2 and advances the main looper one second at a time to watch the label and the hand-off to
 * MainActivity. It then follows a picture tap through MainActivity to WebViewActivity. The second
 * test serves a picture from a loopback server, points the fake server's home data at it and lets
 * MainActivity fetch it. It then launches again and expects the ad with the label at 3.
 */
package cn.com.dradafen.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.bumptech.glide.Glide;
import com.ralsanex.library.utils.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.home.bean.HomeInfoBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.WebViewActivity;

/** The splash ad that the launcher opens when an ad is cached: its countdown and its tap-through. */
@RunWith(RobolectricTestRunner.class)
public class StartAdActivityTest {
    private Context context;

    @Before
    public void setUp() {
        Screens.servers();
        context = RuntimeEnvironment.getApplication();
        // a Glide an earlier test made keeps that test's app and its cache folder
        Glide.tearDown();
    }

    @Test
    public void adCountsDownToMainAndATapOpensItsPage() throws Exception {
        HomeInfoBean.AdsBean ads = new HomeInfoBean.AdsBean();
        ads.setImg("");
        ads.setUrl("https://ad.example/open.html");
        // The sect of 2 sets the label: "跳过 2" at first, "跳过 1" after one second, and MainActivity
        // starts after the next second.
        ads.setSect(2);
        PrefsUtil.putSerializable(context, "cacheAds", ads);
        Intent intent = new Intent(context, StartAdActivity.class).putExtra("ads", ads);

        Activity ad = Screens.open(intent);
        TextView skip = ad.findViewById(R.id.start_ad_tv);
        assertEquals("跳过 2", skip.getText().toString());
        // idleMainLooper advances the Robolectric clock by exactly one second and runs what became
        // due, so each check sees one tick.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 1", skip.getText().toString());
        // After one tick nothing has started, which shows the screen does not leave before the
        // count ends.
        assertNull(shadowOf(ad).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent main = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // An expired countdown passes an empty openUrl, not the ad URL, so MainActivity has no
        // page to open.
        assertEquals("", main.getStringExtra("openUrl"));
        assertTrue(ad.isFinishing());
        Activity skipped = Screens.open(intent);
        // Skipping before the count ends gives the same empty openUrl as letting it run out.
        Screens.tap(Screens.find(skipped.getWindow().getDecorView(), "跳过 2"));
        assertEquals("", shadowOf(skipped).getNextStartedActivity().getStringExtra("openUrl"));

        Activity again = Screens.open(intent);
        // The tap hands the ad URL to MainActivity as "openUrl" instead of starting a web page
        // directly.
        again.findViewById(R.id.start_ad_iv).performClick();
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://ad.example/open.html", opened.getStringExtra("openUrl"));
        // the main page opens the ad's page
        AppState.saveCity(context, "北京", "bj");
        Activity home = Screens.open(opened);
        Intent page = shadowOf(home).getNextStartedActivity();
        // (past the permission requests)
        while (page != null && (page.getComponent() == null || !WebViewActivity.class.getName().equals(page.getComponent().getClassName()))) {
            page = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(page);
        assertEquals("https://ad.example/open.html", page.getStringExtra("houseurl"));
    }

    @Test
    public void theAdTheHomeTabReceivesIsShownAtTheNextStart() throws Exception {
        // the host the ad's picture lies on (a 1x1 PNG)
        byte[] picture = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/ads/", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
        });
        images.start();
        String img = "http://127.0.0.1:" + images.getAddress().getPort() + "/ads/spring-open-day.png";
        // The fake server's home reply is changed in place, so the request MainActivity makes
        // below returns the loopback picture URL under inithome.ads.img.
        AppServer.data("home").getJSONObject("inithome").getJSONObject("ads").put("img", img);
        // started before: the policy agreed, this version seen, Beijing picked
        PrefsUtil.putBoolean(context, "agreePrivacy", true);
        PrefsUtil.putInt(context, "version_code", 301);
        PrefsUtil.putString(context, "selectCity", "北京:bj:1");
        AppState.saveCity(context, "北京", "bj");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            // Opening MainActivity triggers the home request, and the test polls the image loader
            // for a bitmap of that URL while the server is still up.
            Screens.open(new Intent(context, MainActivity.class));
            assertTrue(Screens.await(() -> ImageLoader.get(context).loadBitmapSync(img) != null));
        } finally {
            // Once the server stops, the picture shown on the next start cannot come from the
            // network.
            images.stop(0);
        }

        Activity welcome = Screens.launch(null);
        // The launcher is awaited until it has started something, and the next line requires that
        // to be the ad screen.
        assertTrue(Screens.await(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        Activity ad = Screens.next(welcome);
        assertTrue(ad instanceof StartAdActivity);
        // The label starts at 3 here, taken from the server's ad data rather than the sect of 2
        // used in the first test.
        assertEquals("跳过 3", ((TextView) ad.findViewById(R.id.start_ad_tv)).getText().toString());
        // over the ad's picture, once it is shown
        TextView skip = Screens.find(ad.getWindow().getDecorView(), "跳过 3");
        // The skip label must still be on screen after the picture is drawn, so the picture must
        // not cover it.
        assertTrue(Screens.await(() -> ((ImageView) ad.findViewById(R.id.start_ad_iv)).getDrawable() != null) && Screens.onScreen(skip));
        ad.findViewById(R.id.start_ad_iv).performClick();
        // The tap URL comes from the server's ad data, not from the picture URL set above.
        assertEquals("https://ad.example/spring-open-day.html", shadowOf(ad).getNextStartedActivity().getStringExtra("openUrl"));
    }
}
