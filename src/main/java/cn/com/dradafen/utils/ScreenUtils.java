/*
 * Gives screen metrics and unit conversions. The static helpers read DisplayMetrics from the given
 * Context on every call. The singleton reads the screen width once and scales design-draft pixels
 * against DESIGN_WIDTH.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸、状态栏高度和尺寸换算
 */
public class ScreenUtils {

    /**
     * 设计稿宽度（像素），scale 按它与屏幕宽度的比例换算
     */
    private static final int DESIGN_WIDTH = 1080;

    /**
     * Built lazily from the application context. Its screenWidth is read only when the instance is
     * first created, and every later scale call uses that value.
     */
    private static ScreenUtils instance;
    private final int screenWidth;

    private ScreenUtils(Context context) {
        screenWidth = getScreenWidth(context);
    }

    public static ScreenUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 把设计稿上的像素值换算成本机屏幕上的像素值
     */
    public int scale(int designPx) {
        // Multiplies before dividing, so integer division drops only the final fraction: on a 720
        // px wide screen, scale(300) = 300 * 720 / 1080 = 200.
        return designPx * screenWidth / DESIGN_WIDTH;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 状态栏高度（像素），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name. An id of 0 means it was not found, and the method
        // returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
