/*
 * Per-target conversation state: identity, display title and portrait, unread count, read and
 * latest versions, the latest message with its send and receive status, draft, mute and pin flags.
 * Instances come from obtain/create or from a Parcel. Several accessors are aliases of one field,
 * for example title and conversationTitle, unreadMessageCount and unreadCount, sentTime and time.
 * The Parcel constructor reads fields in exactly the order and encoding writeToParcel uses, so the
 * two must change together.
 */
package com.ralsanex.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.utils.ParcelUtils2;

/**
 * 会话：与一个目标的最新消息、未读数、已读版本、草稿、置顶等状态
 */
public class Conversation implements Parcelable {
    private ConversationType conversationType;
    private String targetId;
    private String title;
    private String userName;
    private String portraitUrl;
    private int unreadMessageCount;
    /**
     * 已读到的版本号
     */
    private long readVersion;
    /**
     * 会话中最新消息的版本号
     */
    private long version;
    private Message.SentStatus sentStatus;
    private Message.ReceivedStatus receivedStatus;
    private long sentTime;
    private String objectName;
    private MessageContent latestMessage;
    private String draft;
    private String defContent;
    /**
     * Starts as a flag-0 object rather than null; writeToParcel still accepts null and writes 0.
     */
    private Message.Extra extra = new Message.Extra(0);
    /**
     * New conversations notify by default.
     */
    private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;
    private boolean top;
    private boolean local;
    /**
     * 标题和头像是否已从用户信息同步
     */
    private boolean synced;

    public Conversation() {
    }

    /**
     * The title also seeds userName, so both show the same text until one is set separately. Other
     * fields keep their defaults: unread 0, versions 0, NOTIFY, not top.
     */
    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation conversation = new Conversation();
        conversation.conversationType = type;
        conversation.targetId = targetId;
        conversation.title = title;
        conversation.userName = title;
        return conversation;
    }

    public static Conversation create(ConversationType type, String targetId, String title) {
        // Gives the same result as obtain.
        return obtain(type, targetId, title);
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Alias of title; setConversationTitle and setTitle write the same field.
     */
    public String getConversationTitle() {
        return title;
    }

    public void setConversationTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Writes portraitUrl, as setPortraitUrl does.
     */
    public void setAvatar(String avatar) {
        this.portraitUrl = avatar;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * Alias of unreadMessageCount; setUnreadCount writes the same field.
     */
    public int getUnreadCount() {
        return unreadMessageCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadMessageCount = unreadCount;
    }

    public long getReadVersion() {
        return readVersion;
    }

    public void setReadVersion(long readVersion) {
        this.readVersion = readVersion;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public Message.ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(Message.ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * Alias of sentTime; setTime writes the same field.
     */
    public long getTime() {
        return sentTime;
    }

    public void setTime(long time) {
        this.sentTime = time;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    /**
     * 最新一条消息的摘要文字
     */
    public String getLatestMessageText() {
        // Returns an empty string when there is no latest message. Otherwise ImCore builds the
        // digest from this conversation's targetId and the content.
        return latestMessage == null ? "" : ImCore.getInstance().getContentDigest(targetId, latestMessage);
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getDefContent() {
        return defContent;
    }

    public void setDefContent(String defContent) {
        this.defContent = defContent;
    }

    public Message.Extra getExtra() {
        return extra;
    }

    public void setExtra(Message.Extra extra) {
        this.extra = extra;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * 会话的消息提醒状态
     */
    public enum ConversationNotificationStatus {
        /**
         * The ints are the codes written to the parcel; parse turns them back into constants.
         */
        DO_NOT_DISTURB(0), NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Looks up the code among the constants. For example, 0 gives DO_NOT_DISTURB, and both 1
         * and an unmatched 7 give NOTIFY.
         */
        public static ConversationNotificationStatus parse(int value) {
            for (ConversationNotificationStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return NOTIFY;
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them. Reading one field out of order would
     * shift every field after it.
     */
    protected Conversation(Parcel in) {
        String type = ParcelUtils2.readString(in);
        // A null name means the type was null when written; otherwise ConversationType.parse
        // restores it from getName.
        conversationType = type == null ? null : ConversationType.parse(type);
        targetId = ParcelUtils2.readString(in);
        title = ParcelUtils2.readString(in);
        userName = ParcelUtils2.readString(in);
        portraitUrl = ParcelUtils2.readString(in);
        unreadMessageCount = in.readInt();
        readVersion = in.readLong();
        version = in.readLong();
        int sent = in.readInt();
        // -1 stands for a null status. Any other code goes through parseValue, which falls back to
        // SENT for codes it does not know.
        sentStatus = sent == -1 ? null : Message.SentStatus.parseValue(sent);
        int received = in.readInt();
        // Same -1 convention. Any other int becomes the received flag bits.
        receivedStatus = received == -1 ? null : new Message.ReceivedStatus(received);
        sentTime = in.readLong();
        objectName = ParcelUtils2.readString(in);
        latestMessage = ParcelUtils2.readParcelable(in, MessageContent.class);
        draft = ParcelUtils2.readString(in);
        defContent = ParcelUtils2.readString(in);
        // extra is always rebuilt, so a conversation written with a null extra comes back with
        // flag 0.
        extra = new Message.Extra(in.readInt());
        // An unknown code falls back to NOTIFY.
        notificationStatus = ConversationNotificationStatus.parse(in.readInt());
        // Booleans travel as ints, and only 1 reads as true.
        top = in.readInt() == 1;
        local = in.readInt() == 1;
        synced = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is stored by name and read back with ConversationType.parse.
        ParcelUtils2.writeString(dest, conversationType == null ? null : conversationType.getName());
        ParcelUtils2.writeString(dest, targetId);
        ParcelUtils2.writeString(dest, title);
        ParcelUtils2.writeString(dest, userName);
        ParcelUtils2.writeString(dest, portraitUrl);
        dest.writeInt(unreadMessageCount);
        dest.writeLong(readVersion);
        dest.writeLong(version);
        // Nulls are written as -1, which the constructor maps back to null.
        dest.writeInt(sentStatus == null ? -1 : sentStatus.getValue());
        dest.writeInt(receivedStatus == null ? -1 : receivedStatus.getFlag());
        dest.writeLong(sentTime);
        ParcelUtils2.writeString(dest, objectName);
        ParcelUtils2.writeParcelable(dest, latestMessage);
        ParcelUtils2.writeString(dest, draft);
        ParcelUtils2.writeString(dest, defContent);
        // A null extra or notification status is written as a default (0, NOTIFY), so the reader
        // always finds an int in that slot.
        dest.writeInt(extra == null ? 0 : extra.getFlag());
        dest.writeInt(notificationStatus == null ? ConversationNotificationStatus.NOTIFY.getValue() : notificationStatus.getValue());
        dest.writeInt(top ? 1 : 0);
        dest.writeInt(local ? 1 : 0);
        dest.writeInt(synced ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable factory; createFromParcel rebuilds through the Parcel constructor.
     */
    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
