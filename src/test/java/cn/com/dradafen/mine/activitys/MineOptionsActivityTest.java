/*
 * Tests the settings screen's cache figure, its clear action and about link, the feedback form,
 * and a screen recreated while the clear question is open. Each test calls Screens.servers()
 * first. It then opens a screen through Screens and checks what the screen shows or what AppServer
 * has kept. The cache test makes files of exact sizes with fill, so the total the screen should
 * show is known in advance.
 */
package cn.com.dradafen.mine.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.shuyu.gsyvideoplayer.utils.StorageUtils;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.personalcenter.activity.FeedBackActivity;

/** Settings (设置, from the Mine tab): the cache in MB and clearing it, about; and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class MineOptionsActivityTest {
    /**
     * Application context shared by the tests, used for intents and for the cache folders that
     * fill writes into.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theCacheIsShownInMegabytesBeforeAndAfterClearingAndAboutShowsTheVersion() throws Exception {
        Screens.servers();
        // This 1,500,000 plus the 1,000,000 below gives 2,500,000 bytes. The expected "2.5MB" is
        // that sum divided by 1,000,000 with one decimal; dividing by 1,048,576 would give 2.4.
        fill(new File(app.getCacheDir(), "image_manager_disk_cache/pictures.0"), 1500000);
        fill(new File(StorageUtils.getIndividualCacheDirectory(app), "video.tmp"), 1000000);
        Activity options = Screens.open(new Intent(app, MineOptionsActivity.class));
        TextView size = options.findViewById(R.id.mine_option_clean_num);
        assertEquals("2.5MB", size.getText().toString());

        options.findViewById(R.id.mine_option_clean).performClick();
        // Lets the question dialog appear before getLatestDialog is read; without it the latest
        // dialog may not be this one.
        Screens.settle();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The same TextView is polled, since clearing may finish after the tap returns.
        assertTrue(Screens.await(() -> "0.0MB".contentEquals(size.getText())));

        options.findViewById(R.id.mine_option_about).performClick();
        Activity about = Screens.next(options);
        assertTrue(((TextView) about.findViewById(R.id.versionCode_tv)).getText().toString().startsWith("版本号: "));
    }

    @Test
    public void feedbackIsSentAndKeptByTheServer() throws Exception {
        Screens.servers();
        Activity feedback = Screens.open(new Intent(app, FeedBackActivity.class));
        ((TextView) feedback.findViewById(R.id.content_editText)).setText("地图找房很好用");
        ((TextView) feedback.findViewById(R.id.phone_editText)).setText("13800138000");
        Screens.tap(Screens.find(feedback.getWindow().getDecorView(), "提交"));
        assertTrue(Screens.await(feedback::isFinishing));
        // The feedback array's first entry is taken as this one. Joining content and contact with
        // a space checks both fields in one assertion.
        JSONObject kept = AppServer.data("mine").getJSONArray("feedback").getJSONObject(0);
        assertEquals("地图找房很好用 13800138000", kept.getString("content") + " " + kept.getString("contact"));
    }

    /** Turned while 确定清除缓存？ is open, settings are made again and still show the cache. */
    @Test
    public void aTurnedScreenWithItsQuestionOpenIsMadeAgain() throws Exception {
        Screens.servers();
        ActivityController<MineOptionsActivity> options = Robolectric.buildActivity(MineOptionsActivity.class, new Intent(app, MineOptionsActivity.class)).setup().visible();
        options.get().findViewById(R.id.mine_option_clean).performClick();
        Screens.settle();
        // recreate replaces the activity instance, so the view is looked up again through
        // options.get(); a view taken before would belong to the destroyed instance.
        options.recreate();
        Screens.frame();
        assertTrue(((TextView) options.get().findViewById(R.id.mine_option_clean_num)).getText().toString().endsWith("MB"));
    }

    /**
     * setLength gives the file exactly the requested size without writing the bytes. mkdirs runs
     * first because the cache subfolders may not exist yet, and try-with-resources closes the
     * handle.
     */
    private static void fill(File file, long bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
    }
}
