package im.protocol.conversation;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.Objects;

/**
 * One conversation as the conversation list reads it.
 *
 * Protobuf type {@code im.protocol.conversation.ConversationPacket}
 */
public final class ConversationPacket extends
    com.google.protobuf.GeneratedMessageLite<
        ConversationPacket, ConversationPacket.Builder> implements
    // @@protoc_insertion_point(message_implements:im.protocol.conversation.ConversationPacket)
    ConversationPacketOrBuilder {
  private ConversationPacket() {
    targetId_ = "";
    objectName_ = "";
    content_ = "";
  }
  public static final int TARGET_ID_FIELD_NUMBER = 1;
  private java.lang.String targetId_;
  /**
   * <code>string targetId = 1;</code>
   */
  @java.lang.Override
  public java.lang.String getTargetId() {
    return targetId_;
  }
  /**
   * <code>string targetId = 1;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getTargetIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(targetId_);
  }
  /**
   * <code>string targetId = 1;</code>
   */
  private void setTargetId(
      java.lang.String value) {
    Objects.requireNonNull(value);
    
    targetId_ = value;
  }
  /**
   * <code>string targetId = 1;</code>
   */
  private void clearTargetId() {
    
    targetId_ = getDefaultInstance().getTargetId();
  }
  /**
   * <code>string targetId = 1;</code>
   */
  private void setTargetIdBytes(
      com.google.protobuf.ByteString value) {
    Objects.requireNonNull(value);
    checkByteStringIsUtf8(value);
    
    targetId_ = value.toStringUtf8();
  }

  public static final int VERSION_FIELD_NUMBER = 2;
  private long version_;
  /**
   * <code>int64 version = 2;</code>
   */
  @java.lang.Override
  public long getVersion() {
    return version_;
  }
  /**
   * <code>int64 version = 2;</code>
   */
  private void setVersion(long value) {
    
    version_ = value;
  }
  /**
   * <code>int64 version = 2;</code>
   */
  private void clearVersion() {
    
    version_ = 0L;
  }

  public static final int TIME_FIELD_NUMBER = 3;
  private long time_;
  /**
   * <code>int64 time = 3;</code>
   */
  @java.lang.Override
  public long getTime() {
    return time_;
  }
  /**
   * <code>int64 time = 3;</code>
   */
  private void setTime(long value) {
    
    time_ = value;
  }
  /**
   * <code>int64 time = 3;</code>
   */
  private void clearTime() {
    
    time_ = 0L;
  }

  public static final int UNREAD_COUNT_FIELD_NUMBER = 4;
  private int unreadCount_;
  /**
   * <code>int32 unreadCount = 4;</code>
   */
  @java.lang.Override
  public int getUnreadCount() {
    return unreadCount_;
  }
  /**
   * <code>int32 unreadCount = 4;</code>
   */
  private void setUnreadCount(int value) {
    
    unreadCount_ = value;
  }
  /**
   * <code>int32 unreadCount = 4;</code>
   */
  private void clearUnreadCount() {
    
    unreadCount_ = 0;
  }

  public static final int OBJECT_NAME_FIELD_NUMBER = 5;
  private java.lang.String objectName_;
  /**
   * <code>string objectName = 5;</code>
   */
  @java.lang.Override
  public java.lang.String getObjectName() {
    return objectName_;
  }
  /**
   * <code>string objectName = 5;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getObjectNameBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(objectName_);
  }
  /**
   * <code>string objectName = 5;</code>
   */
  private void setObjectName(
      java.lang.String value) {
    Objects.requireNonNull(value);
    
    objectName_ = value;
  }
  /**
   * <code>string objectName = 5;</code>
   */
  private void clearObjectName() {
    
    objectName_ = getDefaultInstance().getObjectName();
  }
  /**
   * <code>string objectName = 5;</code>
   */
  private void setObjectNameBytes(
      com.google.protobuf.ByteString value) {
    Objects.requireNonNull(value);
    checkByteStringIsUtf8(value);
    
    objectName_ = value.toStringUtf8();
  }

  public static final int CONTENT_FIELD_NUMBER = 6;
  private java.lang.String content_;
  /**
   * <code>string content = 6;</code>
   */
  @java.lang.Override
  public java.lang.String getContent() {
    return content_;
  }
  /**
   * <code>string content = 6;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getContentBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(content_);
  }
  /**
   * <code>string content = 6;</code>
   */
  private void setContent(
      java.lang.String value) {
    Objects.requireNonNull(value);
    
    content_ = value;
  }
  /**
   * <code>string content = 6;</code>
   */
  private void clearContent() {
    
    content_ = getDefaultInstance().getContent();
  }
  /**
   * <code>string content = 6;</code>
   */
  private void setContentBytes(
      com.google.protobuf.ByteString value) {
    Objects.requireNonNull(value);
    checkByteStringIsUtf8(value);
    
    content_ = value.toStringUtf8();
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (!targetId_.isEmpty()) {
      output.writeString(1, getTargetId());
    }
    if (version_ != 0L) {
      output.writeInt64(2, version_);
    }
    if (time_ != 0L) {
      output.writeInt64(3, time_);
    }
    if (unreadCount_ != 0) {
      output.writeInt32(4, unreadCount_);
    }
    if (!objectName_.isEmpty()) {
      output.writeString(5, getObjectName());
    }
    if (!content_.isEmpty()) {
      output.writeString(6, getContent());
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!targetId_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(1, getTargetId());
    }
    if (version_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(2, version_);
    }
    if (time_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(3, time_);
    }
    if (unreadCount_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(4, unreadCount_);
    }
    if (!objectName_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(5, getObjectName());
    }
    if (!content_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(6, getContent());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static ConversationPacket parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ConversationPacket parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ConversationPacket parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ConversationPacket parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ConversationPacket parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ConversationPacket parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ConversationPacket parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ConversationPacket parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ConversationPacket parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(ConversationPacket prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code im.protocol.conversation.ConversationPacket}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        ConversationPacket, Builder> implements
      // @@protoc_insertion_point(builder_implements:im.protocol.conversation.ConversationPacket)
      ConversationPacketOrBuilder {
    // Construct using protocol.conversation.ConversationPacket.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>string targetId = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getTargetId() {
      return instance.getTargetId();
    }
    /**
     * <code>string targetId = 1;</code>
     */
    public Builder setTargetId(java.lang.String value) {
      copyOnWrite();
      instance.setTargetId(value);
      return this;
    }
    /**
     * <code>string targetId = 1;</code>
     */
    public Builder clearTargetId() {
      copyOnWrite();
      instance.clearTargetId();
      return this;
    }
    /**
     * <code>string targetId = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTargetIdBytes() {
      return instance.getTargetIdBytes();
    }
    /**
     * <code>string targetId = 1;</code>
     */
    public Builder setTargetIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setTargetIdBytes(value);
      return this;
    }

    /**
     * <code>int64 version = 2;</code>
     */
    @java.lang.Override
    public long getVersion() {
      return instance.getVersion();
    }
    /**
     * <code>int64 version = 2;</code>
     */
    public Builder setVersion(long value) {
      copyOnWrite();
      instance.setVersion(value);
      return this;
    }
    /**
     * <code>int64 version = 2;</code>
     */
    public Builder clearVersion() {
      copyOnWrite();
      instance.clearVersion();
      return this;
    }

    /**
     * <code>int64 time = 3;</code>
     */
    @java.lang.Override
    public long getTime() {
      return instance.getTime();
    }
    /**
     * <code>int64 time = 3;</code>
     */
    public Builder setTime(long value) {
      copyOnWrite();
      instance.setTime(value);
      return this;
    }
    /**
     * <code>int64 time = 3;</code>
     */
    public Builder clearTime() {
      copyOnWrite();
      instance.clearTime();
      return this;
    }

    /**
     * <code>int32 unreadCount = 4;</code>
     */
    @java.lang.Override
    public int getUnreadCount() {
      return instance.getUnreadCount();
    }
    /**
     * <code>int32 unreadCount = 4;</code>
     */
    public Builder setUnreadCount(int value) {
      copyOnWrite();
      instance.setUnreadCount(value);
      return this;
    }
    /**
     * <code>int32 unreadCount = 4;</code>
     */
    public Builder clearUnreadCount() {
      copyOnWrite();
      instance.clearUnreadCount();
      return this;
    }

    /**
     * <code>string objectName = 5;</code>
     */
    @java.lang.Override
    public java.lang.String getObjectName() {
      return instance.getObjectName();
    }
    /**
     * <code>string objectName = 5;</code>
     */
    public Builder setObjectName(java.lang.String value) {
      copyOnWrite();
      instance.setObjectName(value);
      return this;
    }
    /**
     * <code>string objectName = 5;</code>
     */
    public Builder clearObjectName() {
      copyOnWrite();
      instance.clearObjectName();
      return this;
    }
    /**
     * <code>string objectName = 5;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getObjectNameBytes() {
      return instance.getObjectNameBytes();
    }
    /**
     * <code>string objectName = 5;</code>
     */
    public Builder setObjectNameBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setObjectNameBytes(value);
      return this;
    }

    /**
     * <code>string content = 6;</code>
     */
    @java.lang.Override
    public java.lang.String getContent() {
      return instance.getContent();
    }
    /**
     * <code>string content = 6;</code>
     */
    public Builder setContent(java.lang.String value) {
      copyOnWrite();
      instance.setContent(value);
      return this;
    }
    /**
     * <code>string content = 6;</code>
     */
    public Builder clearContent() {
      copyOnWrite();
      instance.clearContent();
      return this;
    }
    /**
     * <code>string content = 6;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getContentBytes() {
      return instance.getContentBytes();
    }
    /**
     * <code>string content = 6;</code>
     */
    public Builder setContentBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setContentBytes(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:im.protocol.conversation.ConversationPacket)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ConversationPacket();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        ConversationPacket other = (ConversationPacket) arg1;
        targetId_ = visitor.visitString(!targetId_.isEmpty(), targetId_,
            !other.targetId_.isEmpty(), other.targetId_);
        version_ = visitor.visitLong(version_ != 0L, version_,
            other.version_ != 0L, other.version_);
        time_ = visitor.visitLong(time_ != 0L, time_,
            other.time_ != 0L, other.time_);
        unreadCount_ = visitor.visitInt(unreadCount_ != 0, unreadCount_,
            other.unreadCount_ != 0, other.unreadCount_);
        objectName_ = visitor.visitString(!objectName_.isEmpty(), objectName_,
            !other.objectName_.isEmpty(), other.objectName_);
        content_ = visitor.visitString(!content_.isEmpty(), content_,
            !other.content_.isEmpty(), other.content_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input =
            (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 10: {
                String s = input.readStringRequireUtf8();

                targetId_ = s;
                break;
              }
              case 16: {

                version_ = input.readInt64();
                break;
              }
              case 24: {

                time_ = input.readInt64();
                break;
              }
              case 32: {

                unreadCount_ = input.readInt32();
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();

                objectName_ = s;
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();

                content_ = s;
                break;
              }
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ConversationPacket> parser = PARSER;
        if (parser == null) {
          synchronized (ConversationPacket.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ConversationPacket>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    }
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:im.protocol.conversation.ConversationPacket)
  private static final ConversationPacket DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ConversationPacket();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static ConversationPacket getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ConversationPacket> PARSER;

  public static com.google.protobuf.Parser<ConversationPacket> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
