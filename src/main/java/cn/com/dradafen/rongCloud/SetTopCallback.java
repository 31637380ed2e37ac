/*
 * Follows ConversationFetchCallback's seed insert: on success it pins or unpins the owner's
 * conversation according to the owner's top flag. If the insert failed, it changes nothing.
 */
package cn.com.dradafen.rongCloud;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class SetTopCallback extends RongIMClient.ResultCallback<Message> {
    final ConversationFetchCallback owner;

    SetTopCallback(ConversationFetchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Message message) {
        RongIM.getInstance().setConversationToTop(owner.type, owner.targetId, owner.top, null);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
