/*
 * Checks whether WeChat or Sina Weibo is installed by scanning the installed package list for the
 * enum's package name.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.com.dradafen.utils.enumutil.CheckShareAppEnum;

import java.util.List;

/**
 * 查找手机中是否安装了某些app
 */
public class ShareAppChecker {
    /**
     * 判断手机中是否安装了第三方app
     *
     * @param context The {@link Context}.
     * @return 是否安装 true=安装
     */
    public static boolean isShareAppInstalled(Context context, CheckShareAppEnum shareAppEnum) {

        // Flag 0 requests basic package info for every package visible to this app.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);

        // Enum values other than WEIXIN and SINA leave packageName null, so nothing matches and
        // the method returns false.
        String packageName = null;
        switch (shareAppEnum) {
            case WEIXIN:
                packageName = "com.tencent.mm";
                break;
            case SINA:
                packageName = "com.sina.weibo";
                break;
            default:
                break;
        }

        if (packages != null) {
            for (PackageInfo packageInfo : packages) {
                if (packageInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
