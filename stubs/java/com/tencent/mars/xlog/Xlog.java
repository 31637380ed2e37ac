// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Xlog): no native appender; the settings are only kept.
package com.tencent.mars.xlog;

public class Xlog {

    private static boolean consoleLogOpen;
    private static String logDir;
    private static String namePrefix;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        Xlog.logDir = logDir;
        Xlog.namePrefix = namePrefix;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }
}
