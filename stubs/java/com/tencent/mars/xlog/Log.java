// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Log): writes through android.util.Log, no native appender.
package com.tencent.mars.xlog;

public class Log {

    private static Xlog logImp;

    /**
     * Only kept here: the calls below write to android.util.Log, while Mars sends them through
     * this implementation.
     */
    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static Xlog getImpl() {
        return logImp;
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void v(String tag, String format, Object... args) {
        android.util.Log.v(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        android.util.Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        android.util.Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, format(format, args));
    }
}
