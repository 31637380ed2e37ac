/*
 * Reads the app's own versionCode from PackageManager, and returns 0 if the lookup of its own
 * package fails.
 */
package com.ralsanex.imlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 长连接握手里带的客户端信息：应用版本号（低 16 位作为协议标记）
 */
public class ClientInfoUtils {

    public static int getClientInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
