/*
 * Vibrates once for 200 ms, and does nothing when there is no vibrator service or the device has
 * no vibrator.
 */
package com.ralsanex.imlib.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 新消息震动提示
 */
public class VibrationHelper {
    private static final long DURATION = 200;

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(DURATION);
        }
    }
}
