/*
 * Holds a single int64 version and converts it to and from the protobuf wire format with the lite
 * runtime. Every parse entry point hands the shared, immutable DEFAULT_INSTANCE to
 * GeneratedMessageLite, which calls back into dynamicMethod to create a mutable instance, fill it
 * from the stream and get the parser. The nested Builder edits its own instance through the
 * private setters. writeTo and getSerializedSize both leave a zero version out, so zero and absent
 * read back the same. The static block must create DEFAULT_INSTANCE before any of these run.
 */
package im.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.Objects;

/**
 * Notify MESSAGE_SYNC_NTF (105): new messages up to version.
 *
 * Protobuf type {@code im.message.MessageSyncNotify}
 */
public final class MessageSyncNotify extends
    com.google.protobuf.GeneratedMessageLite<
        MessageSyncNotify, MessageSyncNotify.Builder> implements
    // @@protoc_insertion_point(message_implements:im.message.MessageSyncNotify)
    MessageSyncNotifyOrBuilder {
  /**
   * Private, so instances come only from the builder, from parsing, or from dynamicMethod's
   * NEW_MUTABLE_INSTANCE; version_ starts at 0L.
   */
  private MessageSyncNotify() {
  }
  /**
   * Field number in the wire tag; with varint wire type 0 it gives tag (1 << 3) | 0 = 8, which
   * MERGE_FROM_STREAM matches.
   */
  public static final int VERSION_FIELD_NUMBER = 1;
  /**
   * Zero means unset: it is the default and is never written.
   */
  private long version_;
  /**
   * <code>int64 version = 1;</code>
   */
  @java.lang.Override
  public long getVersion() {
    return version_;
  }
  /**
   * <code>int64 version = 1;</code>
   */
  private void setVersion(long value) {
    
    // Private, so outside code changes the value only through Builder.setVersion, which calls
    // copyOnWrite first.
    version_ = value;
  }
  /**
   * <code>int64 version = 1;</code>
   */
  private void clearVersion() {
    
    // Resets to the default, after which writeTo emits nothing for this field.
    version_ = 0L;
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Skipping zero keeps proto3 default semantics, so a message with version 0 serializes to zero
    // bytes.
    if (version_ != 0L) {
      output.writeInt64(1, version_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // memoizedSerializedSize holds -1 until the first computation; later calls return the cached
    // size without checking version_ again.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (version_ != 0L) {
      // Tag byte plus the varint of the value: version 300 takes 1 + 2 = 3 bytes, and any negative
      // int64 takes 1 + 10 bytes.
      size += CodedOutputStream
        .computeInt64Size(1, version_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static MessageSyncNotify parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Every parseFrom overload passes DEFAULT_INSTANCE as the template, and the runtime then
    // drives dynamicMethod to build and fill a new instance.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static MessageSyncNotify parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static MessageSyncNotify parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static MessageSyncNotify parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static MessageSyncNotify parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static MessageSyncNotify parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static MessageSyncNotify parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static MessageSyncNotify parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static MessageSyncNotify parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix first, so several messages can be read one after another from
    // one stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Builder newBuilder() {
    // toBuilder goes through NEW_BUILDER, so the builder starts from the all-default message.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(MessageSyncNotify prototype) {
    // Merging copies only a non-zero version from prototype, in line with the presence rule used
    // in VISIT.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code im.message.MessageSyncNotify}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        MessageSyncNotify, Builder> implements
      // @@protoc_insertion_point(builder_implements:im.message.MessageSyncNotify)
      MessageSyncNotifyOrBuilder {
    // Construct using message.MessageSyncNotify.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>int64 version = 1;</code>
     */
    @java.lang.Override
    public long getVersion() {
      return instance.getVersion();
    }
    /**
     * <code>int64 version = 1;</code>
     */
    public Builder setVersion(long value) {
      // copyOnWrite runs before every change so that a message already returned by build() is not
      // altered.
      copyOnWrite();
      instance.setVersion(value);
      return this;
    }
    /**
     * <code>int64 version = 1;</code>
     */
    public Builder clearVersion() {
      copyOnWrite();
      instance.clearVersion();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:im.message.MessageSyncNotify)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // Fresh mutable instance that serves as the parse target and as the builder's working
        // copy.
        return new MessageSyncNotify();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Nothing to freeze, because the only field is a primitive.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        MessageSyncNotify other = (MessageSyncNotify) arg1;
        // Non-zero counts as present on both sides, which matches writeTo's rule that zero is
        // unset.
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
              case 8: {

                // Tag 8 is field 1 with varint wire type; a repeated occurrence overwrites the
                // earlier one, so the last value wins.
                version_ = input.readInt64();
                break;
              }
              default: {
                // Unknown fields are skipped; skipField returns false on an end-group tag, which
                // also stops parsing.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly read message is attached to the exception and then wrapped unchecked,
            // because dynamicMethod declares no checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Plain I/O failures are rewrapped as InvalidProtocolBufferException carrying the
            // partial message, like the case above.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        // A completed parse falls through to this case; the parsed data lives in this instance.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the volatile PARSER is read once without the lock and then
        // rechecked inside it, so at most one parser is created and stored.
        com.google.protobuf.Parser<MessageSyncNotify> parser = PARSER;
        if (parser == null) {
          synchronized (MessageSyncNotify.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<MessageSyncNotify>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    }
    // Reached for any MethodToInvoke value not handled by a case above.
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:im.message.MessageSyncNotify)
  private static final MessageSyncNotify DEFAULT_INSTANCE;
  static {
    // Must run before any parse or newBuilder call, because all of them rely on DEFAULT_INSTANCE.
    DEFAULT_INSTANCE = new MessageSyncNotify();
    // Frozen because every caller shares it as both the template and the default message.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static MessageSyncNotify getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Created lazily by GET_PARSER; volatile so the unlocked read sees a fully constructed parser.
   */
  private static volatile com.google.protobuf.Parser<MessageSyncNotify> PARSER;

  public static com.google.protobuf.Parser<MessageSyncNotify> parser() {
    // Goes through GET_PARSER, which creates the shared parser on first use.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
