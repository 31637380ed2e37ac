/*
 * Supplies the plugin modules that one registered extension adds to the input panel.
 */
package com.ralsanex.imkit.extension;

import java.util.List;

/**
 * 会话输入栏的扩展：提供插件面板中的插件，通过 ImManager.registerExtension 注册
 */
public interface MessageExtension {

    List<PluginModule> getPluginModules();
}
