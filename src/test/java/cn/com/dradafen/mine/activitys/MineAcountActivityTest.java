/*
 * Tests the account screen for a user whose token the server's "mine" data maps to a fixture user.
 * The first test opens the screen with a "bean" extra and renames the user on the modify screen.
 * Robolectric does not carry a finished activity's result back, so the test hands the rename
 * screen's result to the account screen itself. It then checks the new name on screen and in the
 * server's fixture user, and that 退出登录 asks for confirmation. The second test picks a picture
 * through the picture library's result listener and writes the crop output itself. It returns
 * RESULT_OK and waits for the server to store an upload URL as the user's avatar.
 */
package cn.com.dradafen.mine.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.mine.bean.MineInfoBean;
import cn.com.dradafen.utils.UserManager;

/** The account screen as the Mine tab opens it (extra "bean"), for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MineAcountActivityTest {
    @Test
    public void aNewNameIsKeptByTheServerAndShown() throws Exception {
        Screens.servers();
        JSONObject mine = AppServer.data("mine");
        JSONObject user = mine.getJSONArray("users").getJSONObject(1);
        // The new token is mapped to the second fixture user's puid, so requests carrying it act
        // on that user.
        mine.getJSONObject("sessions").put("token-rename", user.getString("puid"));
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setToken("token-rename");
        signedIn.setUsername(user.getString("username"));
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), signedIn);
        MineInfoBean.InfoBean bean = new MineInfoBean.InfoBean();
        bean.setPuid(user.getString("puid"));
        bean.setUsername(user.getString("username"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineAcountActivity.class);
        intent.putExtra("bean", bean);
        Activity account = Screens.open(intent);

        Screens.tap(account.findViewById(R.id.tv_account_user));
        // Peeking leaves the intent queued; it is kept so the rename result below can be matched
        // to it.
        Intent renameIntent = shadowOf(account).peekNextStartedActivity();
        Activity rename = Screens.next(account);
        ((TextView) rename.findViewById(R.id.personal_item_modify_name_et)).setText("李小姐");
        TextView submit = Screens.find(rename.getWindow().getDecorView(), "提交");
        assertTrue(Screens.onScreen(submit));
        Screens.tap(submit);
        assertTrue(Screens.await(rename::isFinishing));
        // Robolectric does not deliver results between activities on its own, so the rename
        // screen's code and intent are passed to the account screen here.
        shadowOf(account).receiveResult(renameIntent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("李小姐", ((TextView) account.findViewById(R.id.tv_account_user)).getText().toString());
        // The fixture object itself is changed by the server, which shows that the server kept the
        // new name.
        assertEquals("李小姐", user.getString("username"));
        TextView logout = Screens.find(account.getWindow().getDecorView(), "退出登录");
        assertTrue(Screens.onScreen(logout));
        Screens.tap(logout);
        // A frame lays out the dialog; the test only checks that it asks and does not confirm.
        Screens.frame();
        assertTrue(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定退出") != null);
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPickedAndCroppedPictureBecomesMyAvatarOnTheServer() throws Exception {
        Screens.servers();
        JSONObject user = AppServer.data("mine").getJSONArray("users").getJSONObject(0);
        AppServer.data("mine").getJSONObject("sessions").put("token-avatar", user.getString("puid"));
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setToken("token-avatar");
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), signedIn);
        // This time no "bean" extra is passed; the user is known only through the saved token.
        Activity account = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MineAcountActivity.class));

        Screens.tap(account.findViewById(R.id.iv_header_img));
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        // the gallery (an outside library) answers with one picture
        File picked = picture(new File(account.getCacheDir(), "picked.jpg"));
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        media.setAndroidQToPath(picked.getPath());
        // The picture library's static listener is called directly with one picked file.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // the system's crop writes its square where it is asked to
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs, so the test writes a square picture to the EXTRA_OUTPUT path the crop
        // intent names.
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(Screens.await(() -> user.getString("headerurl").matches("http://127\\.0\\.0\\.1:[0-9]+/upload/[0-9a-f]{32}\\.jpg")));
        // The saved user info holds the same URL, so the app's local copy was updated too.
        assertEquals(user.getString("headerurl"), UserManager.getUserInfo(account).getHeaderurl());
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    private static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 320 by 320 bitmap saved as JPEG at quality 80; the content does not matter,
            // only that a readable image file exists.
            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }
}
