/*
 * Keeps one process-wide ImContext, which wraps the Context given to the first init call, plus a
 * ChatListener that can be set at any time for message and portrait click events. Callers must
 * call init before getInstance, which returns null until then.
 */
package com.ralsanex.imlib.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.UserInfo;

public class ImContext extends ContextWrapper {

    public interface ChatListener {
        boolean onMessageTextClick(Context context, String text, Message message);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onUserPortraitClick(Context context, ConversationType type, UserInfo userInfo);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onUserPortraitLongClick(Context context, ConversationType type, UserInfo userInfo);
    }

    protected ImContext(Context base) {
        super(base);
    }

    private static ImContext instance;

    public static ImContext getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance. Later calls, even with another Context, are
     * ignored and keep the first wrapper.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ImContext(context);
        }
    }

    private ChatListener listener;

    public ChatListener getListener() {
        return listener;
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }
}
