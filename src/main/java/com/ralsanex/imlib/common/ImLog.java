/*
 * Static logging helpers that send everything to the Mars xlog Log under one fixed tag. Each
 * method does nothing while enabled is false, and the Kv variants join key and value with a single
 * space.
 */
package com.ralsanex.imlib.common;

import com.tencent.mars.xlog.Log;

/**
 * 日志工具类
 */

public class ImLog {
    /**
     * 打印开关
     */
    public static boolean enabled = true;

    private static final String TAG = "leju_im";

    public static void debug(String message) {
        if (enabled) Log.d(TAG, message);
    }

    public static void debugKv(String k, String v) {
        if (enabled) Log.d(TAG, k + " " + v);
    }

    public static void errorMsg(String message) {
        if (enabled) Log.e(TAG, message);
    }

    public static void errorKv(String k, String v) {
        if (enabled) Log.e(TAG, k + " " + v);
    }

    public static void errorWithException(String k, String v, Exception exception) {
        // Only the exception's message is logged, not its stack trace; an exception without a
        // message appears as the text null.
        if (enabled) Log.e(TAG, k + " " + v + " " + exception.getMessage());
    }

    public static void info(String message) {
        if (enabled) Log.i(TAG, message);
    }

    public static void infoKv(String k, String v) {
        if (enabled) Log.i(TAG, k + " " + v);
    }

    public static void verbose(String message) {
        if (enabled) Log.v(TAG, message);
    }

    public static void warn(String message) {
        if (enabled) Log.w(TAG, message);
    }


    /**
     * The only method here that takes a tag from the caller instead of using TAG.
     */
    public static void warnWithTag(String tag, String message) {
        if (enabled) Log.w(tag, message);
    }
}
