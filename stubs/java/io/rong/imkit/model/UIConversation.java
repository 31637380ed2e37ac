// Stand-in for RongCloud IMKit 4.x (not served): UIConversation, a conversation as one row of the list screen.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spannable;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private final Conversation conversation;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public static UIConversation obtain(Conversation conversation) {
        return new UIConversation(conversation);
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    /** The target user's name from the user info provider, else the conversation's title, else the id. */
    public String getUIConversationTitle() {
        // Every conversation type is looked up as a user here; the kit names group conversations
        // from its group info provider instead.
        UserInfo info = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return !TextUtils.isEmpty(conversation.getConversationTitle()) ? conversation.getConversationTitle() : conversation.getTargetId();
    }

    public Uri getIconUrl() {
        // Group conversations also get a user's portrait here, not the group's.
        UserInfo info = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        return info != null ? info.getPortraitUri() : null;
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public boolean isTop() {
        return conversation.isTop();
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage();
    }

    public String getConversationSenderId() {
        return conversation.getSenderUserId();
    }

    /** The latest message as its provider summarises it, after the sender's name when the provider asks. */
    @SuppressWarnings("unchecked")
    public Spannable getConversationContent() {
        MessageContent content = conversation.getLatestMessage();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (content == null) {
            return builder;
        }
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null && tag.showSummaryWithName() && conversation.getSenderUserId() != null
                && conversation.getConversationType() != Conversation.ConversationType.PRIVATE) {
            UserInfo sender = RongIM.getInstance().getUserInfo(conversation.getSenderUserId());
            if (sender != null && !TextUtils.isEmpty(sender.getName())) {
                builder.append(sender.getName()).append(": ");
            }
        }
        Spannable summary = provider.getContentSummary(content);
        if (summary != null) {
            builder.append(summary);
        }
        return builder;
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }

    public enum UnreadRemindType {
        NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING
    }
}
