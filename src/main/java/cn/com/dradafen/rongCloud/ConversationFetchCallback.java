/*
 * Callback that ensureConversation passes to the SDK's conversation lookup. When the fetched
 * conversation is null, it seeds the conversation by inserting the stored content as an incoming
 * message from the target, stamped with the current time. SetTopCallback then pins it according to
 * the stored top flag. Existing conversations and errors are left alone.
 */
package cn.com.dradafen.rongCloud;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

class ConversationFetchCallback extends RongIMClient.ResultCallback<Conversation> {
    final RongCloudManager outer;
    final Conversation.ConversationType type;
    final String targetId;
    final MessageContent content;
    final boolean top;

    ConversationFetchCallback(RongCloudManager rongCloudManager, Conversation.ConversationType type, String targetId, MessageContent content, boolean top) {
        this.outer = rongCloudManager;
        this.type = type;
        this.targetId = targetId;
        this.content = content;
        this.top = top;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        if (conversation == null) {
            outer.insertMessage(type, targetId, targetId, content, System.currentTimeMillis(), new SetTopCallback(this));
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
