/*
 * One entry in the input bar's plugin panel: the panel asks it for an icon and title using a
 * Context, forwards taps with the hosting Fragment and ImExtension, and hands back page results
 * with the conversation's targetId.
 */
package com.ralsanex.imkit.extension;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.widget.ImExtension;

/**
 * 输入栏插件面板中的一项（图片、相机、文件、位置）
 */
public interface PluginModule {

    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /**
     * 点击插件
     */
    void onClick(Fragment fragment, ImExtension extension);

    /**
     * 插件发起的页面返回结果；requestCode 是插件自己传给 ImExtension.buildRequestCode 的值
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, String targetId);
}
