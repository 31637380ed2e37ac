/*
 * Base type for per-message-type handlers: it holds a Context and declares a plain handle and a
 * variant that reports through a callback. MessageRouter builds subclasses through a public
 * Context constructor.
 */
package com.ralsanex.imlib.core;

import android.content.Context;

import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;

public abstract class MessageHandler<T extends MessageContent> {
    private Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    abstract public void handle(Message message, T messageContent);

    abstract public void handleWithCallback(Message message, ResultCallback<Message> callback);
}
