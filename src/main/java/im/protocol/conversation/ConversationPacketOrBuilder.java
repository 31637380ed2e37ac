package im.protocol.conversation;

public interface ConversationPacketOrBuilder extends
    // @@protoc_insertion_point(interface_extends:im.protocol.conversation.ConversationPacket)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string targetId = 1;</code>
   */
  java.lang.String getTargetId();
  /**
   * <code>string targetId = 1;</code>
   */
  com.google.protobuf.ByteString
      getTargetIdBytes();

  /**
   * <code>int64 version = 2;</code>
   */
  long getVersion();

  /**
   * <code>int64 time = 3;</code>
   */
  long getTime();

  /**
   * <code>int32 unreadCount = 4;</code>
   */
  int getUnreadCount();

  /**
   * <code>string objectName = 5;</code>
   */
  java.lang.String getObjectName();
  /**
   * <code>string objectName = 5;</code>
   */
  com.google.protobuf.ByteString
      getObjectNameBytes();

  /**
   * <code>string content = 6;</code>
   */
  java.lang.String getContent();
  /**
   * <code>string content = 6;</code>
   */
  com.google.protobuf.ByteString
      getContentBytes();

}
