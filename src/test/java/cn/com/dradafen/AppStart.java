/*
 * Walks a first start of the app and records the screen it ends on. It starts the local servers,
 * grants permissions and opens the launcher activity. It then accepts the privacy dialog, skips
 * the guide and opens every activity the guide started. If a city picker is among them, it taps
 * 北京. It prints the main screen's class and visible texts and draws the screen to a PNG.
 */
package cn.com.dradafen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.home.activity.SelectCityActivity;

/**
 * The start (README): {@code mvn -q test -Dtest=AppStart}. Starts the replacement servers, launches the
 * manifest's launcher activity in the manifest's Application as on a first start (agree to the privacy
 * policy, leave the guide, pick the located city), prints the screen reached (activity and visible
 * texts) and writes it to target/app-start.png. Not matched by surefire's default includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // This goes first, so the servers, the location property and the ANDROID_ID are in place
        // before any activity is created.
        Screens.servers();
        // Robolectric then reports these permissions as granted, so no permission prompt
        // interrupts the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity screen = Screens.launch(null);
        // Waits up to about 5 s for a dialog. The latest dialog is taken to be the privacy dialog.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Settling after the click runs the looper for about 5 s, so delayed posts such as the
        // move to the guide have run.
        privacy.findViewById(R.id.tv_enter).performClick();
        Screens.settle();
        Activity guide = Screens.next(screen);
        guide.findViewById(R.id.skip).performClick();
        Activity main = null;
        Activity picker = null;
        // Each call to next pops one started intent, so the loop opens every activity the guide
        // started until none is left. A later activity of the same type replaces an earlier one.
        for (Activity started = Screens.next(guide); started != null; started = Screens.next(guide)) {
            if (started instanceof MainActivity) {
                main = started;
            } else if (started instanceof SelectCityActivity) {
                picker = started;
            }
        }
        if (picker != null) {
            Screens.find(picker.getWindow().getDecorView(), "北京").performClick();
            Screens.settle();
        }
        Screens.settle();
        show(main);
    }

    /**
     * Draws the decor view as it is laid out now into an ARGB bitmap and writes it relative to the
     * working directory.
     */
    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("SCREEN " + screen.getClass().getName() + " in " + screen.getApplication().getClass().getName());
        System.out.println("TEXTS " + Screens.texts(root));
        // Math.max(1, ...) keeps both sizes at least 1, because createBitmap rejects a zero width
        // or height, which a view gets if it was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/app-start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("PNG " + out.getAbsolutePath());
    }
}
