/*
 * A chat message: target, sender and content, and the server-assigned version that orders it in a
 * conversation. It also holds local bookkeeping: database id, client time, uuid, send and receive
 * status. create stamps a new local message and obtain additionally marks it SENDING. setContent
 * keeps objectName in step with the content class. isOutgoing, isNotifiable and isDisplayable
 * combine the sender, the recalled flag and the content class's MessageSubscribe annotation. The
 * Parcel constructor and writeToParcel list fields in the same order.
 */
package com.ralsanex.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.message.UnknownMessage;
import com.ralsanex.imlib.utils.JsonUtils;
import com.ralsanex.imlib.utils.ParcelUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 一条消息：会话目标、发送者、内容，以及服务端分配的版本号（消息在会话中的序号）
 */
public class Message implements Parcelable {
    /**
     * 数据库中的行 id，未入库时为 null
     */
    private Long id;
    /**
     * 服务端消息 id
     */
    private String msgId;
    private String targetId;
    private String senderId;
    private ConversationType conversationType;
    private MessageContent content;
    private String objectName;
    /**
     * 服务端版本号，未发送成功时为 0
     */
    private long version;
    /**
     * 本条消息之前的版本号（前一条消息的版本），0 表示没有前一条
     */
    private long beforeVersion;
    /**
     * 服务端时间戳
     */
    private long sentTime;
    /**
     * 本地创建时间，只有本地创建的消息才有
     */
    private Long clientTime;
    /**
     * Set to the creation time by create and carried through parcels.
     */
    private long localTime;
    /**
     * A random UUID for each message built by create.
     */
    private String uuid;
    private boolean recalled;
    /**
     * Defaults to true; this class only stores and parcels it.
     */
    private boolean real = true;
    private boolean local;
    /**
     * Defaults to SENT, so a message built with the no-arg constructor counts as sent; obtain sets
     * SENDING instead.
     */
    private SentStatus sentStatus = SentStatus.SENT;
    /**
     * Flag 0 means not read.
     */
    private ReceivedStatus receivedStatus = new ReceivedStatus(0);
    private Extra extra = new Extra(0);

    public Message() {
    }

    /**
     * 本地新建一条待发送的消息
     */
    public static Message obtain(String targetId, String senderId, ConversationType type, MessageContent content) {
        // create leaves the default SENT, so the status is overridden afterwards.
        Message message = create(targetId, senderId, type, content);
        message.sentStatus = SentStatus.SENDING;
        return message;
    }

    /**
     * 本地新建一条消息，客户端时间与 uuid 在此生成
     */
    public static Message create(String targetId, String senderId, ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.senderId = senderId;
        message.conversationType = type;
        message.setContent(content);
        // One timestamp fills the client, local and server times. sentTime keeps it until a setter
        // replaces it with the server's value.
        long now = System.currentTimeMillis();
        message.clientTime = now;
        message.localTime = now;
        message.sentTime = now;
        message.uuid = UUID.randomUUID().toString();
        return message;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * 会话中消息的标识：已发送的消息为其版本号（撤回时按版本号指定消息），
     * 尚未发送成功的为负的本地行 id
     */
    public int getMessageId() {
        // For example, version 57 gives 57. An unsent message with row id 12 gives -12, and one
        // with no id gives 0.
        if (version > 0) {
            return (int) version;
        }
        return id != null ? -id.intValue() : 0;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderUserId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public MessageContent getContent() {
        return content;
    }

    /**
     * 内容变化时对象名随之更新
     */
    public void setContent(MessageContent content) {
        this.content = content;
        if (content != null) {
            // JsonUtils derives the object name from the content class. Null content leaves the
            // previous objectName unchanged.
            objectName = JsonUtils.getObjectName(content.getClass());
        }
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getBeforeVersion() {
        return beforeVersion;
    }

    public void setBeforeVersion(long beforeVersion) {
        this.beforeVersion = beforeVersion;
    }

    /**
     * Alias of beforeVersion.
     */
    public long getPrevVersion() {
        return beforeVersion;
    }

    /**
     * 发送成功时传入发送前会话中的最大版本号，即本条消息的前一个版本
     */
    public void setMaxVersion(long maxVersion) {
        // Writes the same field as setBeforeVersion.
        this.beforeVersion = maxVersion;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * getTime and getTimestamp both return sentTime.
     */
    public long getTime() {
        return sentTime;
    }

    public long getTimestamp() {
        return sentTime;
    }

    public void setTime(long time) {
        this.sentTime = time;
    }

    /**
     * 服务端时间戳
     */
    public void setTimestamp(long timestamp) {
        this.sentTime = timestamp;
    }

    public Long getClientTime() {
        return clientTime;
    }

    public void setClientTime(Long clientTime) {
        this.clientTime = clientTime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isRecalled() {
        return recalled;
    }

    public void setRecalled(boolean recalled) {
        this.recalled = recalled;
    }

    /**
     * 撤回后是否显示“撤回了一条消息”的提示：只有会计入未读的消息才提示
     */
    public boolean isRecallVisible() {
        // A recalled message shows the notice only when its content type counts toward unread.
        return isCounted();
    }

    public boolean isReal() {
        return real;
    }

    public void setReal(boolean real) {
        this.real = real;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * 是否是当前用户发出的消息
     */
    public boolean isOutgoing() {
        // Compared with ImCore's current uid; a null sender is never outgoing.
        return senderId != null && senderId.equals(ImCore.getCurrentUid());
    }

    public MessageDirection getDirection() {
        // Derived from isOutgoing on each call, not stored.
        return isOutgoing() ? MessageDirection.SEND : MessageDirection.RECEIVE;
    }

    /**
     * A content type counts unless its MessageSubscribe annotation has isCount false. No
     * annotation means counted, and no content means not counted.
     */
    private boolean isCounted() {
        if (content == null) {
            return false;
        }
        MessageSubscribe subscribe = content.getClass().getAnnotation(MessageSubscribe.class);
        return subscribe == null || subscribe.isCount();
    }

    /**
     * 收到的、会计入未读的消息才需要通知
     */
    public boolean isNotifiable() {
        // For example, an incoming, unrecalled message whose class has no annotation notifies; the
        // same message sent by the current user does not.
        return !isOutgoing() && !recalled && isCounted();
    }

    /**
     * 会话界面能显示的消息：有内容且不是未知类型，撤回的只在显示撤回提示时计入
     */
    public boolean isDisplayable() {
        // A recalled message stays displayable only when its type is counted, so its recall notice
        // can be shown.
        return content != null && !(content instanceof UnknownMessage) && (!recalled || isRecallVisible());
    }

    /**
     * 内容类型是否已注册（未注册的类型解析为 UnknownMessage）
     */
    public boolean isSupported() {
        return content != null && !(content instanceof UnknownMessage);
    }

    /**
     * 内容扩展字段 mentionIds 中列出的被 @ 的用户 id
     */
    public List<String> getMentionIds() {
        List<String> ids = new ArrayList<>();
        // A missing content, extra or mentionIds array gives an empty list rather than null.
        if (content != null && content.getExtra() != null && content.getExtra().getJSONArray("mentionIds") != null) {
            for (Object id : content.getExtra().getJSONArray("mentionIds")) {
                // Elements of any JSON type become strings; for example, a numeric 1001 becomes
                // "1001" and can then match the uid string.
                ids.add(String.valueOf(id));
            }
        }
        return ids;
    }

    public boolean isAtMe() {
        // Compares against the current uid; a message with no mentionIds is never at me.
        return getMentionIds().contains(ImCore.getCurrentUid());
    }

    public enum SentStatus {
        /**
         * The ints are the codes written to the parcel and read back by parseValue.
         */
        SENDING(10), FAILED(20), SENT(30);

        private final int value;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static SentStatus parseValue(int value) {
            for (SentStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            // Unknown codes map to SENT.
            return SENT;
        }
    }

    public enum MessageDirection {
        SEND, RECEIVE
    }

    /**
     * 接收状态位：1 已读
     */
    public static class ReceivedStatus {
        private static final int FLAG_READ = 1;
        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isRead() {
            // Tests only bit 0. For example, flag 3 is read and flag 2 is not.
            return (flag & FLAG_READ) == FLAG_READ;
        }

        public void setRead() {
            // Sets the read bit and keeps any other bits.
            flag |= FLAG_READ;
        }
    }

    /**
     * 会话显示用的附加标记
     */
    public static class Extra {
        /**
         * Only stores and returns the bits; nothing in this class interprets them.
         */
        private int flag;

        public Extra(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }
    }

    /**
     * Field order must match writeToParcel exactly. The nullable id and clientTime use
     * ParcelUtils2.readLong, paired with its writeLong.
     */
    protected Message(Parcel in) {
        id = ParcelUtils2.readLong(in);
        msgId = ParcelUtils2.readString(in);
        targetId = ParcelUtils2.readString(in);
        senderId = ParcelUtils2.readString(in);
        String type = ParcelUtils2.readString(in);
        conversationType = type == null ? null : ConversationType.parse(type);
        content = ParcelUtils2.readParcelable(in, MessageContent.class);
        objectName = ParcelUtils2.readString(in);
        version = in.readLong();
        beforeVersion = in.readLong();
        sentTime = in.readLong();
        clientTime = ParcelUtils2.readLong(in);
        localTime = in.readLong();
        uuid = ParcelUtils2.readString(in);
        recalled = in.readInt() == 1;
        real = in.readInt() == 1;
        local = in.readInt() == 1;
        // An unknown code reads as SENT.
        sentStatus = SentStatus.parseValue(in.readInt());
        receivedStatus = new ReceivedStatus(in.readInt());
        extra = new Extra(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils2.writeLong(dest, id);
        ParcelUtils2.writeString(dest, msgId);
        ParcelUtils2.writeString(dest, targetId);
        ParcelUtils2.writeString(dest, senderId);
        ParcelUtils2.writeString(dest, conversationType == null ? null : conversationType.getName());
        ParcelUtils2.writeParcelable(dest, content);
        ParcelUtils2.writeString(dest, objectName);
        dest.writeLong(version);
        dest.writeLong(beforeVersion);
        dest.writeLong(sentTime);
        ParcelUtils2.writeLong(dest, clientTime);
        dest.writeLong(localTime);
        ParcelUtils2.writeString(dest, uuid);
        dest.writeInt(recalled ? 1 : 0);
        dest.writeInt(real ? 1 : 0);
        dest.writeInt(local ? 1 : 0);
        // Null statuses and extra are written as defaults (SENT, 0, 0), so after a round trip
        // these fields are never null.
        dest.writeInt(sentStatus == null ? SentStatus.SENT.getValue() : sentStatus.getValue());
        dest.writeInt(receivedStatus == null ? 0 : receivedStatus.getFlag());
        dest.writeInt(extra == null ? 0 : extra.getFlag());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable factory; createFromParcel rebuilds through the Parcel constructor.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
