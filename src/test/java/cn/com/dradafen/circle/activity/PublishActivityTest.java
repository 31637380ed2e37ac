/*
 * Drives the circle publish screen under Robolectric against the servers Screens.servers sets up,
 * whose stored data AppServer.data exposes. Each test signs in with token-1, which setUp maps to
 * session u1001, and writes a post through write. It then publishes the post, keeps it as a draft
 * through keepDraft, or does both. A published post is read back as the last entry of the topic
 * data's topics array, and drafts are checked in a newly opened DraftActivity. pickPicture must
 * follow write, and it answers the picker by calling PictureSelectionConfig.listener once the
 * add-photo click has started the picker.
 */
package cn.com.dradafen.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.ralsanex.library.utils.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.mine.activitys.DraftActivity;
import cn.com.dradafen.search.bean.SearchRecordBean;
import cn.com.dradafen.utils.UserManager;

/**
 * A tall 360 by 1400 dp screen, so the rows and buttons the tests tap or check with
 * Screens.onScreen lie inside the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PublishActivityTest {
    @Before
    public void setUp() {
        // Runs first, because the last step of this method writes a session into the data these
        // servers hold.
        Screens.servers();
        // the picker refuses an open within 800 ms of its last one, a static mark that outlives a test's clock
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        UserInfoBean user = new UserInfoBean();
        user.setToken("token-1");
        user.setUsername("用户1");
        user.setRole(1);
        // Only stores the token locally; the server learns who token-1 is from the sessions entry
        // below.
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        // Makes the server treat requests carrying token-1 as user u1001.
        AppServer.data("mine").getJSONObject("sessions").put("token-1", "u1001");
    }

    @After
    public void signOut() {
        // Clears the saved user so later tests start without this login.
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    /**
     * The decor view is the top of the whole window, so find also reaches the title bar.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The view under {@code root} that shows {@code text} (also off screen, as a swiped row's menu), or null. */
    static View find(View root, String text) {
        // The search is depth first and returns the first match. contentEquals compares the
        // CharSequence, so a styled text still matches. Only visibility is checked, never
        // position.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        // A group that is GONE or INVISIBLE is skipped whole, so a hidden dialog's buttons are
        // never returned.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Callers that click the result directly throw NullPointerException here, which fails the
        // test.
        return null;
    }

    /** Opens the publish screen of circle g1 (as the circle's "I want to post" does) and writes a post. */
    private static Activity write(String title) throws Exception {
        Activity publish = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("gid", "g1"));
        // The tag 装修 comes from the server, so the wait must end before it is clicked.
        assertTrue(Screens.await(() -> find(root(publish), "装修") != null));
        ((EditText) publish.findViewById(R.id.et_publish_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_publish)).setText("九十平米大概要多少钱");
        // Selects the tag that draftIsKeptResumedAndPublished later expects back as ["装修"].
        find(root(publish), "装修").performClick();
        return publish;
    }

    /** Leaves the publish screen keeping a draft. */
    private static void keepDraft(Activity publish) {
        // Back opens a dialog, and ShadowDialog.getLatestDialog is that dialog.
        publish.findViewById(R.id.title_left).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存草稿").performClick();
        assertTrue(publish.isFinishing());
    }

    /** Adds a picture through the picker the screen opens (the picker's own screen is the library's). */
    private static void pickPicture(Activity publish) throws Exception {
        publish.findViewById(R.id.add_photo_tv).performClick();
        // getNextStartedActivity also takes the picker's intent off Robolectric's queue.
        assertTrue(shadowOf(publish).getNextStartedActivity() != null);
        File file = new File(publish.getCacheDir(), "balcony.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 40 by 30 JPEG, so reading the file later succeeds; the
            // unreadable-picture test overwrites this same file name.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Both paths name the same file, so whichever one the screen reads finds it.
        media.setAndroidQToPath(file.getPath());
        media.setMimeType("image/jpeg");
        // List.of is immutable, so it is wrapped to hand over a modifiable list.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(media)));
    }

    @Test
    public void pictureIsUploadedAndPublished() throws Exception {
        Activity publish = write("阳台采光好");
        pickPicture(publish);
        // the picture opens its preview, whose back closes it
        Screens.frame();
        Screens.tap(((RecyclerView) publish.findViewById(R.id.rv_publish_img)).getChildAt(0).findViewById(R.id.item_publish_iv));
        Activity preview = Screens.next(publish);
        assertTrue(Screens.onScreen(preview.findViewById(R.id.pic_preview_back)));
        Screens.tap(preview.findViewById(R.id.pic_preview_back));
        assertTrue(preview.isFinishing());
        find(root(publish), "发布").performClick();
        // The wait covers the upload and the publish request.
        assertTrue(Screens.await(publish::isFinishing));
        JSONArray topics = AppServer.data("topic").getJSONArray("topics");
        // New topics are appended, so the last entry is this post.
        JSONObject kept = topics.getJSONObject(topics.size() - 1);
        // Joining the title and type into one string means a failure shows both; the type is 1.
        assertEquals("阳台采光好 1", kept.getString("title") + " " + kept.getString("type"));
        // The URL must be the local server's /upload/ path, a 32-character lowercase hex name and
        // .jpg. The message argument prints the whole pic field if this fails.
        assertTrue(kept.getString("pic"), kept.getJSONArray("pic").getString(0).matches("http://127\\.0\\.0\\.1:[0-9]+/upload/[0-9a-f]{32}\\.jpg"));
        // the circle's row draws the picture the server serves there
        Activity circle = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("gid", "g1"));
        assertTrue(Screens.onScreen(Screens.inRow(circle, "阳台采光好", R.id.data_img_iv)));
        // A non-null bitmap shows that the server really serves the uploaded file at that URL.
        assertTrue(Screens.await(() -> ImageLoader.get(circle).loadBitmapSync(kept.getJSONArray("pic").getString(0)) != null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureThatCannotBeReadIsToldAndNotPublished() throws Exception {
        Activity publish = write("阳台采光好");
        pickPicture(publish);
        // the picked file no longer holds a picture when the post is sent
        try (FileOutputStream out = new FileOutputStream(new File(publish.getCacheDir(), "balcony.jpg"))) {
            out.write("not a picture".getBytes());
        }
        find(root(publish), "发布").performClick();
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图片上传失败:图片压缩失败") != null));
        // The screen stays open, so nothing was published.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void titleWithoutTextIsPublished() throws Exception {
        Activity publish = write("学区房怎么选");
        ((EditText) publish.findViewById(R.id.et_publish)).setText("");
        find(root(publish), "发布").performClick();
        assertTrue(Screens.await(publish::isFinishing));
        JSONArray topics = AppServer.data("topic").getJSONArray("topics");
        JSONObject kept = topics.getJSONObject(topics.size() - 1);
        // The body is empty, so the joined string ends in a single space.
        assertEquals("学区房怎么选 ", kept.getString("title") + " " + kept.getString("txt"));
        // under the signed-in user's name, as the circle and the topic show it
        assertEquals("张先生", kept.getJSONObject("user").getString("username"));
    }

    @Test
    public void draftWithAPictureIsKeptAndResumed() throws Exception {
        Activity publish = write("阳台照片");
        pickPicture(publish);
        keepDraft(publish);
        Activity drafts = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class));
        ListView list = drafts.findViewById(R.id.draft_lv);
        assertTrue(find(root(drafts), "阳台照片") != null);
        // The draft's image view shows because the draft kept a picture.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.draft_iv).getVisibility());
        // Clicking row 0 reopens the publish screen with the draft, and Screens.next returns that
        // screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity resumed = Screens.next(drafts);
        RecyclerView pictures = resumed.findViewById(R.id.rv_publish_img);
        // the picture and the "add" cell
        assertEquals(2, pictures.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // its delete, seen over its corner and touched there, removes it once confirmed (with no picture the grid is empty)
        ImageView delete = pictures.getChildAt(0).findViewById(R.id.item_publish_del_iv);
        assertTrue(Screens.pictured(delete));
        int[] at = new int[2];
        delete.getLocationInWindow(at);
        // The touch enters through the window at the icon's centre, rather than calling the view's
        // click directly.
        Screens.drag(delete, at[0] + delete.getWidth() / 2f, at[1] + delete.getHeight() / 2f, 0, 0);
        Screens.settle();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Zero means the add cell is gone along with the picture.
        assertEquals(0, pictures.getAdapter().getItemCount());
    }

    @Test
    public void draftIsKeptResumedAndPublished() throws Exception {
        Activity publish = write("装修预算怎么定");
        publish.findViewById(R.id.publish_community_lay).performClick();
        // The community row's click starts the picker, and getNextStartedActivity takes its intent
        // off the queue.
        Intent pick = shadowOf(publish).getNextStartedActivity();
        assertEquals(SelectCommunityActivity.class.getName(), pick.getComponent().getClassName());
        SearchRecordBean community = new SearchRecordBean();
        community.setSina_id("s1");
        community.setRecordName("公园大道");
        // Delivers a result as if SelectCommunityActivity had returned the community s1.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SearchRecordBean", community));
        keepDraft(publish);

        Activity drafts = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class));
        ListView list = drafts.findViewById(R.id.draft_lv);
        assertTrue(find(root(drafts), "装修预算怎么定") != null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity resumed = Screens.next(drafts);
        assertEquals("装修预算怎么定", ((EditText) resumed.findViewById(R.id.et_publish_title)).getText().toString());
        // The resumed screen shows 发布 only after it has loaded, hence the wait.
        assertTrue(Screens.await(() -> find(root(resumed), "发布") != null));
        find(root(resumed), "发布").performClick();
        assertTrue(Screens.await(resumed::isFinishing));
        JSONArray topics = AppServer.data("topic").getJSONArray("topics");
        JSONObject kept = topics.getJSONObject(topics.size() - 1);
        assertEquals("装修预算怎么定", kept.getString("title"));
        // The circle g1 and the tag below came back from the draft.
        assertEquals("g1", kept.getString("gid"));
        assertEquals("[\"装修\"]", kept.getJSONArray("tag").toJSONString());
        // published: the draft is gone
        Activity after = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class));
        // A newly opened list no longer holds the published draft.
        assertTrue(find(root(after), "装修预算怎么定") == null);
    }

    @Test
    public void draftCanBeDeleted() throws Exception {
        keepDraft(write("先存着"));
        Activity drafts = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class));
        assertTrue(find(root(drafts), "先存着") != null);
        ((View) find(root(drafts), "删除").getParent()).performClick();
        Screens.settle();
        // A new DraftActivity reads the drafts again after the delete has settled.
        Activity again = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class));
        assertTrue(find(root(again), "先存着") == null);
    }
}
