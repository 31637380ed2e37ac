/*
 * Persists one conversation as a row of the Room table im_conversation, keyed by target id, and
 * converts between that row and the Conversation model. The constructor that takes a Conversation
 * flattens it into columns. Each optional status object becomes its numeric value, or -1 when
 * absent. Booleans become 1 or 0, and the latest message is stored as its JSON string beside its
 * object name. toConversation reverses the mapping: it skips each -1 status and treats only 1 as
 * true.
 */
package com.ralsanex.imlib.db.cache;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.utils.JsonUtils;

@Entity(tableName = "im_conversation")
public class ConversationRecord {
    /**
     * Neither the Conversation constructor nor toConversation touches this field, so a title is
     * stored only if it is set through setTitle.
     */
    @ColumnInfo(name = "conversation_title")
    private String title;
    /**
     * Primary key, so the table holds at most one row per target id.
     */
    @NonNull
    @ColumnInfo(name = "target_id")
    @PrimaryKey
    private String targetId;
    /**
     * Numeric value of the ConversationType; toConversation turns it back with
     * ConversationType.parse.
     */
    @ColumnInfo(name = "conversation_type")
    private int conversationType;
    @ColumnInfo(name = "unreadMessage_count")
    private int unreadCount;
    /**
     * ReceivedStatus flag, or -1 when the Conversation had none; sentStatus and notificationStatus
     * use the same -1 marker.
     */
    @ColumnInfo(name = "received_status")
    private int receivedStatus;
    @ColumnInfo(name = "sent_status")
    private int sentStatus;
    @ColumnInfo(name = "time")
    private long time;
    /**
     * Type tag of the last message; toConversation passes it with lastMessageContent to
     * JsonUtils.parseContent to rebuild the content.
     */
    @ColumnInfo(name = "object_name")
    private String objectName;
    @ColumnInfo(name = "last_message_content")
    private String lastMessageContent;
    @ColumnInfo(name = "user_name")
    private String userName;
    @ColumnInfo(name = "portrait_url")
    private String portraitUrl;
    @ColumnInfo(name = "version")
    private long version;
    @ColumnInfo(name = "notification_status")
    private int notificationStatus;
    @ColumnInfo(name = "read_version")
    private long readVersion;
    @ColumnInfo(name = "draft")
    private String draft;
    /**
     * 1 when Conversation.isTop() was true, otherwise 0; isLocal below is stored the same way.
     */
    @ColumnInfo(name = "is_top")
    private int isTop;
    @ColumnInfo(name = "def_content")
    private String defContent;
    @ColumnInfo(name = "is_local")
    private int isLocal;

    /**
     * Empty constructor for Room, which then fills every column through the setters.
     */
    public ConversationRecord() {
    }

    public void setNotificationStatus(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setReadVersion(long readVersion) {
        this.readVersion = readVersion;
    }

    public void setReceivedStatus(int receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public void setTargetId(@NonNull String targetId) {
        this.targetId = targetId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getDefContent() {
        return defContent;
    }

    public String getDraft() {
        return draft;
    }

    /**
     * Returns the stored 1 or 0 flag, not a boolean.
     */
    public int getLocal() {
        return isLocal;
    }

    /**
     * Also returns the raw 1 or 0 flag despite the is-prefix.
     */
    public int isTop() {
        return isTop;
    }

    public String getLastMessageContent() {
        return lastMessageContent;
    }

    public int getNotificationStatus() {
        return notificationStatus;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public long getReadVersion() {
        return readVersion;
    }

    public int getReceivedStatus() {
        return receivedStatus;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    @NonNull
    public String getTargetId() {
        return targetId;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getUserName() {
        return userName;
    }

    public long getVersion() {
        return version;
    }

    /**
     * Rebuilds a Conversation from the stored columns. For example, a row with receivedStatus 0,
     * sentStatus -1 and isTop 1 gives a Conversation with a ReceivedStatus built from flag 0, no
     * sent status set, and top set to true.
     */
    public Conversation toConversation() {
        // Seeds type, target id and user name; the remaining fields are set one by one below.
        Conversation conversation = Conversation.obtain(ConversationType.parse(conversationType), targetId, userName);
        conversation.setUnreadMessageCount(unreadCount);
        // -1 marks a status that was not set
        if (receivedStatus != -1) {
            conversation.setReceivedStatus(new Message.ReceivedStatus(receivedStatus));
        }
        if (sentStatus != -1) {
            conversation.setSentStatus(Message.SentStatus.parseValue(sentStatus));
        }
        conversation.setTime(time);
        conversation.setObjectName(objectName);
        // Both columns must describe the same message, because objectName tells the parser how to
        // read the stored JSON.
        conversation.setLatestMessage(JsonUtils.parseContent(lastMessageContent, objectName));
        conversation.setUserName(userName);
        conversation.setPortraitUrl(portraitUrl);
        conversation.setVersion(version);
        conversation.setReadVersion(readVersion);
        conversation.setDraft(draft);
        // Any value other than 1, such as 0 or a stray 2, reads as false.
        conversation.setTop(isTop == 1);
        conversation.setDefContent(defContent);
        conversation.setLocal(isLocal == 1);
        // With -1 the notification status is left as Conversation.obtain produced it.
        if (notificationStatus != -1) {
            conversation.setNotificationStatus(Conversation.ConversationNotificationStatus.parse(notificationStatus));
        }
        return conversation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setDefContent(String defContent) {
        this.defContent = defContent;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setLocal(int local) {
        isLocal = local;
    }

    public void setTop(int top) {
        isTop = top;
    }

    public void setLastMessageContent(String lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    /**
     * Flattens a model for storage; every column except title is filled from the Conversation.
     */
    public ConversationRecord(Conversation conversation) {
        targetId = conversation.getTargetId();
        conversationType = conversation.getConversationType().getValue();
        unreadCount = conversation.getUnreadMessageCount();
        // A null status is stored as -1, the marker toConversation checks before restoring it.
        receivedStatus = conversation.getReceivedStatus() != null
                ? conversation.getReceivedStatus().getFlag() : -1;
        sentStatus = conversation.getSentStatus() != null
                ? conversation.getSentStatus().getValue() : -1;
        time = conversation.getTime();
        objectName = conversation.getObjectName();
        // Requires a latest message: the call is chained without a null check, so a null
        // getLatestMessage() throws here.
        lastMessageContent = conversation.getLatestMessage().getJsonString();
        userName = conversation.getUserName();
        portraitUrl = conversation.getPortraitUrl();
        version = conversation.getVersion();
        notificationStatus = conversation.getNotificationStatus() != null
                ? conversation.getNotificationStatus().getValue() : -1;
        readVersion = conversation.getReadVersion();
        draft = conversation.getDraft();
        // Booleans go into int columns as 1 or 0, the encoding toConversation expects.
        isTop = conversation.isTop() ? 1 : 0;
        defContent = conversation.getDefContent();
        isLocal = conversation.isLocal() ? 1 : 0;
    }
}
