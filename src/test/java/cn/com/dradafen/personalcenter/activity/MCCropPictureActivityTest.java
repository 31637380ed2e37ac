/*
 * Opens the crop screen on a 640 by 480 JPEG, presses the title's right button, and checks two
 * things: the screen closes with RESULT_OK, and the file it writes is a square whose side is the
 * crop view's width less 2.
 */
package cn.com.dradafen.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;

/** The crop screen (in the manifest; the profile's avatar change asks for a crop): 确定 saves the square inside the frame. */
@RunWith(RobolectricTestRunner.class)
public class MCCropPictureActivityTest {
    @Test
    public void theSquareInsideTheFrameIsSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File saved = new File(MyApplication.getCachePath() + "image.jpg");
        // Removes any earlier run's output, so a stale image cannot pass the size check.
        saved.delete();
        Activity crop = Screens.open(new Intent(app, MCCropPictureActivity.class).putExtra("img_path", picture.getPath()));
        // Gives layout a chance to run, so the crop view has a width before the click and before
        // its width is read.
        Screens.frame();

        crop.findViewById(R.id.title_right).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // For example, a crop view 718 px wide means a saved image of 716x716.
        int side = crop.findViewById(R.id.crop_view).getWidth() - 2;
        Bitmap square = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(side + "x" + side, square.getWidth() + "x" + square.getHeight());
    }
}
