/*
 * Checks the update dialog that MainActivity shows, using the local server's home data. setUp
 * finds the release whose apptype is sina and keeps a copy of it; tearDown writes that copy back
 * into the same object, so tests that read the data later see it unchanged. The test announces a
 * newer version, checks the dialog's texts and layout, declines it, then checks that the declined
 * version is stored and that reopening the page shows no new dialog.
 */
package cn.com.dradafen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.PrefsUtil;

/** The update check of the main page. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private JSONObject release;
    private JSONObject kept;

    @Before
    public void setUp() {
        Screens.servers();
        // the release the app (apptype "sina" for this package) asks about
        for (Object o : AppServer.data("home").getJSONArray("releases")) {
            if ("sina".equals(((JSONObject) o).getString("apptype"))) {
                // If several releases are sina, the last one found is kept; if none is, release
                // stays null and the clone below throws.
                release = (JSONObject) o;
            }
        }
        kept = (JSONObject) release.clone();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
    }

    @After
    public void tearDown() {
        // Cleared and refilled in place, because the server data holds this very object.
        release.clear();
        release.putAll(kept);
    }

    @Test
    public void aNewerVersionShowsTheDialogUntilTheUserDeclinesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The release is flagged as an update and given a version number.
        release.put("isup", 1);
        release.put("latest_version", "3.2.0");
        release.put("title", "新版本");
        release.put("desc", "地图找房更快了");
        Screens.open(new Intent(context, MainActivity.class));
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(update.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("3.2.0", "新版本", "地图找房更快了")));
        // the message scrolls in the capped box under the title, and 取消 | 下载 lie in a row below it
        View scroll = update.findViewById(R.id.scrollview), cancel = update.findViewById(R.id.tv_cancel), download = update.findViewById(R.id.tv_confirm);
        assertTrue(Screens.find(scroll, "地图找房更快了") != null && update.findViewById(R.id.tv_title).getBottom() <= scroll.getTop()
                && scroll.getBottom() <= ((View) cancel.getParent()).getTop() && cancel.getParent() == download.getParent() && cancel.getRight() <= download.getLeft());
        update.findViewById(R.id.tv_cancel).performClick();
        assertFalse(update.isShowing());
        // Declining stores the offered version under noHintVersion.
        assertEquals("3.2.0", PrefsUtil.getStringOrEmpty(context, "noHintVersion"));

        Screens.open(new Intent(context, MainActivity.class));
        Screens.settle();
        // The latest dialog is still the one declined above, so reopening the page raised no new
        // one for 3.2.0.
        assertTrue(ShadowDialog.getLatestDialog() == update);
    }
}
