/*
 * Receives taps and long presses on a conversation list row, either on the row itself or on its
 * portrait, together with the row's Conversation.
 */
package com.ralsanex.imkit.listener;

import android.content.Context;

import com.ralsanex.imlib.model.Conversation;

/**
 * 会话列表条目的点击和长按
 */
public interface ConversationActionListener {

    void onItemClick(Context context, Conversation conversation);

    void onItemLongClick(Context context, Conversation conversation);

    void onPortraitClick(Context context, Conversation conversation);

    void onPortraitLongClick(Context context, Conversation conversation);
}
