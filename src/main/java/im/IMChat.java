/*
 * Defines six message types as protobuf-lite messages: a send request and reply, a profile request
 * and reply, and a history request and reply whose reply carries a list of chat-history items.
 * Each message keeps its fields in private members that start at protobuf defaults. writeTo and
 * getSerializedSize skip any field still at its default, and the size is cached once computed.
 * Parsing and merging go through each type's dynamicMethod, which reads tags in a loop and fills a
 * fresh mutable instance. Callers change values only through the nested Builder, which copies its
 * instance before each change. Each type also holds a shared immutable DEFAULT_INSTANCE, frozen in
 * a static block, and a parser created on first use.
 */
package im;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.Objects;

/**
 * Chat requests and replies of the im protocol: send (action 101), sync profile (103) and history (106).
 */
public final class IMChat {
  /**
   * Private and empty, so the holder is never instantiated; it only groups the nested message
   * types.
   */
  private IMChat() {}
  /**
   * The body is empty, so calling this leaves the registry unchanged; none of these messages
   * declares extensions.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view shared by SendMessageRequest and its Builder, so code that only reads fields
   * can accept either one.
   */
  public interface SendMessageRequestOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.SendMessageRequest)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    int getReceptionValue();
    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    im.IMPacket.RECEPTION getReception();

    /**
     * <code>string recipientId = 2;</code>
     */
    java.lang.String getRecipientId();
    /**
     * <code>string recipientId = 2;</code>
     */
    com.google.protobuf.ByteString
        getRecipientIdBytes();

    /**
     * <code>string content = 3;</code>
     */
    java.lang.String getContent();
    /**
     * <code>string content = 3;</code>
     */
    com.google.protobuf.ByteString
        getContentBytes();

    /**
     * <code>string messageType = 4;</code>
     */
    java.lang.String getMessageType();
    /**
     * <code>string messageType = 4;</code>
     */
    com.google.protobuf.ByteString
        getMessageTypeBytes();

  }

  /**
   * Protobuf type {@code im.SendMessageRequest}
   */
  public static final class SendMessageRequest extends
      com.google.protobuf.GeneratedMessageLite<
          SendMessageRequest, SendMessageRequest.Builder> implements
      // @@protoc_insertion_point(message_implements:im.SendMessageRequest)
      SendMessageRequestOrBuilder {
    /**
     * Strings start as "" rather than null, and reception_ stays at Java's 0. Every new instance
     * therefore begins with all four fields at their protobuf defaults, including DEFAULT_INSTANCE
     * and instances made through NEW_MUTABLE_INSTANCE.
     */
    private SendMessageRequest() {
      recipientId_ = "";
      content_ = "";
      messageType_ = "";
    }
    /**
     * Field number 1 is used as the tag number in writeTo and getSerializedSize; on the wire it
     * shows up as tag 8 (1 << 3 | varint type 0) in the parse loop.
     */
    public static final int RECEPTION_FIELD_NUMBER = 1;
    /**
     * Holds the raw wire number rather than the enum constant. A number that RECEPTION does not
     * define survives parsing and is written back unchanged.
     */
    private int reception_;
    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    @java.lang.Override
    public int getReceptionValue() {
      // Returns the raw number even when no RECEPTION constant matches it.
      return reception_;
    }
    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    @java.lang.Override
    public im.IMPacket.RECEPTION getReception() {
      // forNumber gives null for a number with no matching constant.
      im.IMPacket.RECEPTION result = im.IMPacket.RECEPTION.forNumber(reception_);
      // Maps that null to UNRECOGNIZED so callers never get null. The real number is still
      // available through getReceptionValue.
      return result == null ? im.IMPacket.RECEPTION.UNRECOGNIZED : result;
    }
    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    private void setReceptionValue(int value) {
        // Accepts any int with no range check, including numbers that RECEPTION does not define.
        reception_ = value;
    }
    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    private void setReception(im.IMPacket.RECEPTION value) {
      // Rejects null with a NullPointerException before anything is assigned, so a failed call
      // leaves the old value in place.
      Objects.requireNonNull(value);
      // Stores the constant's wire number, so getReceptionValue and writeTo see the number and not
      // the enum object.
      reception_ = value.getNumber();
      
    }
    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    private void clearReception() {
      
      // 0 is the proto3 default. After clearing, writeTo omits field 1 entirely.
      reception_ = 0;
    }

    /**
     * Field 2 is a length-delimited string, so it appears as tag 18 (2 << 3 | 2) in the parse
     * loop.
     */
    public static final int RECIPIENT_ID_FIELD_NUMBER = 2;
    /**
     * Never null: the constructor, the setters and the parse loop only ever store non-null
     * strings.
     */
    private java.lang.String recipientId_;
    /**
     * <code>string recipientId = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getRecipientId() {
      // Returns the stored String itself; no conversion is done here.
      return recipientId_;
    }
    /**
     * <code>string recipientId = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getRecipientIdBytes() {
      // Encodes the string to UTF-8 on every call and returns a new ByteString, so a caller that
      // needs the bytes several times should keep the result.
      return com.google.protobuf.ByteString.copyFromUtf8(recipientId_);
    }
    /**
     * <code>string recipientId = 2;</code>
     */
    private void setRecipientId(
        java.lang.String value) {
      // Null is refused before assignment, which keeps the non-null rule that writeTo relies on
      // when it calls isEmpty.
      Objects.requireNonNull(value);
      
      recipientId_ = value;
    }
    /**
     * <code>string recipientId = 2;</code>
     */
    private void clearRecipientId() {
      
      // The default instance holds "", so clearing is the same as setting an empty string; the
      // field is then not written.
      recipientId_ = getDefaultInstance().getRecipientId();
    }
    /**
     * <code>string recipientId = 2;</code>
     */
    private void setRecipientIdBytes(
        com.google.protobuf.ByteString value) {
      // The null check comes first, so a null ByteString fails with NullPointerException rather
      // than inside the UTF-8 check.
      Objects.requireNonNull(value);
      // Throws IllegalArgumentException for bytes that are not valid UTF-8, and this happens
      // before the field is touched.
      checkByteStringIsUtf8(value);
      
      // Only bytes that passed the check above are decoded and stored.
      recipientId_ = value.toStringUtf8();
    }

    /**
     * Field 3, read as tag 26 (3 << 3 | 2).
     */
    public static final int CONTENT_FIELD_NUMBER = 3;
    /**
     * Same non-null rule as recipientId_; an empty value means absent on the wire.
     */
    private java.lang.String content_;
    /**
     * <code>string content = 3;</code>
     */
    @java.lang.Override
    public java.lang.String getContent() {
      return content_;
    }
    /**
     * <code>string content = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getContentBytes() {
      // Builds a new UTF-8 ByteString on each call; for non-ASCII text its size is larger than
      // content_.length(), because one char can take several bytes.
      return com.google.protobuf.ByteString.copyFromUtf8(content_);
    }
    /**
     * <code>string content = 3;</code>
     */
    private void setContent(
        java.lang.String value) {
      // Null is refused before assignment.
      Objects.requireNonNull(value);
      
      content_ = value;
    }
    /**
     * <code>string content = 3;</code>
     */
    private void clearContent() {
      
      // Resets to "" taken from the default instance, so field 3 drops out of the encoded bytes.
      content_ = getDefaultInstance().getContent();
    }
    /**
     * <code>string content = 3;</code>
     */
    private void setContentBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Throws IllegalArgumentException on invalid UTF-8 before content_ is replaced.
      checkByteStringIsUtf8(value);
      
      content_ = value.toStringUtf8();
    }

    /**
     * Field 4, read as tag 34 (4 << 3 | 2).
     */
    public static final int MESSAGE_TYPE_FIELD_NUMBER = 4;
    /**
     * Non-null; "" means not sent.
     */
    private java.lang.String messageType_;
    /**
     * <code>string messageType = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getMessageType() {
      return messageType_;
    }
    /**
     * <code>string messageType = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMessageTypeBytes() {
      // Encodes afresh on each call, like the other byte getters.
      return com.google.protobuf.ByteString.copyFromUtf8(messageType_);
    }
    /**
     * <code>string messageType = 4;</code>
     */
    private void setMessageType(
        java.lang.String value) {
      // Null is refused before assignment.
      Objects.requireNonNull(value);
      
      messageType_ = value;
    }
    /**
     * <code>string messageType = 4;</code>
     */
    private void clearMessageType() {
      
      // Resets to "" from the default instance.
      messageType_ = getDefaultInstance().getMessageType();
    }
    /**
     * <code>string messageType = 4;</code>
     */
    private void setMessageTypeBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Invalid UTF-8 throws IllegalArgumentException and leaves messageType_ unchanged.
      checkByteStringIsUtf8(value);
      
      messageType_ = value.toStringUtf8();
    }

    /**
     * Writes fields in field-number order and skips any field at its default. A field set to 0 or
     * "" is therefore indistinguishable from one never set. Example: reception 0 and recipientId
     * "u1" produce only field 2: tag byte 0x12, length 2, then the two characters.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Reception 0 is the default and is left out.
      if (reception_ != 0) {
        output.writeEnum(1, reception_);
      }
      // An empty recipient is left out, so a receiver reading it gets "" back.
      if (!recipientId_.isEmpty()) {
        output.writeString(2, getRecipientId());
      }
      // Content is written only when non-empty; a message with no text sends no field 3 at all.
      if (!content_.isEmpty()) {
        output.writeString(3, getContent());
      }
      // messageType is the last field, written only when non-empty.
      if (!messageType_.isEmpty()) {
        output.writeString(4, getMessageType());
      }
    }

    /**
     * Adds the encoded size of each non-default field, matching the same skips as writeTo so the
     * count equals the bytes written.
     */
    @java.lang.Override
    public int getSerializedSize() {
      // memoizedSerializedSize is -1 until the first computation.
      int size = memoizedSerializedSize;
      // Returns the cached total. That total is only right while this instance's fields stay as
      // they were when it was first computed.
      if (size != -1) return size;

      // Example: reception 1, recipientId "abc", content empty, messageType "text" gives 2 + 5 + 0
      // + 6 = 13 bytes, where each string costs one tag byte, one length byte and its UTF-8 bytes.
      size = 0;
      // An enum costs one tag byte plus the varint of its number; value 1 gives 2 bytes.
      if (reception_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(1, reception_);
      }
      // A 3-byte string costs 1 + 1 + 3 = 5 bytes here; strings of 128 bytes or more need a 2-byte
      // length.
      if (!recipientId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getRecipientId());
      }
      // Skipped when empty, mirroring writeTo.
      if (!content_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(3, getContent());
      }
      // Last field; "text" would add 6.
      if (!messageType_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(4, getMessageType());
      }
      // Caches the total so later calls and the library's framing code skip the recount.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype. The library
     * builds a fresh instance through NEW_MUTABLE_INSTANCE and fills it through MERGE_FROM_STREAM.
     * Malformed input surfaces as InvalidProtocolBufferException.
     */
    public static SendMessageRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Same as the ByteString overload; the registry is passed down but none of these fields uses
     * extensions.
     */
    public static SendMessageRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Parses a whole byte array as one message; an empty array yields all defaults.
     */
    public static SendMessageRequest parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SendMessageRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message; use parseDelimitedFrom when several messages
     * share a stream.
     */
    public static SendMessageRequest parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SendMessageRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from an already-wrapped CodedInputStream, for callers that decode several things from
     * one stream.
     */
    public static SendMessageRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SendMessageRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so messages can be packed
     * back to back on one stream. Returns null when the stream is already at its end before the
     * prefix.
     */
    public static SendMessageRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Starts from the default instance, so every field begins at its default.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype by merging it into an empty builder; since the builder starts at
     * defaults, the result holds the same values as the prototype.
     */
    public static Builder newBuilder(SendMessageRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.SendMessageRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SendMessageRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.SendMessageRequest)
        SendMessageRequestOrBuilder {
      // Construct using im.SendMessageRequest.newBuilder()
      private Builder() {
        // The library uses the default instance to create this builder's own mutable instance
        // through NEW_MUTABLE_INSTANCE.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>.im.RECEPTION reception = 1;</code>
       */
      @java.lang.Override
      public int getReceptionValue() {
        // Reads go straight to the builder's current instance with no copy.
        return instance.getReceptionValue();
      }
      /**
       * <code>.im.RECEPTION reception = 1;</code>
       */
      public Builder setReceptionValue(int value) {
        // copyOnWrite gives the builder a private instance before it changes anything, so a
        // message already returned by build() keeps its values.
        copyOnWrite();
        // A nested class may call the message's private setter, which does the real assignment and
        // checks.
        instance.setReceptionValue(value);
        // Returning the builder lets setters be chained.
        return this;
      }
      /**
       * <code>.im.RECEPTION reception = 1;</code>
       */
      @java.lang.Override
      public im.IMPacket.RECEPTION getReception() {
        // Gives UNRECOGNIZED for a number RECEPTION does not define, as on the message.
        return instance.getReception();
      }
      /**
       * <code>.im.RECEPTION reception = 1;</code>
       */
      public Builder setReception(im.IMPacket.RECEPTION value) {
        // Copies first, then stores the constant's number; a null argument throws after the copy
        // but leaves the value unchanged.
        copyOnWrite();
        instance.setReception(value);
        return this;
      }
      /**
       * <code>.im.RECEPTION reception = 1;</code>
       */
      public Builder clearReception() {
        // Returns reception to 0, so it is not sent.
        copyOnWrite();
        instance.clearReception();
        return this;
      }

      /**
       * <code>string recipientId = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getRecipientId() {
        // Reads the value the builder holds right now.
        return instance.getRecipientId();
      }
      /**
       * <code>string recipientId = 2;</code>
       */
      public Builder setRecipientId(java.lang.String value) {
        // Null throws NullPointerException from the message's setter.
        copyOnWrite();
        instance.setRecipientId(value);
        return this;
      }
      /**
       * <code>string recipientId = 2;</code>
       */
      public Builder clearRecipientId() {
        // Resets to "".
        copyOnWrite();
        instance.clearRecipientId();
        return this;
      }
      /**
       * <code>string recipientId = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getRecipientIdBytes() {
        // Encodes the current value afresh.
        return instance.getRecipientIdBytes();
      }
      /**
       * <code>string recipientId = 2;</code>
       */
      public Builder setRecipientIdBytes(
          com.google.protobuf.ByteString value) {
        // Invalid UTF-8 throws IllegalArgumentException and keeps the previous recipient.
        copyOnWrite();
        instance.setRecipientIdBytes(value);
        return this;
      }

      /**
       * <code>string content = 3;</code>
       */
      @java.lang.Override
      public java.lang.String getContent() {
        // Reads the current content.
        return instance.getContent();
      }
      /**
       * <code>string content = 3;</code>
       */
      public Builder setContent(java.lang.String value) {
        // Null throws; the old content stays.
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <code>string content = 3;</code>
       */
      public Builder clearContent() {
        // Resets content so field 3 is not written.
        copyOnWrite();
        instance.clearContent();
        return this;
      }
      /**
       * <code>string content = 3;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getContentBytes() {
        // UTF-8 encoding of the current content.
        return instance.getContentBytes();
      }
      /**
       * <code>string content = 3;</code>
       */
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        // Checked for UTF-8 by the message's setter.
        copyOnWrite();
        instance.setContentBytes(value);
        return this;
      }

      /**
       * <code>string messageType = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getMessageType() {
        // Reads the current message type.
        return instance.getMessageType();
      }
      /**
       * <code>string messageType = 4;</code>
       */
      public Builder setMessageType(java.lang.String value) {
        // Null throws NullPointerException.
        copyOnWrite();
        instance.setMessageType(value);
        return this;
      }
      /**
       * <code>string messageType = 4;</code>
       */
      public Builder clearMessageType() {
        // Resets to "".
        copyOnWrite();
        instance.clearMessageType();
        return this;
      }
      /**
       * <code>string messageType = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getMessageTypeBytes() {
        // Encodes afresh on each call.
        return instance.getMessageTypeBytes();
      }
      /**
       * <code>string messageType = 4;</code>
       */
      public Builder setMessageTypeBytes(
          com.google.protobuf.ByteString value) {
        // Invalid UTF-8 is refused before storing.
        copyOnWrite();
        instance.setMessageTypeBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.SendMessageRequest)
    }
    /**
     * Single entry point the protobuf-lite library calls for every generic operation: creating
     * instances and builders, freezing, merging, parsing, and fetching the default instance or
     * parser. The switch picks the operation; arg0 and arg1 carry its inputs.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh instance with all defaults, used as the target of parsing and as a builder's
          // working copy.
          return new SendMessageRequest();
        }
        case IS_INITIALIZED: {
          // A non-null result reports the message as initialized; there are no required fields to
          // check.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze here, since the fields are only Strings and ints.
          return null;
        }
        case NEW_BUILDER: {
          // Builder's constructor is private, so this is the only place the library gets one.
          return new Builder();
        }
        // Used for merge and equality. The visitor gets each field with a flag that says it counts
        // as present (non-zero or non-empty). A merge takes the other value only when that flag is
        // set. Example: merging content "hi" with an empty messageType into a message whose
        // messageType is "text" sets content to "hi" and keeps "text".
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          SendMessageRequest other = (SendMessageRequest) arg1;
          // For the enum, present means non-zero, so merging a message with reception 0 never
          // clears an existing reception.
          reception_ = visitor.visitInt(reception_ != 0, reception_,    other.reception_ != 0, other.reception_);
          recipientId_ = visitor.visitString(!recipientId_.isEmpty(), recipientId_,
              !other.recipientId_.isEmpty(), other.recipientId_);
          content_ = visitor.visitString(!content_.isEmpty(), content_,
              !other.content_.isEmpty(), other.content_);
          messageType_ = visitor.visitString(!messageType_.isEmpty(), messageType_,
              !other.messageType_.isEmpty(), other.messageType_);
          // Returns the visited instance so a merge yields the updated message.
          return this;
        }
        // Reads tag by tag until the input ends. Each value overwrites the field, so when a field
        // number appears twice, the later value wins.
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          boolean done = false;
          // The loop ends only on tag 0 or when skipField reports an end-group tag; all other tags
          // are consumed and the loop continues.
          while (!done) {
            try {
              // A tag packs the field number and the wire type as number << 3 | type.
              int tag = input.readTag();
              switch (tag) {
                // 0 is returned at end of input, which ends the message.
                case 0:
                  done = true;
                  break;
                // 8 is field 1 with varint type 0.
                case 8: {
                  // Stored as read with no check against RECEPTION, so unknown numbers are kept
                  // for getReceptionValue.
                  int rawValue = input.readEnum();

                  reception_ = rawValue;
                  break;
                }
                // 18 is field 2 as a length-delimited value.
                case 18: {
                  // Throws InvalidProtocolBufferException if the bytes are not valid UTF-8, which
                  // the catch below wraps.
                  String s = input.readStringRequireUtf8();

                  recipientId_ = s;
                  break;
                }
                // 26 is field 3.
                case 26: {
                  String s = input.readStringRequireUtf8();

                  content_ = s;
                  break;
                }
                // 34 is field 4.
                case 34: {
                  String s = input.readStringRequireUtf8();

                  messageType_ = s;
                  break;
                }
                // Any other tag, including a known field number with the wrong wire type (field 1
                // sent as tag 10, say), is skipped and dropped. Because it is never stored, it is
                // not written back on re-serialization.
                default: {
                  // skipField returns false for an end-group tag, which ends this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // dynamicMethod cannot throw checked exceptions, so the error travels inside a
              // RuntimeException with the half-filled message attached; the library's parse
              // methods unwrap it back into InvalidProtocolBufferException.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O failures become InvalidProtocolBufferException carrying the original
              // text, so callers see one error type.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Also reached by falling through after a finished stream merge. The parsed values live
          // in the instance that was merged into, not in this return value.
          return DEFAULT_INSTANCE;
        }
        // Lazily creates one shared parser. PARSER is volatile and is checked again under the
        // class lock, so only one parser is ever stored even if several threads ask at once.
        case GET_PARSER: {
          com.google.protobuf.Parser<SendMessageRequest> parser = PARSER;
          if (parser == null) {
            synchronized (SendMessageRequest.class) {
              parser = PARSER;
              if (parser == null) {
                // The parser creates new messages from DEFAULT_INSTANCE and fills them through
                // MERGE_FROM_STREAM.
                parser =
                    new DefaultInstanceBasedParser<SendMessageRequest>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Any operation not handled above is refused.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:im.SendMessageRequest)
    private static final SendMessageRequest DEFAULT_INSTANCE;
    static {
      // Created when the class loads, before any other static use of it.
      DEFAULT_INSTANCE = new SendMessageRequest();
      // Frozen so no caller can change it; clear* methods and newBuilder read their starting
      // values from it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Every field is at its default; the same object is returned on each call.
     */
    public static SendMessageRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until GET_PARSER first runs.
     */
    private static volatile com.google.protobuf.Parser<SendMessageRequest> PARSER;

    /**
     * Goes through getParserForType, which reaches the GET_PARSER case above.
     */
    public static com.google.protobuf.Parser<SendMessageRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view over the send reply's id, version and timestamp, shared by message and builder.
   */
  public interface SendMessageResponseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.SendMessageResponse)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string msgId = 1;</code>
     */
    java.lang.String getMsgId();
    /**
     * <code>string msgId = 1;</code>
     */
    com.google.protobuf.ByteString
        getMsgIdBytes();

    /**
     * <code>int64 version = 2;</code>
     */
    long getVersion();

    /**
     * <code>int64 timestamp = 3;</code>
     */
    long getTimestamp();

  }

  /**
   * Protobuf type {@code im.SendMessageResponse}
   */
  public static final class SendMessageResponse extends
      com.google.protobuf.GeneratedMessageLite<
          SendMessageResponse, SendMessageResponse.Builder> implements
      // @@protoc_insertion_point(message_implements:im.SendMessageResponse)
      SendMessageResponseOrBuilder {
    /**
     * Only the string needs setting; both longs start at 0L, the default that writeTo skips.
     */
    private SendMessageResponse() {
      msgId_ = "";
    }
    /**
     * Field 1, a string, parsed as tag 10 (1 << 3 | 2).
     */
    public static final int MSG_ID_FIELD_NUMBER = 1;
    /**
     * Non-null; "" means no id was sent.
     */
    private java.lang.String msgId_;
    /**
     * <code>string msgId = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getMsgId() {
      return msgId_;
    }
    /**
     * <code>string msgId = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMsgIdBytes() {
      // Returns a new UTF-8 ByteString on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(msgId_);
    }
    /**
     * <code>string msgId = 1;</code>
     */
    private void setMsgId(
        java.lang.String value) {
      // Null is refused before assignment.
      Objects.requireNonNull(value);
      
      msgId_ = value;
    }
    /**
     * <code>string msgId = 1;</code>
     */
    private void clearMsgId() {
      
      // Resets to "" from the default instance.
      msgId_ = getDefaultInstance().getMsgId();
    }
    /**
     * <code>string msgId = 1;</code>
     */
    private void setMsgIdBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Invalid UTF-8 throws IllegalArgumentException before msgId_ changes.
      checkByteStringIsUtf8(value);
      
      msgId_ = value.toStringUtf8();
    }

    /**
     * Field 2, a varint, parsed as tag 16.
     */
    public static final int VERSION_FIELD_NUMBER = 2;
    /**
     * 0L doubles as "not sent", so a real version of 0 cannot be told apart from a missing one.
     */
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
      
      // Any long is accepted, negatives included.
      version_ = value;
    }
    /**
     * <code>int64 version = 2;</code>
     */
    private void clearVersion() {
      
      version_ = 0L;
    }

    /**
     * Field 3, a varint, parsed as tag 24.
     */
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    /**
     * Same 0L-as-absent rule as version_.
     */
    private long timestamp_;
    /**
     * <code>int64 timestamp = 3;</code>
     */
    @java.lang.Override
    public long getTimestamp() {
      return timestamp_;
    }
    /**
     * <code>int64 timestamp = 3;</code>
     */
    private void setTimestamp(long value) {
      
      timestamp_ = value;
    }
    /**
     * <code>int64 timestamp = 3;</code>
     */
    private void clearTimestamp() {
      
      // Back to 0L, so field 3 is no longer written.
      timestamp_ = 0L;
    }

    /**
     * Writes only non-default fields in field order. Example: msgId empty, version 5, timestamp 0
     * produce just the two bytes 0x10 0x05.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // An empty id is left out.
      if (!msgId_.isEmpty()) {
        output.writeString(1, getMsgId());
      }
      if (version_ != 0L) {
        // int64 is written as a plain varint, so a negative value takes the full 10 bytes.
        output.writeInt64(2, version_);
      }
      if (timestamp_ != 0L) {
        // Written only when non-zero.
        output.writeInt64(3, timestamp_);
      }
    }

    /**
     * Counts the same fields writeTo emits. Example: msgId "m-1" costs 1 + 1 + 3 = 5, version 5
     * costs 2, timestamp 1000 costs 1 + 2 = 3, for 10 bytes in total.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Uses the cached value once it has been computed.
      if (size != -1) return size;

      size = 0;
      if (!msgId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getMsgId());
      }
      if (version_ != 0L) {
        // Version -1 would cost 1 + 10 = 11 bytes, since negative int64 values always use the
        // longest varint.
        size += CodedOutputStream
          .computeInt64Size(2, version_);
      }
      if (timestamp_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(3, timestamp_);
      }
      // Cached for later calls.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Builds a new reply from bytes through DEFAULT_INSTANCE and the stream merge below; malformed
     * bytes throw InvalidProtocolBufferException.
     */
    public static SendMessageResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SendMessageResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * An empty array parses to msgId "" and both longs 0.
     */
    public static SendMessageResponse parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SendMessageResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SendMessageResponse parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SendMessageResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SendMessageResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SendMessageResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed reply; returns null at end of stream.
     */
    public static SendMessageResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Starts from all defaults.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into a default builder, giving equal field values.
     */
    public static Builder newBuilder(SendMessageResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.SendMessageResponse}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SendMessageResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.SendMessageResponse)
        SendMessageResponseOrBuilder {
      // Construct using im.SendMessageResponse.newBuilder()
      private Builder() {
        // The builder's working copy comes from DEFAULT_INSTANCE through NEW_MUTABLE_INSTANCE.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>string msgId = 1;</code>
       */
      @java.lang.Override
      public java.lang.String getMsgId() {
        return instance.getMsgId();
      }
      /**
       * <code>string msgId = 1;</code>
       */
      public Builder setMsgId(java.lang.String value) {
        // Copies before the change so earlier built replies stay untouched.
        copyOnWrite();
        instance.setMsgId(value);
        return this;
      }
      /**
       * <code>string msgId = 1;</code>
       */
      public Builder clearMsgId() {
        // Resets the id to "".
        copyOnWrite();
        instance.clearMsgId();
        return this;
      }
      /**
       * <code>string msgId = 1;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getMsgIdBytes() {
        return instance.getMsgIdBytes();
      }
      /**
       * <code>string msgId = 1;</code>
       */
      public Builder setMsgIdBytes(
          com.google.protobuf.ByteString value) {
        // UTF-8 is checked by the message's setter.
        copyOnWrite();
        instance.setMsgIdBytes(value);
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
        // Copies, then stores any long.
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }
      /**
       * <code>int64 version = 2;</code>
       */
      public Builder clearVersion() {
        // Sets version back to 0L.
        copyOnWrite();
        instance.clearVersion();
        return this;
      }

      /**
       * <code>int64 timestamp = 3;</code>
       */
      @java.lang.Override
      public long getTimestamp() {
        return instance.getTimestamp();
      }
      /**
       * <code>int64 timestamp = 3;</code>
       */
      public Builder setTimestamp(long value) {
        // Copies, then stores the timestamp.
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      /**
       * <code>int64 timestamp = 3;</code>
       */
      public Builder clearTimestamp() {
        // Sets the timestamp back to 0L.
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.SendMessageResponse)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh reply with defaults.
          return new SendMessageResponse();
        }
        case IS_INITIALIZED: {
          // Non-null means initialized; no field is required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only a String and longs, so nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Merge or compare, with non-empty or non-zero counting as present. Merging a reply with
        // version 7 and timestamp 0 into one with timestamp 1000 gives version 7 and keeps
        // timestamp 1000.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          SendMessageResponse other = (SendMessageResponse) arg1;
          msgId_ = visitor.visitString(!msgId_.isEmpty(), msgId_,
              !other.msgId_.isEmpty(), other.msgId_);
          version_ = visitor.visitLong(version_ != 0L, version_,
              other.version_ != 0L, other.version_);
          timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
              other.timestamp_ != 0L, other.timestamp_);
          return this;
        }
        // Parses tags until the end; a repeated field number keeps the last value.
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
                // 10 is field 1 as a length-delimited string; non-UTF-8 bytes throw.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  msgId_ = s;
                  break;
                }
                // 16 is field 2 as a varint.
                case 16: {

                  version_ = input.readInt64();
                  break;
                }
                // 24 is field 3 as a varint.
                case 24: {

                  timestamp_ = input.readInt64();
                  break;
                }
                // Unknown tags, or known numbers with a different wire type, are skipped and not
                // kept.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped because dynamicMethod cannot throw checked exceptions; the partial reply
              // rides along.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Non-protobuf I/O errors are converted to the protobuf error type.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Also reached after a completed stream merge; the data is in the merged instance.
          return DEFAULT_INSTANCE;
        }
        // Creates the parser once under the class lock; the volatile field makes it visible to
        // other threads.
        case GET_PARSER: {
          com.google.protobuf.Parser<SendMessageResponse> parser = PARSER;
          if (parser == null) {
            synchronized (SendMessageResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SendMessageResponse>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Operations not handled above are refused.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:im.SendMessageResponse)
    private static final SendMessageResponse DEFAULT_INSTANCE;
    static {
      // Built and frozen at class load.
      DEFAULT_INSTANCE = new SendMessageResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The shared all-defaults reply.
     */
    public static SendMessageResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SendMessageResponse> PARSER;

    /**
     * Reaches GET_PARSER through getParserForType.
     */
    public static com.google.protobuf.Parser<SendMessageResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of the device token and operating-system enum, shared by message and builder.
   */
  public interface ProfileRequestOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.ProfileRequest)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string deviceToken = 1;</code>
     */
    java.lang.String getDeviceToken();
    /**
     * <code>string deviceToken = 1;</code>
     */
    com.google.protobuf.ByteString
        getDeviceTokenBytes();

    /**
     * <code>.im.DEVICE_OS deviceOs = 2;</code>
     */
    int getDeviceOsValue();
    /**
     * <code>.im.DEVICE_OS deviceOs = 2;</code>
     */
    im.IMPacket.DEVICE_OS getDeviceOs();

  }

  /**
   * Protobuf type {@code im.ProfileRequest}
   */
  public static final class ProfileRequest extends
      com.google.protobuf.GeneratedMessageLite<
          ProfileRequest, ProfileRequest.Builder> implements
      // @@protoc_insertion_point(message_implements:im.ProfileRequest)
      ProfileRequestOrBuilder {
    /**
     * The token starts as ""; deviceOs_ stays at 0.
     */
    private ProfileRequest() {
      deviceToken_ = "";
    }
    /**
     * Field 1, parsed as tag 10.
     */
    public static final int DEVICE_TOKEN_FIELD_NUMBER = 1;
    /**
     * Non-null string; "" means not sent.
     */
    private java.lang.String deviceToken_;
    /**
     * <code>string deviceToken = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getDeviceToken() {
      return deviceToken_;
    }
    /**
     * <code>string deviceToken = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDeviceTokenBytes() {
      // New UTF-8 ByteString on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(deviceToken_);
    }
    /**
     * <code>string deviceToken = 1;</code>
     */
    private void setDeviceToken(
        java.lang.String value) {
      // Null is refused before assignment.
      Objects.requireNonNull(value);
      
      deviceToken_ = value;
    }
    /**
     * <code>string deviceToken = 1;</code>
     */
    private void clearDeviceToken() {
      
      // Back to "" from the default instance.
      deviceToken_ = getDefaultInstance().getDeviceToken();
    }
    /**
     * <code>string deviceToken = 1;</code>
     */
    private void setDeviceTokenBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Invalid UTF-8 throws IllegalArgumentException before the token changes.
      checkByteStringIsUtf8(value);
      
      deviceToken_ = value.toStringUtf8();
    }

    /**
     * Field 2, an enum varint, parsed as tag 16.
     */
    public static final int DEVICE_OS_FIELD_NUMBER = 2;
    /**
     * Raw wire number, so values that DEVICE_OS does not define are kept.
     */
    private int deviceOs_;
    /**
     * <code>.im.DEVICE_OS deviceOs = 2;</code>
     */
    @java.lang.Override
    public int getDeviceOsValue() {
      // Returns the raw number even if DEVICE_OS has no constant for it.
      return deviceOs_;
    }
    /**
     * <code>.im.DEVICE_OS deviceOs = 2;</code>
     */
    @java.lang.Override
    public im.IMPacket.DEVICE_OS getDeviceOs() {
      // forNumber gives null for an unknown number.
      im.IMPacket.DEVICE_OS result = im.IMPacket.DEVICE_OS.forNumber(deviceOs_);
      // Unknown numbers come back as UNRECOGNIZED instead of null.
      return result == null ? im.IMPacket.DEVICE_OS.UNRECOGNIZED : result;
    }
    /**
     * <code>.im.DEVICE_OS deviceOs = 2;</code>
     */
    private void setDeviceOsValue(int value) {
        // No range check; any int is stored.
        deviceOs_ = value;
    }
    /**
     * <code>.im.DEVICE_OS deviceOs = 2;</code>
     */
    private void setDeviceOs(im.IMPacket.DEVICE_OS value) {
      // Null is refused before assignment.
      Objects.requireNonNull(value);
      // Stores the constant's wire number.
      deviceOs_ = value.getNumber();
      
    }
    /**
     * <code>.im.DEVICE_OS deviceOs = 2;</code>
     */
    private void clearDeviceOs() {
      
      // 0 is the default and is not written.
      deviceOs_ = 0;
    }

    /**
     * Writes the token and then the OS number, each only when it differs from its default.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // An empty token is left off the wire.
      if (!deviceToken_.isEmpty()) {
        output.writeString(1, getDeviceToken());
      }
      if (deviceOs_ != 0) {
        // OS 0 is skipped, so a receiver sees 0 whether it was set or never set.
        output.writeEnum(2, deviceOs_);
      }
    }

    /**
     * Example: an 8-character ASCII token costs 1 + 1 + 8 = 10 bytes and deviceOs 2 costs 2, for
     * 12 in total. A token with multi-byte UTF-8 characters counts its encoded bytes, not its
     * chars.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached size once computed.
      if (size != -1) return size;

      size = 0;
      if (!deviceToken_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getDeviceToken());
      }
      if (deviceOs_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(2, deviceOs_);
      }
      // Caches the total.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses bytes into a new profile request through DEFAULT_INSTANCE.
     */
    public static ProfileRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProfileRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProfileRequest parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProfileRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProfileRequest parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProfileRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProfileRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProfileRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed request; returns null if the stream has already ended.
     */
    public static ProfileRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Starts with an empty token and OS 0.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into a default builder.
     */
    public static Builder newBuilder(ProfileRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.ProfileRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ProfileRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.ProfileRequest)
        ProfileRequestOrBuilder {
      // Construct using im.ProfileRequest.newBuilder()
      private Builder() {
        // Working copy created from DEFAULT_INSTANCE.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>string deviceToken = 1;</code>
       */
      @java.lang.Override
      public java.lang.String getDeviceToken() {
        return instance.getDeviceToken();
      }
      /**
       * <code>string deviceToken = 1;</code>
       */
      public Builder setDeviceToken(java.lang.String value) {
        // Copies before the change so previously built requests are untouched.
        copyOnWrite();
        instance.setDeviceToken(value);
        return this;
      }
      /**
       * <code>string deviceToken = 1;</code>
       */
      public Builder clearDeviceToken() {
        // Resets the token to "".
        copyOnWrite();
        instance.clearDeviceToken();
        return this;
      }
      /**
       * <code>string deviceToken = 1;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDeviceTokenBytes() {
        return instance.getDeviceTokenBytes();
      }
      /**
       * <code>string deviceToken = 1;</code>
       */
      public Builder setDeviceTokenBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // UTF-8 is checked before storing.
        instance.setDeviceTokenBytes(value);
        return this;
      }

      /**
       * <code>.im.DEVICE_OS deviceOs = 2;</code>
       */
      @java.lang.Override
      public int getDeviceOsValue() {
        return instance.getDeviceOsValue();
      }
      /**
       * <code>.im.DEVICE_OS deviceOs = 2;</code>
       */
      public Builder setDeviceOsValue(int value) {
        // Stores any int, known to DEVICE_OS or not.
        copyOnWrite();
        instance.setDeviceOsValue(value);
        return this;
      }
      /**
       * <code>.im.DEVICE_OS deviceOs = 2;</code>
       */
      @java.lang.Override
      public im.IMPacket.DEVICE_OS getDeviceOs() {
        // UNRECOGNIZED for numbers without a constant.
        return instance.getDeviceOs();
      }
      /**
       * <code>.im.DEVICE_OS deviceOs = 2;</code>
       */
      public Builder setDeviceOs(im.IMPacket.DEVICE_OS value) {
        copyOnWrite();
        // Null throws NullPointerException; otherwise stores the constant's number.
        instance.setDeviceOs(value);
        return this;
      }
      /**
       * <code>.im.DEVICE_OS deviceOs = 2;</code>
       */
      public Builder clearDeviceOs() {
        copyOnWrite();
        // Returns the OS to 0.
        instance.clearDeviceOs();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.ProfileRequest)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh request with defaults.
          return new ProfileRequest();
        }
        case IS_INITIALIZED: {
          // Non-null means initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only a String and an int, so nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Merge or compare; an empty token or OS 0 in the other message leaves this one's value
        // unchanged in a merge.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProfileRequest other = (ProfileRequest) arg1;
          deviceToken_ = visitor.visitString(!deviceToken_.isEmpty(), deviceToken_,
              !other.deviceToken_.isEmpty(), other.deviceToken_);
          deviceOs_ = visitor.visitInt(deviceOs_ != 0, deviceOs_,    other.deviceOs_ != 0, other.deviceOs_);
          return this;
        }
        // Tag loop; later duplicates overwrite earlier ones.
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
                // 10 is field 1 as a string; non-UTF-8 bytes throw.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  deviceToken_ = s;
                  break;
                }
                // 16 is field 2 as a varint; the raw enum number is kept without a check.
                case 16: {
                  int rawValue = input.readEnum();

                  deviceOs_ = rawValue;
                  break;
                }
                // Other tags are skipped and discarded.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped with the partial request so the library can unwrap it as
              // InvalidProtocolBufferException.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O errors are recast as InvalidProtocolBufferException.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached after a stream merge too; the result is in the merged instance.
          return DEFAULT_INSTANCE;
        }
        // One parser per type, created lazily under the class lock.
        case GET_PARSER: {
          com.google.protobuf.Parser<ProfileRequest> parser = PARSER;
          if (parser == null) {
            synchronized (ProfileRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ProfileRequest>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Operations not handled above are refused.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:im.ProfileRequest)
    private static final ProfileRequest DEFAULT_INSTANCE;
    static {
      // Built and frozen when the class loads.
      DEFAULT_INSTANCE = new ProfileRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The shared default request.
     */
    public static ProfileRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ProfileRequest> PARSER;

    /**
     * Goes through GET_PARSER.
     */
    public static com.google.protobuf.Parser<ProfileRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of the single version number, shared by message and builder.
   */
  public interface ProfileResponseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.ProfileResponse)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int64 version = 1;</code>
     */
    long getVersion();

  }

  /**
   * Protobuf type {@code im.ProfileResponse}
   */
  public static final class ProfileResponse extends
      com.google.protobuf.GeneratedMessageLite<
          ProfileResponse, ProfileResponse.Builder> implements
      // @@protoc_insertion_point(message_implements:im.ProfileResponse)
      ProfileResponseOrBuilder {
    /**
     * Nothing to set; version_ starts at 0L.
     */
    private ProfileResponse() {
    }
    /**
     * Field 1, parsed as tag 8.
     */
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * 0L means absent; such a response serializes to zero bytes.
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
      
      // Any long is accepted.
      version_ = value;
    }
    /**
     * <code>int64 version = 1;</code>
     */
    private void clearVersion() {
      
      // Back to 0L.
      version_ = 0L;
    }

    /**
     * Writes at most one field. Version 0 yields an empty byte sequence, and parsing that gives
     * version 0 back.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (version_ != 0L) {
        output.writeInt64(1, version_);
      }
    }

    /**
     * Version 300 costs 1 + 2 = 3 bytes, because 300 needs two 7-bit varint groups; version 0
     * costs 0.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached value reused.
      if (size != -1) return size;

      size = 0;
      if (version_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, version_);
      }
      // Caches the total.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses bytes through DEFAULT_INSTANCE; an empty input is valid and yields version 0.
     */
    public static ProfileResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProfileResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProfileResponse parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProfileResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProfileResponse parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProfileResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProfileResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProfileResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed response; a prefix of 0 is valid and gives version 0.
     */
    public static ProfileResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Starts at version 0.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's version by merge.
     */
    public static Builder newBuilder(ProfileResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.ProfileResponse}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ProfileResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.ProfileResponse)
        ProfileResponseOrBuilder {
      // Construct using im.ProfileResponse.newBuilder()
      private Builder() {
        // Working copy from DEFAULT_INSTANCE.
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
        // Copies before storing, so already-built responses keep their version.
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }
      /**
       * <code>int64 version = 1;</code>
       */
      public Builder clearVersion() {
        // Resets to 0L.
        copyOnWrite();
        instance.clearVersion();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.ProfileResponse)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh response with version 0.
          return new ProfileResponse();
        }
        case IS_INITIALIZED: {
          // Non-null means initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only a long field, so nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // A merge takes the other version only when it is non-zero.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProfileResponse other = (ProfileResponse) arg1;
          version_ = visitor.visitLong(version_ != 0L, version_,
              other.version_ != 0L, other.version_);
          return this;
        }
        // Reads until the end; the last version tag read wins.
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
                // 8 is field 1 as a varint.
                case 8: {

                  version_ = input.readInt64();
                  break;
                }
                // Everything else is skipped and dropped.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped with the partial response for the library to unwrap.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Non-protobuf I/O errors become InvalidProtocolBufferException.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Also the result after a stream merge.
          return DEFAULT_INSTANCE;
        }
        // Lazily creates one parser under the class lock.
        case GET_PARSER: {
          com.google.protobuf.Parser<ProfileResponse> parser = PARSER;
          if (parser == null) {
            synchronized (ProfileResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ProfileResponse>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Operations not handled above are refused.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:im.ProfileResponse)
    private static final ProfileResponse DEFAULT_INSTANCE;
    static {
      // Created and frozen at class load.
      DEFAULT_INSTANCE = new ProfileResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Shared response with version 0.
     */
    public static ProfileResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ProfileResponse> PARSER;

    /**
     * Goes through GET_PARSER.
     */
    public static com.google.protobuf.Parser<ProfileResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of all seven history query fields, shared by message and builder.
   */
  public interface HistoryRequestOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.HistoryRequest)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int32 type = 1;</code>
     */
    int getType();

    /**
     * <code>int32 offset = 2;</code>
     */
    int getOffset();

    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    int getReceptionValue();
    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    im.IMPacket.RECEPTION getReception();

    /**
     * <code>string targetId = 4;</code>
     */
    java.lang.String getTargetId();
    /**
     * <code>string targetId = 4;</code>
     */
    com.google.protobuf.ByteString
        getTargetIdBytes();

    /**
     * <code>int64 version = 5;</code>
     */
    long getVersion();

    /**
     * <code>int64 descVersion = 6;</code>
     */
    long getDescVersion();

    /**
     * <code>string sort = 7;</code>
     */
    java.lang.String getSort();
    /**
     * <code>string sort = 7;</code>
     */
    com.google.protobuf.ByteString
        getSortBytes();

  }

  /**
   * Protobuf type {@code im.HistoryRequest}
   */
  public static final class HistoryRequest extends
      com.google.protobuf.GeneratedMessageLite<
          HistoryRequest, HistoryRequest.Builder> implements
      // @@protoc_insertion_point(message_implements:im.HistoryRequest)
      HistoryRequestOrBuilder {
    /**
     * Both strings start as ""; the ints and longs stay at 0.
     */
    private HistoryRequest() {
      targetId_ = "";
      sort_ = "";
    }
    /**
     * Field 1, an int32 varint, parsed as tag 8.
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * 0 doubles as "not sent".
     */
    private int type_;
    /**
     * <code>int32 type = 1;</code>
     */
    @java.lang.Override
    public int getType() {
      return type_;
    }
    /**
     * <code>int32 type = 1;</code>
     */
    private void setType(int value) {
      
      // Any int is stored.
      type_ = value;
    }
    /**
     * <code>int32 type = 1;</code>
     */
    private void clearType() {
      
      type_ = 0;
    }

    /**
     * Field 2, parsed as tag 16.
     */
    public static final int OFFSET_FIELD_NUMBER = 2;
    /**
     * 0 is the default; an offset of 0 is never written.
     */
    private int offset_;
    /**
     * <code>int32 offset = 2;</code>
     */
    @java.lang.Override
    public int getOffset() {
      return offset_;
    }
    /**
     * <code>int32 offset = 2;</code>
     */
    private void setOffset(int value) {
      
      // Negative values are accepted and cost 10 varint bytes on the wire.
      offset_ = value;
    }
    /**
     * <code>int32 offset = 2;</code>
     */
    private void clearOffset() {
      
      offset_ = 0;
    }

    /**
     * Here reception is field 3, so its tag is 24, unlike tag 8 in SendMessageRequest.
     */
    public static final int RECEPTION_FIELD_NUMBER = 3;
    /**
     * Raw wire number, unknown values preserved.
     */
    private int reception_;
    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    @java.lang.Override
    public int getReceptionValue() {
      return reception_;
    }
    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    @java.lang.Override
    public im.IMPacket.RECEPTION getReception() {
      // forNumber gives null for numbers RECEPTION does not define.
      im.IMPacket.RECEPTION result = im.IMPacket.RECEPTION.forNumber(reception_);
      // So such numbers read as UNRECOGNIZED.
      return result == null ? im.IMPacket.RECEPTION.UNRECOGNIZED : result;
    }
    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    private void setReceptionValue(int value) {
        // No range check.
        reception_ = value;
    }
    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    private void setReception(im.IMPacket.RECEPTION value) {
      // Null is refused before assignment.
      Objects.requireNonNull(value);
      reception_ = value.getNumber();
      
    }
    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    private void clearReception() {
      
      // Back to 0, which is not written.
      reception_ = 0;
    }

    /**
     * Field 4, parsed as tag 34.
     */
    public static final int TARGET_ID_FIELD_NUMBER = 4;
    /**
     * Non-null; "" means not sent.
     */
    private java.lang.String targetId_;
    /**
     * <code>string targetId = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getTargetId() {
      return targetId_;
    }
    /**
     * <code>string targetId = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTargetIdBytes() {
      // Encodes to a new ByteString on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(targetId_);
    }
    /**
     * <code>string targetId = 4;</code>
     */
    private void setTargetId(
        java.lang.String value) {
      // Null is refused before assignment.
      Objects.requireNonNull(value);
      
      targetId_ = value;
    }
    /**
     * <code>string targetId = 4;</code>
     */
    private void clearTargetId() {
      
      // Back to "".
      targetId_ = getDefaultInstance().getTargetId();
    }
    /**
     * <code>string targetId = 4;</code>
     */
    private void setTargetIdBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Invalid UTF-8 throws IllegalArgumentException before targetId_ changes.
      checkByteStringIsUtf8(value);
      
      targetId_ = value.toStringUtf8();
    }

    /**
     * Field 5, parsed as tag 40.
     */
    public static final int VERSION_FIELD_NUMBER = 5;
    /**
     * 0L means absent.
     */
    private long version_;
    /**
     * <code>int64 version = 5;</code>
     */
    @java.lang.Override
    public long getVersion() {
      return version_;
    }
    /**
     * <code>int64 version = 5;</code>
     */
    private void setVersion(long value) {
      
      version_ = value;
    }
    /**
     * <code>int64 version = 5;</code>
     */
    private void clearVersion() {
      
      version_ = 0L;
    }

    /**
     * Field 6, parsed as tag 48.
     */
    public static final int DESC_VERSION_FIELD_NUMBER = 6;
    /**
     * A separate long from version_; both are written independently and skipped when 0L.
     */
    private long descVersion_;
    /**
     * <code>int64 descVersion = 6;</code>
     */
    @java.lang.Override
    public long getDescVersion() {
      return descVersion_;
    }
    /**
     * <code>int64 descVersion = 6;</code>
     */
    private void setDescVersion(long value) {
      
      descVersion_ = value;
    }
    /**
     * <code>int64 descVersion = 6;</code>
     */
    private void clearDescVersion() {
      
      descVersion_ = 0L;
    }

    /**
     * Field 7, parsed as tag 58.
     */
    public static final int SORT_FIELD_NUMBER = 7;
    /**
     * Non-null; "" means not sent.
     */
    private java.lang.String sort_;
    /**
     * <code>string sort = 7;</code>
     */
    @java.lang.Override
    public java.lang.String getSort() {
      return sort_;
    }
    /**
     * <code>string sort = 7;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSortBytes() {
      // New UTF-8 ByteString on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(sort_);
    }
    /**
     * <code>string sort = 7;</code>
     */
    private void setSort(
        java.lang.String value) {
      // Null is refused before assignment.
      Objects.requireNonNull(value);
      
      sort_ = value;
    }
    /**
     * <code>string sort = 7;</code>
     */
    private void clearSort() {
      
      // Back to "".
      sort_ = getDefaultInstance().getSort();
    }
    /**
     * <code>string sort = 7;</code>
     */
    private void setSortBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // UTF-8 is checked before storing.
      checkByteStringIsUtf8(value);
      
      sort_ = value.toStringUtf8();
    }

    /**
     * Writes up to seven fields in number order, each only when it differs from its default.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (type_ != 0) {
        // int32 is a plain varint: type 1 gives 0x08 0x01, while a negative type is sign-extended
        // to 10 bytes.
        output.writeInt32(1, type_);
      }
      if (offset_ != 0) {
        // An offset of 0 is not written, so a receiver reads 0 either way.
        output.writeInt32(2, offset_);
      }
      if (reception_ != 0) {
        // Enum number for field 3, written only when non-zero.
        output.writeEnum(3, reception_);
      }
      if (!targetId_.isEmpty()) {
        // Written only when the target is non-empty.
        output.writeString(4, getTargetId());
      }
      if (version_ != 0L) {
        // int64 varint; skipped when 0L.
        output.writeInt64(5, version_);
      }
      if (descVersion_ != 0L) {
        // Skipped when 0L.
        output.writeInt64(6, descVersion_);
      }
      if (!sort_.isEmpty()) {
        // Last field, written only when non-empty.
        output.writeString(7, getSort());
      }
    }

    /**
     * Example: type 1 (2 bytes), offset 20 (2), targetId "g1" (1 + 1 + 2 = 4) and version 300 (1 +
     * 2 = 3), with the rest at defaults, give 11 bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached total once computed.
      if (size != -1) return size;

      size = 0;
      if (type_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, type_);
      }
      if (offset_ != 0) {
        // Offset -1 would cost 1 + 10 = 11 bytes, because negative int32 values are sign-extended
        // to 64 bits.
        size += CodedOutputStream
          .computeInt32Size(2, offset_);
      }
      if (reception_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(3, reception_);
      }
      if (!targetId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(4, getTargetId());
      }
      if (version_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(5, version_);
      }
      if (descVersion_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(6, descVersion_);
      }
      if (!sort_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(7, getSort());
      }
      // Caches the total.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses into a new history request through DEFAULT_INSTANCE.
     */
    public static HistoryRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static HistoryRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HistoryRequest parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static HistoryRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HistoryRequest parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HistoryRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HistoryRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HistoryRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed request; returns null at end of stream.
     */
    public static HistoryRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Starts with every query field at its default.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into a default builder.
     */
    public static Builder newBuilder(HistoryRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.HistoryRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          HistoryRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.HistoryRequest)
        HistoryRequestOrBuilder {
      // Construct using im.HistoryRequest.newBuilder()
      private Builder() {
        // Working copy created from DEFAULT_INSTANCE.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>int32 type = 1;</code>
       */
      @java.lang.Override
      public int getType() {
        return instance.getType();
      }
      /**
       * <code>int32 type = 1;</code>
       */
      public Builder setType(int value) {
        // Copies first so earlier built requests keep their type.
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <code>int32 type = 1;</code>
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      /**
       * <code>int32 offset = 2;</code>
       */
      @java.lang.Override
      public int getOffset() {
        return instance.getOffset();
      }
      /**
       * <code>int32 offset = 2;</code>
       */
      public Builder setOffset(int value) {
        // Copies first, then stores the offset, negatives included.
        copyOnWrite();
        instance.setOffset(value);
        return this;
      }
      /**
       * <code>int32 offset = 2;</code>
       */
      public Builder clearOffset() {
        copyOnWrite();
        instance.clearOffset();
        return this;
      }

      /**
       * <code>.im.RECEPTION reception = 3;</code>
       */
      @java.lang.Override
      public int getReceptionValue() {
        return instance.getReceptionValue();
      }
      /**
       * <code>.im.RECEPTION reception = 3;</code>
       */
      public Builder setReceptionValue(int value) {
        copyOnWrite();
        // Any int is stored.
        instance.setReceptionValue(value);
        return this;
      }
      /**
       * <code>.im.RECEPTION reception = 3;</code>
       */
      @java.lang.Override
      public im.IMPacket.RECEPTION getReception() {
        return instance.getReception();
      }
      /**
       * <code>.im.RECEPTION reception = 3;</code>
       */
      public Builder setReception(im.IMPacket.RECEPTION value) {
        copyOnWrite();
        // Null throws; otherwise stores the constant's number.
        instance.setReception(value);
        return this;
      }
      /**
       * <code>.im.RECEPTION reception = 3;</code>
       */
      public Builder clearReception() {
        copyOnWrite();
        instance.clearReception();
        return this;
      }

      /**
       * <code>string targetId = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getTargetId() {
        return instance.getTargetId();
      }
      /**
       * <code>string targetId = 4;</code>
       */
      public Builder setTargetId(java.lang.String value) {
        copyOnWrite();
        // Null throws from the message's setter.
        instance.setTargetId(value);
        return this;
      }
      /**
       * <code>string targetId = 4;</code>
       */
      public Builder clearTargetId() {
        copyOnWrite();
        instance.clearTargetId();
        return this;
      }
      /**
       * <code>string targetId = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTargetIdBytes() {
        return instance.getTargetIdBytes();
      }
      /**
       * <code>string targetId = 4;</code>
       */
      public Builder setTargetIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // UTF-8 is checked before storing.
        instance.setTargetIdBytes(value);
        return this;
      }

      /**
       * <code>int64 version = 5;</code>
       */
      @java.lang.Override
      public long getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>int64 version = 5;</code>
       */
      public Builder setVersion(long value) {
        copyOnWrite();
        // Copies, then stores the version.
        instance.setVersion(value);
        return this;
      }
      /**
       * <code>int64 version = 5;</code>
       */
      public Builder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
        return this;
      }

      /**
       * <code>int64 descVersion = 6;</code>
       */
      @java.lang.Override
      public long getDescVersion() {
        return instance.getDescVersion();
      }
      /**
       * <code>int64 descVersion = 6;</code>
       */
      public Builder setDescVersion(long value) {
        copyOnWrite();
        // Copies, then stores descVersion.
        instance.setDescVersion(value);
        return this;
      }
      /**
       * <code>int64 descVersion = 6;</code>
       */
      public Builder clearDescVersion() {
        copyOnWrite();
        instance.clearDescVersion();
        return this;
      }

      /**
       * <code>string sort = 7;</code>
       */
      @java.lang.Override
      public java.lang.String getSort() {
        return instance.getSort();
      }
      /**
       * <code>string sort = 7;</code>
       */
      public Builder setSort(java.lang.String value) {
        copyOnWrite();
        // Null throws; the old sort value stays.
        instance.setSort(value);
        return this;
      }
      /**
       * <code>string sort = 7;</code>
       */
      public Builder clearSort() {
        copyOnWrite();
        instance.clearSort();
        return this;
      }
      /**
       * <code>string sort = 7;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSortBytes() {
        return instance.getSortBytes();
      }
      /**
       * <code>string sort = 7;</code>
       */
      public Builder setSortBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Invalid UTF-8 throws IllegalArgumentException.
        instance.setSortBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.HistoryRequest)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh request with defaults.
          return new HistoryRequest();
        }
        case IS_INITIALIZED: {
          // Non-null means initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only Strings and primitives, so nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Merge or compare over all seven fields. In a merge, each field of the other message
        // replaces this one's only when it is non-zero or non-empty; offset 0 in the other never
        // resets a non-zero offset here.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          HistoryRequest other = (HistoryRequest) arg1;
          type_ = visitor.visitInt(type_ != 0, type_,
              other.type_ != 0, other.type_);
          offset_ = visitor.visitInt(offset_ != 0, offset_,
              other.offset_ != 0, other.offset_);
          reception_ = visitor.visitInt(reception_ != 0, reception_,    other.reception_ != 0, other.reception_);
          targetId_ = visitor.visitString(!targetId_.isEmpty(), targetId_,
              !other.targetId_.isEmpty(), other.targetId_);
          version_ = visitor.visitLong(version_ != 0L, version_,
              other.version_ != 0L, other.version_);
          descVersion_ = visitor.visitLong(descVersion_ != 0L, descVersion_,
              other.descVersion_ != 0L, other.descVersion_);
          sort_ = visitor.visitString(!sort_.isEmpty(), sort_,
              !other.sort_.isEmpty(), other.sort_);
          return this;
        }
        // Tag loop over the seven fields; duplicates overwrite earlier values.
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
                // 8 is field 1 as a varint.
                case 8: {

                  type_ = input.readInt32();
                  break;
                }
                // 16 is field 2 as a varint.
                case 16: {

                  offset_ = input.readInt32();
                  break;
                }
                // 24 is field 3; the raw enum number is kept without a check.
                case 24: {
                  int rawValue = input.readEnum();

                  reception_ = rawValue;
                  break;
                }
                // 34 is field 4 as a UTF-8 string; bad UTF-8 throws.
                case 34: {
                  String s = input.readStringRequireUtf8();

                  targetId_ = s;
                  break;
                }
                // 40 is field 5 as a varint.
                case 40: {

                  version_ = input.readInt64();
                  break;
                }
                // 48 is field 6 as a varint.
                case 48: {

                  descVersion_ = input.readInt64();
                  break;
                }
                // 58 is field 7 as a UTF-8 string.
                case 58: {
                  String s = input.readStringRequireUtf8();

                  sort_ = s;
                  break;
                }
                // Unknown tags, or wrong wire types for known numbers, are skipped and lost.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped with the partial request for the library to unwrap.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O errors become InvalidProtocolBufferException.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached after a stream merge as well; the parsed data lives in the merged instance.
          return DEFAULT_INSTANCE;
        }
        // One parser, created lazily under the class lock.
        case GET_PARSER: {
          com.google.protobuf.Parser<HistoryRequest> parser = PARSER;
          if (parser == null) {
            synchronized (HistoryRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HistoryRequest>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Operations not handled above are refused.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:im.HistoryRequest)
    private static final HistoryRequest DEFAULT_INSTANCE;
    static {
      // Built and frozen at class load.
      DEFAULT_INSTANCE = new HistoryRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Shared default request.
     */
    public static HistoryRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<HistoryRequest> PARSER;

    /**
     * Goes through GET_PARSER.
     */
    public static com.google.protobuf.Parser<HistoryRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of the repeated item list, shared by message and builder.
   */
  public interface HistoryResponseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.HistoryResponse)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated Item item = 1;</code>
     */
    java.util.List<im.ImChat.ChatHistory.Item> 
        getItemList();
    /**
     * <code>repeated Item item = 1;</code>
     */
    im.ImChat.ChatHistory.Item getItem(int index);
    /**
     * <code>repeated Item item = 1;</code>
     */
    int getItemCount();

  }

  /**
   * Protobuf type {@code im.HistoryResponse}
   */
  public static final class HistoryResponse extends
      com.google.protobuf.GeneratedMessageLite<
          HistoryResponse, HistoryResponse.Builder> implements
      // @@protoc_insertion_point(message_implements:im.HistoryResponse)
      HistoryResponseOrBuilder {
    /**
     * Starts with the library's shared empty list; the first add replaces it with a modifiable
     * copy.
     */
    private HistoryResponse() {
      item_ = emptyProtobufList();
    }
    /**
     * Field 1, a repeated embedded message, parsed as tag 10 (1 << 3 | 2).
     */
    public static final int ITEM_FIELD_NUMBER = 1;
    /**
     * Kept in insertion order, which is also the order written and read back.
     */
    private com.google.protobuf.Internal.ProtobufList<im.ImChat.ChatHistory.Item> item_;
    /**
     * <code>repeated Item item = 1;</code>
     */
    @java.lang.Override
    public java.util.List<im.ImChat.ChatHistory.Item> getItemList() {
      // Returns the internal list itself. Once the message is frozen by MAKE_IMMUTABLE, changing
      // that list throws.
      return item_;
    }
    /**
     * <code>repeated Item item = 1;</code>
     */
    public java.util.List<? extends im.ImChat.ChatHistory.ItemOrBuilder> 
        getItemOrBuilderList() {
      // The same list viewed through the wider ItemOrBuilder element type.
      return item_;
    }
    /**
     * <code>repeated Item item = 1;</code>
     */
    @java.lang.Override
    public int getItemCount() {
      // 0 for a response with no items.
      return item_.size();
    }
    /**
     * <code>repeated Item item = 1;</code>
     */
    @java.lang.Override
    public im.ImChat.ChatHistory.Item getItem(int index) {
      // An index outside 0 to size - 1 throws IndexOutOfBoundsException from the list.
      return item_.get(index);
    }
    /**
     * Makes item_ writable before any change, so the shared empty list and lists of frozen
     * messages are never altered in place.
     */
    private void ensureItemIsMutable() {
      if (!item_.isModifiable()) {
        // mutableCopy returns a new modifiable list holding the same items.
        item_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(item_);
       }
    }
    /**
     * <code>repeated Item item = 1;</code>
     */
    private void setItem(
        int index, im.ImChat.ChatHistory.Item value) {
      // Null is refused before the list is copied or changed.
      Objects.requireNonNull(value);
      ensureItemIsMutable();
      // Replaces an existing slot; it does not grow the list, so the index must already exist.
      item_.set(index, value);
    }
    /**
     * <code>repeated Item item = 1;</code>
     */
    private void addItem(im.ImChat.ChatHistory.Item value) {
      // Null is refused first, so a failed call leaves the list as it was.
      Objects.requireNonNull(value);
      ensureItemIsMutable();
      // Appends at the end, keeping the order used by writeTo.
      item_.add(value);
    }
    /**
     * <code>repeated Item item = 1;</code>
     */
    private void addAllItem(
        java.lang.Iterable<? extends im.ImChat.ChatHistory.Item> values) {
      // Makes the list writable first, then appends all values in iteration order.
      ensureItemIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, item_);
    }
    /**
     * <code>repeated Item item = 1;</code>
     */
    private void clearItem() {
      // Points back at the shared empty list instead of clearing in place, so a list already
      // returned to a caller keeps its items.
      item_ = emptyProtobufList();
    }

    /**
     * Writes each item as its own field-1 entry, in list order; an empty list writes nothing.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      for (int i = 0; i < item_.size(); i++) {
        // Each entry is the tag, the item's byte length, then the item's own encoding.
        output.writeMessage(1, item_.get(i));
      }
    }

    /**
     * Sums one tag, one length varint and the item's own size per item. Example: two items of 20
     * bytes each give 2 × (1 + 1 + 20) = 44 bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Reuses the cached total.
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < item_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, item_.get(i));
      }
      // Caches the total.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a response through DEFAULT_INSTANCE; each field-1 entry becomes one item.
     */
    public static HistoryResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static HistoryResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HistoryResponse parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static HistoryResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HistoryResponse parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HistoryResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HistoryResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HistoryResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed response; returns null at end of stream.
     */
    public static HistoryResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Starts with an empty item list.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merging the prototype appends its items to the builder's empty list, which copies them all.
     */
    public static Builder newBuilder(HistoryResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.HistoryResponse}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          HistoryResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.HistoryResponse)
        HistoryResponseOrBuilder {
      // Construct using im.HistoryResponse.newBuilder()
      private Builder() {
        // Working copy created from DEFAULT_INSTANCE.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>repeated Item item = 1;</code>
       */
      @java.lang.Override
      public java.util.List<im.ImChat.ChatHistory.Item> getItemList() {
        // Wrapped read-only so callers cannot change the builder's list directly and skip
        // copyOnWrite; use the builder's add, set and clear methods instead.
        return java.util.Collections.unmodifiableList(
            instance.getItemList());
      }
      /**
       * <code>repeated Item item = 1;</code>
       */
      @java.lang.Override
      public int getItemCount() {
        // Number of items the builder holds now.
        return instance.getItemCount();
      }
      /**
       * <code>repeated Item item = 1;</code>
       */
      @java.lang.Override
      public im.ImChat.ChatHistory.Item getItem(int index) {
        // Throws IndexOutOfBoundsException for a bad index.
        return instance.getItem(index);
      }
      /**
       * <code>repeated Item item = 1;</code>
       */
      public Builder setItem(
          int index, im.ImChat.ChatHistory.Item value) {
        // Copies first, then replaces an existing slot.
        copyOnWrite();
        instance.setItem(index, value);
        return this;
      }
      /**
       * <code>repeated Item item = 1;</code>
       */
      public Builder addItem(im.ImChat.ChatHistory.Item value) {
        // Copies first; null throws before the list changes.
        copyOnWrite();
        instance.addItem(value);
        return this;
      }
      /**
       * <code>repeated Item item = 1;</code>
       */
      public Builder addItem(
          im.ImChat.ChatHistory.Item.Builder builderForValue) {
        // Copies first, then adds the item built from the given builder.
        copyOnWrite();
        // Built at this moment, so later changes to builderForValue do not reach this list.
        instance.addItem(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated Item item = 1;</code>
       */
      public Builder addAllItem(
          java.lang.Iterable<? extends im.ImChat.ChatHistory.Item> values) {
        // Copies first, then appends every value in order.
        copyOnWrite();
        instance.addAllItem(values);
        return this;
      }
      /**
       * <code>repeated Item item = 1;</code>
       */
      public Builder clearItem() {
        // Copies first, then points the list back at the shared empty list.
        copyOnWrite();
        instance.clearItem();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.HistoryResponse)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh response with an empty list.
          return new HistoryResponse();
        }
        case IS_INITIALIZED: {
          // Non-null means initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so a built or default response cannot be changed through getItemList.
          item_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Only source of builders for the library.
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          HistoryResponse other = (HistoryResponse) arg1;
          // A merge appends the other's items after this one's. Example: 2 items merged with 3
          // gives 5, this message's 2 first.
          item_= visitor.visitList(item_, other.item_);
          return this;
        }
        // Each field-1 entry read adds one item, so items are appended in wire order.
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
                // 10 is field 1 as a length-delimited embedded message.
                case 10: {
                  // Copies before the first add, because item_ may still be the shared empty list.
                  if (!item_.isModifiable()) {
                    item_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(item_);
                  }
                  // Reads the length prefix, then parses exactly that many bytes as one Item with
                  // its own parser, passing the registry along.
                  item_.add(
                      input.readMessage(im.ImChat.ChatHistory.Item.parser(), extensionRegistry));
                  break;
                }
                // Other tags are skipped and not kept.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped with the partial response, items parsed so far included.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O errors become InvalidProtocolBufferException.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Also reached after a stream merge; the items live in the merged instance.
          return DEFAULT_INSTANCE;
        }
        // One parser, created lazily under the class lock.
        case GET_PARSER: {
          com.google.protobuf.Parser<HistoryResponse> parser = PARSER;
          if (parser == null) {
            synchronized (HistoryResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HistoryResponse>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Operations not handled above are refused.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:im.HistoryResponse)
    private static final HistoryResponse DEFAULT_INSTANCE;
    static {
      // Built at class load with the shared empty list.
      DEFAULT_INSTANCE = new HistoryResponse();
      // Freezing runs MAKE_IMMUTABLE, which also freezes the default's empty list.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Shared response with no items.
     */
    public static HistoryResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<HistoryResponse> PARSER;

    /**
     * Goes through GET_PARSER.
     */
    public static com.google.protobuf.Parser<HistoryResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  // @@protoc_insertion_point(outer_class_scope)
}
