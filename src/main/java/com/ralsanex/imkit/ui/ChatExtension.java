/*
 * Supplies the default input-bar plugins, built once per instance.
 */
package com.ralsanex.imkit.ui;

import android.content.Context;

import com.ralsanex.imkit.extension.MessageExtension;
import com.ralsanex.imkit.extension.PluginModule;
import com.ralsanex.imkit.extension.plugin.CameraPlugin;
import com.ralsanex.imkit.extension.plugin.FilePlugin;
import com.ralsanex.imkit.extension.plugin.ImagePlugin2;
import com.ralsanex.imkit.extension.plugin.LocationPlugin2;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的会话扩展：图片、相机、文件、位置四个插件（插件用到的 Context 在点击时从 Fragment 取）
 */
public class ChatExtension implements MessageExtension {
    private final List<PluginModule> plugins = new ArrayList<>();

    /**
     * The order of these calls sets the order in which this extension's plugins reach
     * ExtensionManager.getPluginModules.
     */
    public ChatExtension(Context context) {
        plugins.add(new ImagePlugin2());
        plugins.add(new CameraPlugin());
        plugins.add(new FilePlugin());
        plugins.add(new LocationPlugin2());
    }

    @Override
    public List<PluginModule> getPluginModules() {
        // Returns the same list on each call, so changes a caller makes show up in later calls.
        return plugins;
    }
}
