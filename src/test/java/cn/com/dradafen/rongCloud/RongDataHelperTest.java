/*
 * Checks that migrateUserIds moves a stored chat user from an old id to a new id in the signed-in
 * user's local database. The test uses reflection to point the helper's private dataDir at the
 * app's files area and creates the "me" folder there. It also sets RongCloudManager.currentUserId
 * to "me", so each RongDatabaseHelper opens that user's store. One RCT_USER is written under "old"
 * and the migration maps "old" to "new". The test then waits for the listener and reopens the
 * database to check that the row moved. The shared current user id is restored in the finally
 * block so later tests see the earlier value.
 */
package cn.com.dradafen.rongCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.dradafen.Screens;

/** Moving the chat data of RongCloud user ids to their new ids. */
@RunWith(RobolectricTestRunner.class)
public class RongDataHelperTest {

    @Test
    public void aMigratedUserIsKeptOnlyUnderItsNewId() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RongDataHelper helper = new RongDataHelper(activity);
        // the current user's database, in the app's files rather than the device's fixed path
        Field dataDir = RongDataHelper.class.getDeclaredField("dataDir");
        dataDir.setAccessible(true);
        dataDir.set(helper, activity.getFilesDir().getPath() + "/rong/");
        // The "me" folder must exist before the database for user "me" is opened, so its file has
        // a directory to be created in.
        new File(activity.getFilesDir(), "rong/me").mkdirs();
        String signedIn = RongCloudManager.currentUserId;
        RongCloudManager.currentUserId = "me";
        try {
            RongDataHelper.RongDatabaseHelper db = helper.new RongDatabaseHelper(activity, "me");
            RongDataHelper.RCT_USER agent = new RongDataHelper.RCT_USER();
            agent.user_id = "old";
            agent.user_name = "李四";
            db.getDao(RongDataHelper.RCT_USER.class).create(agent);
            // Closing releases this connection before migrateUserIds opens the same database
            // itself.
            db.close();

            // Set by whichever callback fires; an error text gets the prefix "error ", so the
            // assertion below shows it as its message.
            AtomicReference<String> done = new AtomicReference<>();
            // The two lists are parallel, one old id against one new id here, and each is a
            // mutable copy.
            helper.migrateUserIds(new ArrayList<>(Collections.singletonList("old")), new ArrayList<>(Collections.singletonList("new")), new RongDataHelper.ProgressListener() {
                @Override
                public void onSuccess(long milli, String text) {
                    done.set(text);
                }

                @Override
                public void onError(String error) {
                    done.set("error " + error);
                }
            });
            // The migration reports back asynchronously, so the test polls until a callback has
            // stored its text.
            assertTrue(Screens.await(() -> done.get() != null));
            assertTrue(done.get(), done.get().startsWith("修改成功"));

            db = helper.new RongDatabaseHelper(activity, "me");
            Dao<RongDataHelper.RCT_USER, String> users = db.getDao(RongDataHelper.RCT_USER.class);
            assertEquals("李四", users.queryForId("new").user_name);
            assertNull(users.queryForId("old"));
            db.close();
        } finally {
            RongCloudManager.currentUserId = signedIn;
        }
    }
}
