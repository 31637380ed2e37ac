package com.ralsanex.imlib.db.cache;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.utils.JsonUtils;

@Entity(tableName = "im_message")
public class MessageRecord {
    /**
     * Boxed, so a null id lets Room assign the next row id on insert, while a non-null id is
     * written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    @ColumnInfo(name = "version")
    private long version;
    @ColumnInfo(name = "be_version")
    private long beforeVersion;
    @ColumnInfo(name = "targetId")
    private String targetId;
    @ColumnInfo(name = "senderId")
    private String senderId;
    @ColumnInfo(name = "time")
    private long time;
    @ColumnInfo(name = "tag")
    private String tag;
    /**
     * Content JSON from MessageContent.getJsonString(); tag holds the object name of the content
     * class it came from.
     */
    @ColumnInfo(name = "content")
    private String content;
    @ColumnInfo(name = "uuid")
    private String uuid;
    /**
     * Holds the ConversationType name string, not the numeric value that ConversationRecord
     * stores.
     */
    @ColumnInfo(name = "conversation_type")
    private String conversationType;
    @ColumnInfo(name = "is_recalled")
    private boolean isRecalled;
    /**
     * The default becomes the column's DEFAULT in the table schema; rows that Room inserts from
     * this class still carry the field's own value.
     */
    @ColumnInfo(name = "is_real", defaultValue = "true")
    private boolean isReal;
    @ColumnInfo(name = "sent_status")
    private int sentStatus;
    @ColumnInfo(name = "received_status")
    private int receivedStatus;
    @ColumnInfo(name = "extra")
    private String extra;
    @ColumnInfo(name = "local_extra")
    private String localExtra;
    /**
     * Same as is_real: the schema default is false, but inserts from this class write the field.
     */
    @ColumnInfo(name = "is_local", defaultValue = "false")
    private boolean isLocal;

    public void setReceivedStatus(int receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getBeforeVersion() {
        return beforeVersion;
    }

    public String getContent() {
        return content;
    }

    public String getConversationType() {
        return conversationType;
    }

    public String getExtra() {
        return extra;
    }

    public Long getId() {
        return id;
    }

    public String getLocalExtra() {
        return localExtra;
    }

    public int getReceivedStatus() {
        return receivedStatus;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    public String getTag() {
        return tag;
    }

    public String getTargetId() {
        return targetId;
    }

    public long getTime() {
        return time;
    }

    public String getUuid() {
        return uuid;
    }

    public long getVersion() {
        return version;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isReal() {
        return isReal;
    }

    public boolean isRecalled() {
        return isRecalled;
    }

    /**
     * Takes a boxed Long and unboxes it into the primitive field, so a null argument throws
     * NullPointerException.
     */
    public void setBeforeVersion(Long beforeVersion) {
        this.beforeVersion = beforeVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setLocalExtra(String localExtra) {
        this.localExtra = localExtra;
    }

    public void setReal(boolean real) {
        isReal = real;
    }

    public void setRecalled(boolean recalled) {
        isRecalled = recalled;
    }

    @Override
    public String toString() {
        return "Message{" +
                "id='" + id + '\'' +
                ", version='" + version + '\'' +
                ", before_version='" + beforeVersion + '\'' +
                ", targetId='" + targetId + '\'' +
                ", senderId='" + senderId + '\'' +
                ", content='" + content + '\'' +
                ", uuid='" + uuid + '\'' +
                ", tag='" + tag + '\'' +
                ", conversation_type='" + conversationType + '\'' +
                ", isRecalled='" + isRecalled + '\'' +
                ", isReal='" + isReal + '\'' +
                ", receivedStatus='" + receivedStatus + '\'' +
                ", sentStatus='" + sentStatus + '\'' +
                ", extra='" + extra + '\'' +
                ", local_extra='" + localExtra + '\'' +
                ", is_local='" + isLocal + '\'' +
                '}';
    }

    /**
     * Precondition: the message's content, conversation type, sent status, received status, extra
     * and local extra must all be non-null, because each is dereferenced without a check.
     */
    public MessageRecord(Message message) {
        // A message that has not been stored yet can carry a null id, which leaves key generation
        // to Room.
        id = message.getId();
        version = message.getVersion();
        beforeVersion = message.getBeforeVersion();
        targetId = message.getTargetId();
        senderId = message.getSenderId();
        time = message.getTime();
        // The tag is derived from the runtime class of the content, so it matches the JSON written
        // on the next line.
        tag = JsonUtils.getObjectName(message.getContent().getClass());
        content = message.getContent().getJsonString();
        uuid = message.getUuid();
        conversationType = message.getConversationType().getName();
        isRecalled = message.isRecalled();
        isReal = message.isReal();
        sentStatus = message.getSentStatus().getValue();
        receivedStatus = message.getReceivedStatus().getFlag();
        // Both extras are serialized with toJSONString, so a later read must parse them back from
        // text.
        extra = message.getContent().getExtra().toJSONString();
        localExtra = message.getContent().getLocalExtra().toJSONString();
        isLocal = message.isLocal();
    }

    public MessageRecord() {
    }

}
