package im.user;

public interface UserDeliveryNotifyOrBuilder extends
    // @@protoc_insertion_point(interface_extends:im.user.UserDeliveryNotify)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int64 uid = 1;</code>
   */
  long getUid();

  /**
   * <code>int64 version = 2;</code>
   */
  long getVersion();

}
