/*
 * Converts dp to whole pixels by screen density, rounding halves up.
 */
package com.ralsanex.library.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
