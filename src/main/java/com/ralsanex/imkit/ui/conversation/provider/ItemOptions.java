package com.ralsanex.imkit.ui.conversation.provider;

import com.ralsanex.imkit.widget.prompt.PromptItem;

import java.util.List;

/**
 * 长按消息时弹出的菜单项
 */
public interface ItemOptions {

    List<PromptItem> getPromptItems();
}
