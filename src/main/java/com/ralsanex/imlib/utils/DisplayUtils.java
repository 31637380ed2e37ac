/*
 * Passes straight to DensityUtils.dp2px, so the rounding is the same.
 */
package com.ralsanex.imlib.utils;

import android.content.Context;

/**
 * 显示尺寸换算
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
