/*
 * Read-only access to version, shared by the message and its Builder.
 */
package im.message;

public interface MessageSyncNotifyOrBuilder extends
    // @@protoc_insertion_point(interface_extends:im.message.MessageSyncNotify)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int64 version = 1;</code>
   */
  long getVersion();

}
