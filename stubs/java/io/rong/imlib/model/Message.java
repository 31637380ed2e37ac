// Stand-in for RongCloud IMLib 4.x (not served): Message, one stored message of a conversation.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

public class Message implements Parcelable {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private MessageDirection messageDirection;
    private String senderUserId;
    private ReceivedStatus receivedStatus = new ReceivedStatus(0);
    private SentStatus sentStatus;
    private long receivedTime;
    private long sentTime;
    private String objectName;
    private MessageContent content;
    private String extra;
    private String uId;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
        Message message = new Message();
        message.setTargetId(targetId);
        message.setConversationType(conversationType);
        message.setContent(content);
        return message;
    }

    /** The object name of a content type, from its @MessageTag. */
    public static String objectNameOf(MessageContent content) {
        if (content == null) {
            return null;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag != null ? tag.value() : content.getClass().getName();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getObjectName() {
        return objectName != null ? objectName : objectNameOf(content);
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
        if (content != null) {
            this.objectName = objectNameOf(content);
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, conversationType != null ? conversationType.name() : null);
        ParcelUtils.writeToParcel(dest, targetId);
        dest.writeInt(messageId);
        ParcelUtils.writeToParcel(dest, messageDirection != null ? messageDirection.name() : null);
        ParcelUtils.writeToParcel(dest, senderUserId);
        dest.writeInt(receivedStatus != null ? receivedStatus.getFlag() : 0);
        ParcelUtils.writeToParcel(dest, sentStatus != null ? sentStatus.name() : null);
        dest.writeLong(receivedTime);
        dest.writeLong(sentTime);
        ParcelUtils.writeToParcel(dest, objectName);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, uId);
    }

    protected Message(Parcel in) {
        String type = ParcelUtils.readFromParcel(in);
        conversationType = type != null ? Conversation.ConversationType.valueOf(type) : null;
        targetId = ParcelUtils.readFromParcel(in);
        messageId = in.readInt();
        String direction = ParcelUtils.readFromParcel(in);
        messageDirection = direction != null ? MessageDirection.valueOf(direction) : null;
        senderUserId = ParcelUtils.readFromParcel(in);
        receivedStatus = new ReceivedStatus(in.readInt());
        String sent = ParcelUtils.readFromParcel(in);
        sentStatus = sent != null ? SentStatus.valueOf(sent) : null;
        receivedTime = in.readLong();
        sentTime = in.readLong();
        objectName = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in, MessageContent.class);
        extra = ParcelUtils.readFromParcel(in);
        uId = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public enum MessageDirection {
        SEND(1), RECEIVE(2);

        private final int value;

        MessageDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SentStatus {
        SENDING(10), FAILED(20), SENT(30), RECEIVED(40), READ(50), DESTROYED(60), CANCELED(70);

        private final int value;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Bit flags: 1 read, 2 listened, 4 downloaded, 8 retrieved (delivered from elsewhere). */
    public static class ReceivedStatus {
        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isRead() {
            return (flag & 1) == 1;
        }

        /**
         * setRead is the only setter on ReceivedStatus in this stub. The SDK's ReceivedStatus also
         * sets the listened, downloaded and retrieved bits through setListened, setDownload and
         * setRetrieved.
         */
        public void setRead() {
            flag |= 1;
        }

        public boolean isListened() {
            return (flag & 2) == 2;
        }

        public boolean isDownload() {
            return (flag & 4) == 4;
        }

        public boolean isRetrieved() {
            return (flag & 8) == 8;
        }
    }
}
