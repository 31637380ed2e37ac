/*
 * Requests runtime permissions in two steps. requestPermissions asks only for those not yet
 * granted and keeps the callback in one static slot. The activity must forward its
 * onRequestPermissionsResult here, so the callback is called once and the slot is cleared. Only
 * one request can be pending, and a second request before the first answer replaces the stored
 * callback.
 */
package com.ralsanex.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时立即回调 onGranted，否则向系统申请，结果由页面的
 * onRequestPermissionsResult 转交 onRequestPermissionsResult
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String[] deniedPermissions);
    }

    private static final int REQUEST_CODE = 0x5e;
    private static PermissionCallback pendingCallback;

    public static void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        String[] denied = getDenied(context, permissions);
        // An empty permissions array also lands here and is granted at once.
        if (denied.length == 0) {
            callback.onGranted();
            return;
        }
        // Without an Activity the system dialog cannot be shown, so the missing permissions are
        // reported as denied.
        if (!(context instanceof Activity)) {
            callback.onDenied(denied);
            return;
        }
        pendingCallback = callback;
        ActivityCompat.requestPermissions((Activity) context, denied, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing result counts as denied; when the request is interrupted the arrays are
            // empty and onDenied gets an empty array.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (permissions.length > 0 && denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied.toArray(new String[0]));
        }
    }

    private static String[] getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }
}
