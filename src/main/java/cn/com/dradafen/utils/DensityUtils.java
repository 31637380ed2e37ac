package cn.com.dradafen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 常用的小工具方法
 */
public class DensityUtils {

    /**
     * 取应用的版本名；取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 文字超过 maxLength 个字时截断并以省略号结尾
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }
}
