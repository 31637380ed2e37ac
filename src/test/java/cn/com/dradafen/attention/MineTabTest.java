/*
 * Drives MainActivity's mine tab against the in-process AppServer. Before each test the servers
 * are reset and the saved user is cleared, so the tab starts signed out. The sign-in test seeds a
 * user with MOBILE and makes user 0 follow them. It then signs in by SMS, first with a wrong code
 * and then with the right one, checks the profile, counters and house list, and signs out through
 * the account screen. The second test taps the tab title four times and expects a screen listing
 * the requests made.
 */
package cn.com.dradafen.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.utils.UserManager;

/** Sign-in by SMS code from the Mine tab (MainActivity's tab 4), and signing out again. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * The same number is seeded as the server user, typed into the login form and used as the key
     * of the server's "sms" object.
     */
    private static final String MOBILE = "13600136000";

    @Before
    public void setUp() {
        Screens.servers();
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInWithTheSmsCodeShowsMeAndSigningOutClearsIt() throws Exception {
        JSONObject mine = AppServer.data("mine");
        // Both edits to the shared server object happen while holding its lock.
        synchronized (mine) {
            mine.getJSONArray("users").add(JSON.parseObject("{\"puid\": \"u2001\", \"mobile\": \"" + MOBILE
                    + "\", \"username\": \"王先生\", \"headerurl\": \"\", \"gender\": \"1\", \"role\": 0, \"tpl\": 0,"
                    + " \"topics\": [\"t1\"], \"follows\": []}"));
            // User 0 following u2001 is what gives the new user the single fan counted in "1 0 1"
            // below.
            mine.getJSONArray("users").getJSONObject(0).getJSONArray("follows").add(JSON.parseObject("{\"type\": \"person\", \"id\": \"u2001\"}"));
        }
        // setup().visible() takes the activity through its lifecycle and attaches its window, so
        // the views below can be clicked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_mine_rb).performClick();
        Screens.settle();
        // the face (the default one) shows and leads to signing in
        ImageView face = main.findViewById(R.id.mine_header_img);
        assertTrue(Screens.pictured(face));
        face.performClick();
        Activity login = Screens.next(main);

        ((TextView) login.findViewById(R.id.phone_login_et)).setText(MOBILE);
        login.findViewById(R.id.get_msg_layout).performClick();
        // The server stores the code it sent under the mobile number, which lets the test read
        // back the real code.
        assertTrue(Screens.await(() -> mine.getJSONObject("sms").containsKey(MOBILE)));
        String code = mine.getJSONObject("sms").getString(MOBILE);
        assertFalse("an empty code cannot be sent", login.findViewById(R.id.msg_login_btn).isEnabled());
        ((TextView) login.findViewById(R.id.code_login_et)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.msg_login_btn).performClick();
        TextView error = login.findViewById(R.id.login_tv_error);
        assertTrue(Screens.await(() -> error.getVisibility() == View.VISIBLE));
        assertEquals("验证码错误", error.getText().toString());

        ((TextView) login.findViewById(R.id.code_login_et)).setText(code);
        login.findViewById(R.id.msg_login_btn).performClick();
        assertTrue(Screens.await(login::isFinishing));
        // Pausing and resuming the activity is what leads the tab to show the signed-in user after
        // the login screen finishes.
        controller.pause().resume();
        TextView name = main.findViewById(R.id.tv_username);
        assertTrue(Screens.await(() -> "王先生".contentEquals(name.getText())));
        assertEquals(MOBILE, ((TextView) main.findViewById(R.id.tv_mobile)).getText().toString());
        // one topic, nothing followed yet on this sign-in, one fan
        assertEquals("1 0 1", text(main, R.id.tv_dyanmic) + " " + text(main, R.id.tv_attention) + " " + text(main, R.id.tv_fans));
        // one sign-in: 我要卖房 lists my houses (none yet)
        ListView houses = Screens.homeIcon("我要卖房").findViewById(R.id.house_manage_listview);
        // The 我要卖房 screen is opened from the home icons, and its list must load an adapter that is
        // empty for this fresh user.
        assertTrue(Screens.await(() -> houses.getAdapter() != null && houses.getAdapter().isEmpty()));

        main.findViewById(R.id.ll_info_header).performClick();
        Activity account = Screens.next(main);
        account.findViewById(R.id.tv_loginout_account).performClick();
        Screens.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is located by its text in the latest dialog's views.
        find(confirm.getWindow().getDecorView(), "确定退出").performClick();
        assertTrue(Screens.await(() -> "立即登录".contentEquals(name.getText())));
        assertEquals("0 0 0", text(main, R.id.tv_dyanmic) + " " + text(main, R.id.tv_attention) + " " + text(main, R.id.tv_fans));
        assertTrue(UserManager.getToken(main).isEmpty());
        // After signing out, the server's users list must no longer hold any entry with MOBILE.
        assertTrue(mine.getJSONArray("users").stream().noneMatch(u -> MOBILE.equals(((JSONObject) u).getString("mobile"))));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void fourTapsOnTheTitleListTheRequestsMade() throws Exception {
        // The test's h2000dp qualifier gives the activity a window 2000dp tall.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        Screens.settle();
        View mine = null;
        // The loop keeps the view of the last MineFragment among the attached fragments. If there
        // is none, mine stays null.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            mine = fragment instanceof MineFragment ? fragment.getView() : mine;
        }
        View title = find(mine, "我的");
        // The four taps come one after another with nothing run between them, and the next started
        // activity is the records screen.
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        Activity records = Screens.next(main);
        Screens.settle();
        List<String> texts = Screens.texts(records.getWindow().getDecorView());
        // Requests are listed as path plus method in brackets. This asserts the navtype POST made
        // while the main screen loaded. The message shows every text found, if the assertion
        // fails.
        assertTrue(texts.toString(), texts.contains("appnew_portal/navtype(POST)"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This is a depth-first, pre-order search. It returns the first TextView whose text equals the
     * given text exactly, or null when none matches or root is null.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
