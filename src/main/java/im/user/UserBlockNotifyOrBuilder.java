/*
 * Read-only view of uid shared by the message and its Builder.
 */
package im.user;

public interface UserBlockNotifyOrBuilder extends
    // @@protoc_insertion_point(interface_extends:im.user.UserBlockNotify)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int64 uid = 1;</code>
   */
  long getUid();

}
