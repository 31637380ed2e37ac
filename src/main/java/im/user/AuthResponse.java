/*
 * Holds one reply of two numbers, a 32-bit heartbeat and a 64-bit version, as an immutable
 * protobuf lite message and turns it into bytes and back. Values change only through the nested
 * Builder, which copies the shared instance before each write. The parseFrom overloads and
 * parser() decode input into a new instance through the MERGE_FROM_STREAM case of dynamicMethod.
 * writeTo and getSerializedSize both skip fields equal to zero, so a zero value and a missing
 * field encode and decode the same way. The one DEFAULT_INSTANCE is the template for every parse
 * and every builder.
 */
package im.user;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.Objects;

/**
 * Reply of the long-link identify step, pushed on cmd 20006.
 *
 * Protobuf type {@code im.user.AuthResponse}
 */
public final class AuthResponse extends
    com.google.protobuf.GeneratedMessageLite<
        AuthResponse, AuthResponse.Builder> implements
    // @@protoc_insertion_point(message_implements:im.user.AuthResponse)
    AuthResponseOrBuilder {
  /**
   * Private, so instances come only from NEW_MUTABLE_INSTANCE, the static block and parsing; both
   * fields start at zero, the same as an empty message.
   */
  private AuthResponse() {
  }
  public static final int HEARTBEAT_FIELD_NUMBER = 1;
  /**
   * No presence bit: 0 stands for both unset and zero, and writeTo leaves it out.
   */
  private int heartbeat_;
  /**
   * <code>int32 heartbeat = 1;</code>
   */
  @java.lang.Override
  public int getHeartbeat() {
    return heartbeat_;
  }
  /**
   * <code>int32 heartbeat = 1;</code>
   */
  private void setHeartbeat(int value) {
    
    heartbeat_ = value;
  }
  /**
   * <code>int32 heartbeat = 1;</code>
   */
  private void clearHeartbeat() {
    
    // Setting 0 is enough to drop the field from the encoding, since writeTo omits zero.
    heartbeat_ = 0;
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

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields go out in field-number order, skipping zeros: heartbeat 30 with version 0 writes only
    // field 1 with value 30.
    if (heartbeat_ != 0) {
      output.writeInt32(1, heartbeat_);
    }
    if (version_ != 0L) {
      output.writeInt64(2, version_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // The stored size is -1 until the first call computes it; later calls return it without
    // recomputing.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Heartbeat 30 costs one tag byte plus one varint byte, 2 in all; a negative int32 is
    // sign-extended to ten varint bytes, 11 in all.
    if (heartbeat_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(1, heartbeat_);
    }
    // Version 300 adds one tag byte and two varint bytes, so heartbeat 30 with version 300 totals
    // 5 bytes.
    if (version_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(2, version_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Every parseFrom overload passes DEFAULT_INSTANCE as the template; the library makes a new
   * instance and fills it through MERGE_FROM_STREAM.
   */
  public static AuthResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AuthResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AuthResponse parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AuthResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AuthResponse parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AuthResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AuthResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AuthResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix before the message, so several messages can follow each other on
   * one stream.
   */
  public static AuthResponse parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(AuthResponse prototype) {
    // Merges through the VISIT case, so only the prototype's non-zero fields are copied onto the
    // fresh builder.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code im.user.AuthResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        AuthResponse, Builder> implements
      // @@protoc_insertion_point(builder_implements:im.user.AuthResponse)
      AuthResponseOrBuilder {
    // Construct using user.AuthResponse.newBuilder()
    private Builder() {
      // The builder starts out sharing the immutable DEFAULT_INSTANCE and gets its own copy only
      // on the first set or clear.
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>int32 heartbeat = 1;</code>
     */
    @java.lang.Override
    public int getHeartbeat() {
      return instance.getHeartbeat();
    }
    /**
     * <code>int32 heartbeat = 1;</code>
     */
    public Builder setHeartbeat(int value) {
      // Must come before the write, or the change would land in an instance that a built message
      // or the default may still share.
      copyOnWrite();
      instance.setHeartbeat(value);
      return this;
    }
    /**
     * <code>int32 heartbeat = 1;</code>
     */
    public Builder clearHeartbeat() {
      copyOnWrite();
      instance.clearHeartbeat();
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

    // @@protoc_insertion_point(builder_scope:im.user.AuthResponse)
  }
  /**
   * Single dispatch point the lite runtime calls to create instances and builders, merge, parse
   * and fetch the parser; any other request throws UnsupportedOperationException.
   */
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AuthResponse();
      }
      case IS_INITIALIZED: {
        // A non-null answer means initialized; with no required fields there is nothing to check.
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
        AuthResponse other = (AuthResponse) arg1;
        // The visitor learns for each field whether this and other are non-zero, so a zero in
        // other counts as absent: merging 0 onto heartbeat 30 keeps 30.
        heartbeat_ = visitor.visitInt(heartbeat_ != 0, heartbeat_,
            other.heartbeat_ != 0, other.heartbeat_);
        version_ = visitor.visitLong(version_ != 0L, version_,
            other.version_ != 0L, other.version_);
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
            // readTag returns 0 at the end of input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 8 is field 1 with varint wire type (1 << 3 | 0); a later occurrence
              // overwrites, so heartbeat 10 then 20 leaves 20.
              case 8: {

                heartbeat_ = input.readInt32();
                break;
              }
              // Tag 16 is field 2 with varint wire type (2 << 3 | 0).
              case 16: {

                version_ = input.readInt64();
                break;
              }
              default: {
                // Unknown fields are read past and dropped; skipField returns false on an
                // end-group tag, which also stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so the error is wrapped in
            // RuntimeException with the partly filled message attached.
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
        // After a stream merge the fields already sit in this; falling through here just supplies
        // a return value.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked creation: the volatile read skips the lock once PARSER is set, and the
        // second read inside the lock stops two racing threads from each installing one.
        com.google.protobuf.Parser<AuthResponse> parser = PARSER;
        if (parser == null) {
          synchronized (AuthResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<AuthResponse>(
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


  // @@protoc_insertion_point(class_scope:im.user.AuthResponse)
  private static final AuthResponse DEFAULT_INSTANCE;
  static {
    // Created once at class load with every field zero; it must be finished here because every
    // parse and builder starts from it.
    DEFAULT_INSTANCE = new AuthResponse();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static AuthResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<AuthResponse> PARSER;

  public static com.google.protobuf.Parser<AuthResponse> parser() {
    // getParserForType reaches the GET_PARSER case, so the parser is built on first use.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
