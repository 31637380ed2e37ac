package com.ralsanex.imkit.extension;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.widget.ImExtension;

/**
 * 插件通过 ImExtension.requestPermissionForPluginResult 申请权限后的结果回调
 */
public interface PluginPermissionResultCallback {

    /**
     * 返回 true 表示结果已处理
     */
    boolean onRequestPermissionsResult(Fragment fragment, ImExtension extension, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
