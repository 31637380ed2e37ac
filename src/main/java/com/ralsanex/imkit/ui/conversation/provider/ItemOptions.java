/*
 * Describes a long-press menu: its items, whether forwarding is offered, and hooks that run when
 * the menu opens and closes.
 */
package com.ralsanex.imkit.ui.conversation.provider;

import com.ralsanex.imkit.widget.prompt.PromptItem;

import java.util.List;

/**
 * 长按消息时弹出的菜单项
 */
public interface ItemOptions {

    List<PromptItem> getPromptItems();

    /**
     * 已发送的消息是否在菜单中加“转发”
     */
    default boolean canForward() {
        return true;
    }

    /**
     * 菜单弹出时
     */
    default void onActivate() {
    }

    /**
     * 菜单关闭时
     */
    default void onDeactivate() {
    }
}
