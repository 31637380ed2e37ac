/*
 * Carries a single signed 64-bit uid as an immutable protobuf lite message and converts it to and
 * from bytes. Only the nested Builder changes uid, copying the shared instance first; parsing
 * fills a new instance through the MERGE_FROM_STREAM case of dynamicMethod. A uid of 0 is never
 * written, so an empty byte sequence parses to a message with uid 0, equal in content to
 * DEFAULT_INSTANCE. DEFAULT_INSTANCE is the template that every parseFrom overload and every
 * builder starts from.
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
 * Notify USER_BLOCK_NTF (14).
 *
 * Protobuf type {@code im.user.UserBlockNotify}
 */
public final class UserBlockNotify extends
    com.google.protobuf.GeneratedMessageLite<
        UserBlockNotify, UserBlockNotify.Builder> implements
    // @@protoc_insertion_point(message_implements:im.user.UserBlockNotify)
    UserBlockNotifyOrBuilder {
  /**
   * Private, so new instances come only from NEW_MUTABLE_INSTANCE, the static block and parsing,
   * each starting with uid 0.
   */
  private UserBlockNotify() {
  }
  public static final int UID_FIELD_NUMBER = 1;
  /**
   * No presence bit, so 0 means both unset and zero.
   */
  private long uid_;
  /**
   * <code>int64 uid = 1;</code>
   */
  @java.lang.Override
  public long getUid() {
    return uid_;
  }
  /**
   * <code>int64 uid = 1;</code>
   */
  private void setUid(long value) {
    
    // Called only from Builder.setUid after copyOnWrite, so the message being written is never one
    // already handed out.
    uid_ = value;
  }
  /**
   * <code>int64 uid = 1;</code>
   */
  private void clearUid() {
    
    uid_ = 0L;
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // uid 0 writes nothing at all, which gives a zero-length encoding.
    if (uid_ != 0L) {
      output.writeInt64(1, uid_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks a size not yet computed; once computed, the value is stored and returned directly.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // uid 300 needs one tag byte plus two varint bytes, 3 in all; a negative uid such as -1 always
    // takes ten varint bytes, 11 in all.
    if (uid_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(1, uid_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * All parseFrom overloads hand DEFAULT_INSTANCE to the library, which builds a new instance and
   * merges the input into it through MERGE_FROM_STREAM.
   */
  public static UserBlockNotify parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static UserBlockNotify parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserBlockNotify parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static UserBlockNotify parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserBlockNotify parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static UserBlockNotify parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserBlockNotify parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static UserBlockNotify parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserBlockNotify parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Expects a varint length before the message bytes, so messages can be read back one after
    // another from one stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(UserBlockNotify prototype) {
    // Goes through the VISIT merge, so a prototype with uid 0 leaves the builder's uid at 0 and
    // any other uid is copied.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code im.user.UserBlockNotify}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        UserBlockNotify, Builder> implements
      // @@protoc_insertion_point(builder_implements:im.user.UserBlockNotify)
      UserBlockNotifyOrBuilder {
    // Construct using user.UserBlockNotify.newBuilder()
    private Builder() {
      // Shares DEFAULT_INSTANCE until the first change, when copyOnWrite makes a private copy.
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>int64 uid = 1;</code>
     */
    @java.lang.Override
    public long getUid() {
      return instance.getUid();
    }
    /**
     * <code>int64 uid = 1;</code>
     */
    public Builder setUid(long value) {
      // Without this step the write would change an instance that a built message may still share.
      copyOnWrite();
      instance.setUid(value);
      return this;
    }
    /**
     * <code>int64 uid = 1;</code>
     */
    public Builder clearUid() {
      copyOnWrite();
      instance.clearUid();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:im.user.UserBlockNotify)
  }
  /**
   * Single entry point the lite runtime calls for construction, builders, merging, parsing and the
   * parser; any request not handled below ends in UnsupportedOperationException.
   */
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new UserBlockNotify();
      }
      case IS_INITIALIZED: {
        // Non-null means initialized; the message has no required fields to check.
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
        UserBlockNotify other = (UserBlockNotify) arg1;
        // The flags passed are uid_ != 0 on each side, so a zero uid in other is treated as absent
        // and a merge keeps the current value.
        uid_ = visitor.visitLong(uid_ != 0L, uid_,
            other.uid_ != 0L, other.uid_);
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
            // A tag of 0 means the input has ended.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 8 is field 1 with varint wire type (1 << 3 | 0); if uid appears twice the
              // later value wins, so 5 then 7 leaves 7.
              case 8: {

                uid_ = input.readInt64();
                break;
              }
              default: {
                // Fields of other numbers are read past and discarded; a false return from
                // skipField, as on an end-group tag, ends parsing.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod declares no checked exceptions; the partly parsed
            // message travels with the error.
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
        // A stream merge falls through to here only to have something to return; the parsed value
        // already sits in this.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked creation: the volatile PARSER is read once without the lock, then again
        // inside it, so only one parser is installed even when threads race.
        com.google.protobuf.Parser<UserBlockNotify> parser = PARSER;
        if (parser == null) {
          synchronized (UserBlockNotify.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<UserBlockNotify>(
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


  // @@protoc_insertion_point(class_scope:im.user.UserBlockNotify)
  private static final UserBlockNotify DEFAULT_INSTANCE;
  static {
    // Created once at class load with uid 0 and made immutable before any builder or parse can use
    // it as its template.
    DEFAULT_INSTANCE = new UserBlockNotify();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static UserBlockNotify getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Set only inside the synchronized block; volatile lets other threads see the finished parser
   * without taking the lock.
   */
  private static volatile com.google.protobuf.Parser<UserBlockNotify> PARSER;

  public static com.google.protobuf.Parser<UserBlockNotify> parser() {
    // Reaches GET_PARSER through getParserForType, so the parser is created lazily.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
