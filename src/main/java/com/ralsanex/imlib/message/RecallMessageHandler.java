/*
 * Applies a received recall notice. handle passes the message's target id and the recall version
 * to DataManager.updateCachedMessage, together with a callback for the cached message it finds.
 */
package com.ralsanex.imlib.message;

import android.content.Context;

import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.model.Message;

public class RecallMessageHandler extends MessageHandler<RecallMessage> {

    public RecallMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(final Message message, final RecallMessage content) {
        DataManager.updateCachedMessage(message.getTargetId(), content.getRecallVersion(), cachedMessage -> {
            // Returns true only when it called recallMessage, so a second notice for a message
            // that is already recalled changes nothing.
            if (!cachedMessage.isRecalled()) {
                DataManager.recallMessage(cachedMessage);
                return true;
            }
            return false;
        });
    }

    @Override
    public void handleWithCallback(Message message, ResultCallback<Message> callback) {

    }
}
