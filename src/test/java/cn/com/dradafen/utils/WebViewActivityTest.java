/*
 * Checks that web content loads the address it is given, in two places. First it puts a link into
 * the home data served by the in-process AppServer, opens MainActivity, taps the link tab and
 * finds the shown WebView. Then it starts WebViewActivity with a title and address in its extras.
 * Robolectric's WebView shadow reports the last URL passed to it.
 */
package cn.com.dradafen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.home.activity.MainActivity;

/** Web pages: the main page's link tab and an in-app page load the address they are given. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The home data's navtype object, as served by AppServer; the test edits its linkurl in place,
     * so tearDown writes the saved value back for later tests.
     */
    private JSONObject nav;
    private String link;

    @Before
    public void setUp() {
        Screens.servers();
        nav = AppServer.data("home").getJSONObject("navtype");
        link = nav.getString("linkurl");
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
    }

    @After
    public void tearDown() {
        nav.put("linkurl", link);
    }

    /**
     * Depth-first search for the first WebView that is shown, meaning it and all its ancestors are
     * visible. WebViews in hidden tabs are skipped, and null is returned when none is found.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView && root.isShown()) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void linkTabAndInAppPageLoadTheirAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        nav.put("linkurl", "https://wiki.example/house");
        Activity main = Screens.open(new Intent(context, MainActivity.class));
        View tab = main.findViewById(R.id.main_link_rb);
        // The tab may not be shown straight after the activity opens, so the test waits for it
        // before clicking.
        assertTrue(Screens.await(tab::isShown));
        tab.performClick();
        Screens.settle();
        View root = main.getWindow().getDecorView();
        // The WebView may attach only after the click has been processed, so the test polls until
        // a shown one exists.
        assertTrue(Screens.await(() -> webView(root) != null));
        assertEquals("https://wiki.example/house", shadowOf(webView(root)).getLastLoadedUrl());

        // The housetitle and houseurl extras carry the page title and the address to load.
        Activity page = Screens.open(new Intent(context, WebViewActivity.class)
                .putExtra("housetitle", "隐私政策").putExtra("houseurl", "https://app.portal.example/static/privacy"));
        // The title must appear among the page's visible texts.
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("隐私政策"));
        assertEquals("https://app.portal.example/static/privacy", shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
    }
}
