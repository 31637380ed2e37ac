/*
 * Converts dp to pixels with the screen density and adds 0.5 before truncating so the result is
 * rounded, for example 10dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
 */
package cn.com.dradafen.utils;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DensityUtil {

    /**
     * dp 转为像素，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
