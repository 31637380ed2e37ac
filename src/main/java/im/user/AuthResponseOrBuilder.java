package im.user;

public interface AuthResponseOrBuilder extends
    // @@protoc_insertion_point(interface_extends:im.user.AuthResponse)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int32 heartbeat = 1;</code>
   */
  int getHeartbeat();

  /**
   * <code>int64 version = 2;</code>
   */
  long getVersion();

}
