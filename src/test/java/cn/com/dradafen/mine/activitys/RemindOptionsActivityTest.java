/*
 * Tests the push-reminder screen against the mine data set's pushnotify object, keyed by the
 * current chat user id. The first test seeds a value, waits for the toggles to show it, then
 * switches two toggles and waits for the stored value to change. The second removes the network
 * and checks the toast and the disabled toggles.
 */
package cn.com.dradafen.mine.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.rongCloud.RongCloudManager;

/** Push reminders (settings -> 消息提醒): each toggle's value reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class RemindOptionsActivityTest {
    @Test
    public void eachToggleSwitchedOffIsSentAndKept() throws Exception {
        Screens.servers();
        JSONObject push = AppServer.data("mine").getJSONObject("pushnotify");
        // The key falls back to "" when no chat user id is set, so the seeded entry and the later
        // reads use the same key.
        String imid = RongCloudManager.currentUserId == null ? "" : RongCloudManager.currentUserId;
        // Seeding 4 is expected to show news and reminders on and houses off, so a set 4 bit here
        // marks the house reminder as off.
        push.put(imid, 4);
        Activity remind = Screens.open(new Intent(RuntimeEnvironment.getApplication(), RemindOptionsActivity.class));
        ToggleButton news = remind.findViewById(R.id.tb_options_news);
        ToggleButton reminders = remind.findViewById(R.id.tb_options_remind);
        ToggleButton houses = remind.findViewById(R.id.tb_options_remind_house);
        assertTrue(Screens.await(() -> news.isChecked() && reminders.isChecked() && !houses.isChecked()));

        reminders.performClick();
        // Switching reminders off adds the 2 bit, so 4 becomes 6. Clicking houses next turns that
        // reminder on and clears the 4 bit, so 6 becomes 2.
        assertTrue(Screens.await(() -> push.getIntValue(imid) == 4 + 2));
        assertEquals("已关闭", ((TextView) remind.findViewById(R.id.tv_options_remind)).getText().toString());
        houses.performClick();
        assertTrue(Screens.await(() -> push.getIntValue(imid) == 2));
    }

    /** Settings that could not be loaded are said so, and their toggles can't be switched to no effect. */
    @Test
    public void failedLoadIsShownAndTogglesAreDisabled() throws Exception {
        Screens.servers();
        // A null active network makes the connectivity service report no connection while the
        // screen loads its settings.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity remind = Screens.open(new Intent(RuntimeEnvironment.getApplication(), RemindOptionsActivity.class));
        assertTrue(Screens.await(() -> "网络不可用，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(remind.findViewById(R.id.tb_options_news).isEnabled());
        assertFalse(remind.findViewById(R.id.tb_options_remind_house).isEnabled());
    }
}
