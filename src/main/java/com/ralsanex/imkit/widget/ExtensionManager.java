/*
 * Keeps a process-wide registry of extensions and flattens their plugins in registration order.
 */
package com.ralsanex.imkit.widget;

import com.ralsanex.imkit.extension.MessageExtension;
import com.ralsanex.imkit.extension.PluginModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 已注册的输入栏扩展，按注册顺序提供插件
 */
public class ExtensionManager {
    private static final List<MessageExtension> extensions = new ArrayList<>();

    public static void register(MessageExtension extension) {
        // Duplicates by equals are ignored, so registering the same extension twice does not
        // double its plugins.
        if (!extensions.contains(extension)) {
            extensions.add(extension);
        }
    }

    /**
     * 所有扩展的插件，按注册顺序排列
     */
    public static List<PluginModule> getPluginModules() {
        // A new list is built on each call from each extension's current plugins.
        List<PluginModule> plugins = new ArrayList<>();
        for (MessageExtension extension : extensions) {
            plugins.addAll(extension.getPluginModules());
        }
        return plugins;
    }
}
