/*
 * Writes an uncaught throwable to the Android error log under TAG, naming the context's package
 * and keeping the stack trace.
 */
package cn.com.dradafen.utils.log_statistics;

import android.content.Context;
import android.util.Log;

/**
 * 崩溃上报
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    public static void reportCrash(Context context, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + context.getPackageName(), ex);
    }
}
