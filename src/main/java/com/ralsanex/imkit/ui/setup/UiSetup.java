/*
 * Runs one-time UI setup; here it only computes the emoji span size.
 */
package com.ralsanex.imkit.ui.setup;

import android.content.Context;

import com.ralsanex.imkit.ui.emoji.EmojiParser;

/**
 * 会话界面的一次性初始化，在 ImManager.init 中调用
 */
public class UiSetup {

    public static void init(Context context) {
        EmojiParser.init(context);
    }
}
