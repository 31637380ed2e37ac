/*
 * Wraps Android logging behind one static switch: nothing is written unless debugEnabled is true,
 * and the one-argument methods use a fixed tag.
 */
package cn.com.dradafen.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * @Description: 日志统一管理类
 */
public class LogUtils {
    /**
     * Starts off, so logging stays silent until it is set to true at runtime.
     */
    public static boolean debugEnabled = false;


    private static final String TAG = "dradafen";

    // 下面是默认TAG的函数

    public static void d(String msg) {
        if (debugEnabled)
            Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (debugEnabled)
            Log.i(TAG, msg);
    }

    public static void v(String msg) {
        if (debugEnabled)
            Log.v(TAG, msg);
    }

    public static void w(String msg) {
        if (debugEnabled)
            Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (debugEnabled)
            Log.e(TAG, msg);
    }

    // 下面是传入自定义tag的函数

    public static void d(String tag, String msg) {
        // Empty messages are dropped, and an empty or null tag falls back to the default tag.
        if (!TextUtils.isEmpty(msg)) {
            if (debugEnabled)
                Log.d(TextUtils.isEmpty(tag) ? TAG : tag, msg);
        }
    }
}
