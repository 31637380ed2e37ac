package cn.com.dradafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.utils.AppState;

/** What the start and the job tests share: the servers, the device's place, and walking the screens. */
public final class Screens {
    private Screens() {
    }

    /** Starts the replacement servers and puts the device in Beijing's Chaoyang district, with the ANDROID_ID a phone has. */
    public static void servers() {
        AppServer.start();
        System.setProperty("baidu.location", "39.94,116.48,北京市,朝阳区");
        // kept in Settings.Secure; a phone answers it under the older Settings.System name too, Robolectric does not
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c1d9e3a7046");
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ANDROID_ID, "5f2b8c1d9e3a7046");
    }

    /**
     * Runs the main looper (answers arrive on other threads) until {@code done} holds or 5 s pass;
     * its clock moves on with the time waited, so delayed posts run too.
     */
    public static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets the pending answers arrive. */
    public static void settle() {
        await(() -> false);
    }

    /** Creates, starts and shows the activity that {@code intent} names, or the one the manifest resolves it to. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The launcher activity of the manifest, opened with {@code data} (or none). */
    public static Activity launch(android.net.Uri data) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.setData(data);
        return open(launch);
    }

    /** The main screen of a user in Beijing: on its home tab, taps the menu icon named {@code name}; returns the screen it opens. */
    public static Activity homeIcon(String name) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        AppState.saveCity(app, "北京", "bj");
        Activity main = open(new Intent(app, MainActivity.class));
        tap(find(main.getWindow().getDecorView(), name));
        return next(main);
    }

    /** Opens the activity that {@code from} started last, or returns null. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent started = shadowOf(from).getNextStartedActivity();
        return started == null ? null : open(started);
    }

    /** The texts shown in the view tree under {@code root}. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Runs the main looper while the clock moves on 16 ms, so that a pending layout pass (a frame) happens. */
    public static void frame() {
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Waits (frame by frame) until a shown TextView under {@code root} has {@code text}; returns it, or null. */
    public static TextView find(View root, String text) {
        TextView[] found = new TextView[1];
        await(() -> {
            frame();
            found[0] = shown(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    /** The first shown TextView under {@code view} that has {@code text}, or null (no waiting). */
    public static TextView shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Whether {@code view} is shown and laid out, not empty, inside its window (after a frame). */
    public static boolean onScreen(View view) {
        frame();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View window = view.getRootView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight();
    }

    /** Whether the picture button {@code view} is on screen (as onScreen) and shows a picture. */
    public static boolean pictured(ImageView view) {
        return onScreen(view) && view.getDrawable() != null;
    }

    /** Scrolls the views that hold {@code view} to it, as a user scrolls to a part of a page; whether it is then on screen. */
    public static boolean reached(View view) {
        frame();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return onScreen(view);
    }

    /** The shown text {@code text} of the page, scrolled to as a user scrolls to it. */
    public static TextView reached(Activity activity, String text) {
        TextView view = find(activity.getWindow().getDecorView(), text);
        org.junit.Assert.assertTrue(text, view != null && reached(view));
        return view;
    }

    /** The view {@code id} of the row that shows {@code text}. */
    public static View inRow(Activity activity, String text, int id) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** As await, for up to three times as long (answers are slow while the whole suite runs). */
    public static boolean eventually(BooleanSupplier done) {
        return await(done) || await(done) || await(done);
    }

    /** A finger's drag by (dx, dy) from (x, y) of the window that shows {@code view}, in ten moves. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long now = android.os.SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Clicks the nearest view holding {@code view} that reacts to clicks (a list row, a button). */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
