/*
 * One long-press menu entry: its label and a click listener that may be null, in which case
 * tapping the entry only closes the menu.
 */
package com.ralsanex.imkit.widget.prompt;

import android.view.View;

/**
 * 长按菜单中的一项：文字和点击动作
 */
public class PromptItem {
    private final String text;
    private final View.OnClickListener listener;

    public PromptItem(String text, View.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
