/*
 * Walks the launch path. A first start shows the privacy dialog, then the guide, then the city
 * picker over MainActivity. A repeat start goes straight to MainActivity, whose five tabs switch
 * pages, and a homepage deep link opens its web page. setUp clears BaseAppContext's activity stack
 * and grants storage, phone and location permissions up front. startedBefore writes the three
 * preferences a finished first start leaves, so the welcome screen can skip dialog and guide.
 * Started intents are read off the shadows, and the tests often loop past unrelated ones until the
 * wanted component appears.
 */
package cn.com.dradafen.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ralsanex.library.base.BaseAppContext;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.WebViewActivity;

/** The start: from the launcher to the main page, and the main page's tabs and deep link. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        Screens.servers();
        app = RuntimeEnvironment.getApplication();
        // the activities earlier tests left open in this process
        BaseAppContext.activityStack.clear();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** What a first start leaves behind: the policy agreed, this version seen, Beijing picked. */
    private void startedBefore() {
        PrefsUtil.putBoolean(app, "agreePrivacy", true);
        PrefsUtil.putInt(app, "version_code", 301);
        PrefsUtil.putString(app, "selectCity", "北京:bj:1");
    }

    @Test
    public void firstStartAgreesThenGuideThenMainWithCityPicker() throws Exception {
        // a new process: no city yet (earlier tests of this one left theirs in memory)
        AppState.refreshCity(app);
        Activity welcome = Screens.launch(null);
        // The privacy dialog appears after launch, so it is awaited before its button is looked
        // up.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // tv_enter agrees to the policy, and settle lets the flag be written before it is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        Screens.settle();
        assertTrue(PrefsUtil.getBooleanOrDefault(app, "agreePrivacy", false));
        Activity guide = Screens.next(welcome);
        assertTrue(guide instanceof GuideAct);
        // The launcher finishes as soon as it hands over to the guide.
        assertTrue(welcome.isFinishing());
        guide.findViewById(R.id.skip).performClick();
        // the last started comes first: the city picker, on top of the main page
        Intent top = shadowOf(guide).getNextStartedActivity();
        Intent below = shadowOf(guide).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), below.getComponent().getClassName());
        // the main page asks for the options before a city is picked: it keeps the answer (none), and no error shows
        Screens.open(below);
        Screens.open(top);
        // Awaiting this stored answer shows the options request finished before the checks below
        // run.
        assertTrue(Screens.await(() -> !PrefsUtil.getStringOrEmpty(app, "").isEmpty()));
        assertNull(AppState.getOptionList());
        assertFalse(ShadowToast.showedToast("缺少参数 citycode"));
    }

    @Test
    public void refusingThePrivacyPolicyClosesTheApp() throws Exception {
        Activity welcome = Screens.launch(null);
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // tv_cancel refuses the policy, so the launcher finishes without starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void nextStartGoesStraightToMainWhereTheTabsSwitch() throws Exception {
        startedBefore();
        Activity welcome = Screens.launch(null);
        // Waiting for the launcher to finish means its hand-off has already happened when the
        // started intent is read.
        Screens.await(() -> welcome.isFinishing());
        Activity main = Screens.next(welcome);
        assertTrue(main instanceof MainActivity);
        // Exactly one activity was started, so a repeat start shows neither guide nor city picker.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        ViewPager pager = main.findViewById(R.id.main_vp);
        int[] tabs = {R.id.main_home_rb, R.id.main_house_rb, R.id.main_link_rb, R.id.main_mine_rb, R.id.main_chat_rb};
        // The indexes are not in tab order: the "我的" tab maps to page 4 and the chat tab to page
        // 3.
        int[] pages = {0, 1, 2, 4, 3};
        String[] words = {"首页", "二手房", "房产百科", "我的", "消息"};
        // the first page's tab is checked from the start
        assertTrue(((RadioButton) main.findViewById(R.id.main_home_rb)).isChecked());
        for (int i = 0; i < tabs.length; i++) {
            RadioButton tab = main.findViewById(tabs[i]);
            tab.performClick();
            // settle lets the pager move before its current item is read.
            Screens.settle();
            assertEquals(pages[i], pager.getCurrentItem());
            // each tab shows its word, the checked one in another colour
            assertEquals(words[i], tab.getText().toString());
            if (i + 1 < tabs.length) {
                // Right after tab i is clicked it is checked and tab i+1 is not, so their colours
                // must differ. The last tab has no next tab to compare with.
                assertNotEquals(((RadioButton) main.findViewById(tabs[i + 1])).getCurrentTextColor(), tab.getCurrentTextColor());
            }
        }
        // signed out, the chat tab asks for sign-in
        Intent login = shadowOf(main).getNextStartedActivity();
        // Intents started by the earlier tab clicks are passed over. Each one is expected to name
        // a component.
        while (login != null && !NewLoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(login);
    }

    @Test
    public void homepageDeepLinkOpensItsPageInTheApp() throws Exception {
        startedBefore();
        AppState.saveCity(app, "北京", "bj");
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("esf://cn.com.dradafen/homepage?skipTitle=news&skipUrl=https%3A%2F%2Fnews.example%2Fa1.html"));
        link.setPackage(app.getPackageName());
        // Resolving through the package manager tests whichever activity the manifest registers
        // for this link, not a class named in the test.
        android.content.pm.ActivityInfo target = app.getPackageManager().resolveActivity(link, 0).activityInfo;
        link.setClassName(target.packageName, target.name);
        Activity main = Screens.open(link);
        Intent page = shadowOf(main).getNextStartedActivity();
        while (page != null && !WebViewActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(page);
        // skipUrl arrives percent-encoded in the link and must be decoded before it reaches
        // WebViewActivity as "houseurl".
        assertEquals("https://news.example/a1.html", page.getStringExtra("houseurl"));
    }
}
