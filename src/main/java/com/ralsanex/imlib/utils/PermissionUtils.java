/*
 * Checks and requests Android runtime permissions, and builds a message listing the denied ones.
 * checkPermissions uses the same check as hasPermissions, and the message builder reads the arrays
 * passed to a permission result callback.
 */
package com.ralsanex.imlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * 运行时权限检查与申请
 */
public class PermissionUtils {

    public static boolean hasPermissions(Context context, String[] permissions) {
        // A null context or a null array gives false; an empty array has nothing to check and
        // gives true.
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Activity activity, String[] permissions) {
        return hasPermissions(activity, permissions);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // Requesting through the Fragment sends the result to that fragment's
        // onRequestPermissionsResult.
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * 被拒绝的权限拼成的提示文字
     */
    public static String getPermissionDeniedMessage(Context context, String[] permissions, int[] grantResults) {
        StringBuilder denied = new StringBuilder();
        PackageManager packageManager = context.getPackageManager();
        // Stops at the shorter of the two arrays, so arrays of different lengths do not overflow.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                String label = permissions[i];
                try {
                    // Uses the system's label for the permission, and keeps the raw permission
                    // string when the system has no info for it.
                    label = packageManager.getPermissionInfo(permissions[i], 0).loadLabel(packageManager).toString();
                } catch (PackageManager.NameNotFoundException ignore) {
                }
                if (denied.length() > 0) {
                    denied.append("、");
                }
                denied.append(label);
            }
        }
        // Denied labels are joined with "、" after the prefix; when nothing was denied, only the
        // prefix is returned.
        return "需要以下权限才能使用该功能：" + denied;
    }
}
