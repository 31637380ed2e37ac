/*
 * Handler that MessageRouter uses for message types with no registered handler. handle does
 * nothing. handleWithCallback passes the unchanged message to onSuccess and skips a null callback.
 */
package com.ralsanex.imlib.core.push;

import android.content.Context;

import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;

public class DefaultMessageHandler extends MessageHandler<MessageContent> {

    public DefaultMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(Message message, MessageContent messageContent) {

    }

    @Override
    public void handleWithCallback(Message message, ResultCallback<Message> callback) {
        if (callback != null) {
            callback.onSuccess(message);
        }
    }
}
