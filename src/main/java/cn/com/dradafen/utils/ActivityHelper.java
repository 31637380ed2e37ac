/*
 * Gives an activity a white status bar with dark icons on API 23 and above.
 */
package cn.com.dradafen.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 页面创建时的统一设置
 */
public class ActivityHelper {

    /**
     * 白色状态栏、深色状态栏图标，与白色标题栏一致
     */
    public static void onCreate(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.WHITE);
            // OR-ing keeps the flags already set on the decor view. Below API 23 the light-icon
            // flag does not exist, so the bar is left as it was.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
