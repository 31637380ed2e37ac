/*
 * Defines the wire messages of an instant-messaging protocol on the protobuf-lite runtime: two
 * message classes, DataPacket and AuthPacket, each with a read-only interface and a Builder, plus
 * four numeric enums, of which ACTION types the action field of both messages. A message is made
 * either by newBuilder(), whose setters call copyOnWrite() and then the message's private setters,
 * or by the parseFrom family, which hands DEFAULT_INSTANCE to the runtime so that a fresh instance
 * is created and filled through the MERGE_FROM_STREAM case of dynamicMethod. Output goes through
 * writeTo and getSerializedSize, which both skip any field holding its default (0, empty string or
 * empty bytes), so a packet whose fields are all at their defaults encodes to zero bytes. Each
 * message class keeps one immutable DEFAULT_INSTANCE and one lazily built PARSER that all threads
 * share.
 */
package im;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.Objects;

/**
 * Only holds the nested types; the private constructor on the next line means the holder itself is
 * never instantiated.
 */
public final class IMPacket {
  private IMPacket() {}
  /**
   * The body is empty, so a call leaves the given registry exactly as it was.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code im.DataPacket}
   */
  public  static final class DataPacket extends
      com.google.protobuf.GeneratedMessageLite<
          DataPacket, DataPacket.Builder> implements
      // @@protoc_insertion_point(message_implements:im.DataPacket)
      DataPacketOrBuilder {
    /**
     * Object fields start empty rather than null, so writeTo, getSerializedSize and VISIT can call
     * isEmpty() on them without a null check; the numeric fields start at 0 by Java default, which
     * makes a new instance match the wire default of every field.
     */
    private DataPacket() {
      text_ = "";
      data_ = com.google.protobuf.ByteString.EMPTY;
      uid_ = "";
      target_ = "";
    }
    /**
     * <code>int64 sequence = 1;</code>
     */
    public static final int SEQUENCE_FIELD_NUMBER = 1;
    /**
     * Field 1 on the wire; 0 is its default and is never written, so a packet with sequence 0 and
     * a packet that never set sequence read back identically.
     */
    private long sequence_;
    /**
     * <code>int64 sequence = 1;</code>
     */
    @java.lang.Override
    public long getSequence() {
      return sequence_;
    }
    /**
     * <code>int64 sequence = 1;</code>
     */
    private void setSequence(long value) {
      
      // Private: outside code reaches it only through Builder.setSequence, which calls
      // copyOnWrite() first.
      sequence_ = value;
    }
    /**
     * <code>int64 sequence = 1;</code>
     */
    private void clearSequence() {
      
      sequence_ = 0L;
    }

    /**
     * <code>.im.ACTION action = 2;</code>
     */
    public static final int ACTION_FIELD_NUMBER = 2;
    /**
     * Keeps the raw enum number rather than an ACTION, so a number this code does not list
     * survives a parse and a re-serialize unchanged; getAction() is the typed view of it.
     */
    private int action_;
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    @java.lang.Override
    public int getActionValue() {
      return action_;
    }
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    @java.lang.Override
    public ACTION getAction() {
      // forNumber returns null for any number outside its listed cases, e.g. 50 (between 16 and
      // 101); that null becomes UNRECOGNIZED here, while getActionValue() still returns 50.
      ACTION result = ACTION.forNumber(action_);
      return result == null ? ACTION.UNRECOGNIZED : result;
    }
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    private void setActionValue(int value) {
      // No range check: any int is stored as is, including ones that getAction() will report as
      // UNRECOGNIZED.
      action_ = value;
    }
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    private void setAction(ACTION value) {
      // A null argument throws NullPointerException before action_ is assigned, so a failed call
      // leaves the old value in place.
      Objects.requireNonNull(value);
      action_ = value.getNumber();
      
    }
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    private void clearAction() {
      
      // 0 is ACTION_NULL's number, the value that writeTo treats as absent and leaves out.
      action_ = 0;
    }

    /**
     * <code>int32 option = 3;</code>
     */
    public static final int OPTION_FIELD_NUMBER = 3;
    /**
     * Field 3, a plain int32; negative values are allowed, but writeInt32 sign-extends them, so -1
     * costs a 10-byte varint plus the 1-byte tag.
     */
    private int option_;
    /**
     * <code>int32 option = 3;</code>
     */
    @java.lang.Override
    public int getOption() {
      return option_;
    }
    /**
     * <code>int32 option = 3;</code>
     */
    private void setOption(int value) {
      
      option_ = value;
    }
    /**
     * <code>int32 option = 3;</code>
     */
    private void clearOption() {
      
      option_ = 0;
    }

    /**
     * <code>string text = 4;</code>
     */
    public static final int TEXT_FIELD_NUMBER = 4;
    private java.lang.String text_;
    /**
     * <code>string text = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getText() {
      return text_;
    }
    /**
     * <code>string text = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTextBytes() {
      // Encodes the stored String anew on every call, so each call builds a new ByteString;
      // callers that need the bytes repeatedly pay for the encoding each time.
      return com.google.protobuf.ByteString.copyFromUtf8(text_);
    }
    /**
     * <code>string text = 4;</code>
     */
    private void setText(
        java.lang.String value) {
      // Null is refused with NullPointerException; the empty string is how "no text" is expressed,
      // and it is what clearText() restores.
      Objects.requireNonNull(value);
      
      text_ = value;
    }
    /**
     * <code>string text = 4;</code>
     */
    private void clearText() {
      
      // Reads the default from DEFAULT_INSTANCE, whose constructor set it to the empty string, so
      // the effect is the same as assigning "".
      text_ = getDefaultInstance().getText();
    }
    /**
     * <code>string text = 4;</code>
     */
    private void setTextBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid UTF-8,
      // so the decode below only ever sees valid input and text_ is left unchanged on failure.
      checkByteStringIsUtf8(value);
      
      text_ = value.toStringUtf8();
    }

    /**
     * <code>bytes data = 5;</code>
     */
    public static final int DATA_FIELD_NUMBER = 5;
    /**
     * Field 5, the raw payload; unlike the string fields it gets no UTF-8 check, so any byte
     * sequence is kept as given.
     */
    private com.google.protobuf.ByteString data_;
    /**
     * <code>bytes data = 5;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getData() {
      // Returns the stored ByteString itself; ByteString cannot be changed in place, so handing it
      // out does not let a caller alter the message.
      return data_;
    }
    /**
     * <code>bytes data = 5;</code>
     */
    private void setData(com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      
      data_ = value;
    }
    /**
     * <code>bytes data = 5;</code>
     */
    private void clearData() {
      
      // Restores ByteString.EMPTY via the default instance, which writeTo then leaves out of the
      // output.
      data_ = getDefaultInstance().getData();
    }

    /**
     * <code>string uid = 6;</code>
     */
    public static final int UID_FIELD_NUMBER = 6;
    /**
     * Field 6 here; AuthPacket also has a uid field, but there it is field 5, so the two layouts
     * differ on the wire.
     */
    private java.lang.String uid_;
    /**
     * <code>string uid = 6;</code>
     */
    @java.lang.Override
    public java.lang.String getUid() {
      return uid_;
    }
    /**
     * <code>string uid = 6;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getUidBytes() {
      // Like getTextBytes, encodes anew on every call.
      return com.google.protobuf.ByteString.copyFromUtf8(uid_);
    }
    /**
     * <code>string uid = 6;</code>
     */
    private void setUid(
        java.lang.String value) {
      Objects.requireNonNull(value);
      
      uid_ = value;
    }
    /**
     * <code>string uid = 6;</code>
     */
    private void clearUid() {
      
      // Same effect as assigning "": the default instance's uid is the empty string set in the
      // constructor.
      uid_ = getDefaultInstance().getUid();
    }
    /**
     * <code>string uid = 6;</code>
     */
    private void setUidBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Invalid UTF-8 throws IllegalArgumentException here, before uid_ is touched.
      checkByteStringIsUtf8(value);
      
      uid_ = value.toStringUtf8();
    }

    /**
     * <code>string target = 7;</code>
     */
    public static final int TARGET_FIELD_NUMBER = 7;
    /**
     * Field 7, the last field; its tag is 58 = 7<<3|2, the highest tag the parser below
     * recognizes.
     */
    private java.lang.String target_;
    /**
     * <code>string target = 7;</code>
     */
    @java.lang.Override
    public java.lang.String getTarget() {
      return target_;
    }
    /**
     * <code>string target = 7;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTargetBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(target_);
    }
    /**
     * <code>string target = 7;</code>
     */
    private void setTarget(
        java.lang.String value) {
      Objects.requireNonNull(value);
      
      target_ = value;
    }
    /**
     * <code>string target = 7;</code>
     */
    private void clearTarget() {
      
      // Clearing to the default's empty string means writeTo omits target entirely.
      target_ = getDefaultInstance().getTarget();
    }
    /**
     * <code>string target = 7;</code>
     */
    private void setTargetBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      checkByteStringIsUtf8(value);
      
      target_ = value.toStringUtf8();
    }

    /**
     * Writes the fields that hold non-default values in ascending field number, 1 through 7,
     * applying the same tests that getSerializedSize uses; e.g. sequence 5 with text "hi" produces
     * tag 8, value 5, tag 34, length 2, then 'h' and 'i', six bytes in all.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (sequence_ != 0L) {
        output.writeInt64(1, sequence_);
      }
      // Compares against ACTION_NULL's number, 0, so an unset action is skipped, while any other
      // number, whether ACTION lists it or not, is written.
      if (action_ != ACTION.ACTION_NULL.getNumber()) {
        output.writeEnum(2, action_);
      }
      if (option_ != 0) {
        output.writeInt32(3, option_);
      }
      if (!text_.isEmpty()) {
        // getText() returns text_, so this writes exactly the string that isEmpty() just tested.
        output.writeString(4, getText());
      }
      if (!data_.isEmpty()) {
        // Written as a length prefix followed by the raw bytes, with no UTF-8 handling.
        output.writeBytes(5, data_);
      }
      if (!uid_.isEmpty()) {
        output.writeString(6, getUid());
      }
      if (!target_.isEmpty()) {
        output.writeString(7, getTarget());
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // memoizedSerializedSize is inherited from the runtime, where -1 means "not yet computed";
      // once set, later calls return the stored count without walking the fields again.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (sequence_ != 0L) {
        // Each compute*Size call counts both the tag and the value; e.g. sequence 5 costs 1 tag
        // byte plus 1 varint byte = 2, and text "hi" costs 1 + 1 length byte + 2 = 4.
        size += CodedOutputStream.computeInt64Size(1, sequence_);
      }
      if (action_ != ACTION.ACTION_NULL.getNumber()) {
        size += CodedOutputStream.computeEnumSize(2, action_);
      }
      if (option_ != 0) {
        size += CodedOutputStream.computeInt32Size(3, option_);
      }
      if (!text_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(4, getText());
      }
      if (!data_.isEmpty()) {
        size += CodedOutputStream.computeBytesSize(5, data_);
      }
      if (!uid_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(6, getUid());
      }
      if (!target_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(7, getTarget());
      }
      // This count must cover exactly the fields writeTo writes, under the same default tests, or
      // a length prefix built from it would not match the bytes that follow.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload passes DEFAULT_INSTANCE to the runtime, which makes a new mutable
     * instance through NEW_MUTABLE_INSTANCE and fills it through MERGE_FROM_STREAM; the default
     * instance serves only as the template.
     */
    public static DataPacket parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry overloads hand the registry through to the runtime; the rest of the path is the
     * same as the overload without it.
     */
    public static DataPacket parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * A truncated field in the array makes the runtime throw InvalidProtocolBufferException
     * instead of returning a partly filled packet.
     */
    public static DataPacket parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static DataPacket parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one packet, so this suits a stream that carries a single
     * message; parseDelimitedFrom is the choice when several packets share one stream.
     */
    public static DataPacket parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static DataPacket parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length before the packet bytes and reads only that many, so consecutive
     * packets on one stream can be read one per call; it returns null when the stream is already
     * at its end, so callers must check for null.
     */
    public static DataPacket parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static DataPacket parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from the caller's current position until a 0 tag or the stream's current limit, so the
     * caller decides where the packet ends.
     */
    public static DataPacket parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static DataPacket parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * toBuilder() on the default instance reaches the NEW_BUILDER case of dynamicMethod, so the
     * builder starts with every field at its default.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(DataPacket prototype) {
      // mergeFrom copies each field of prototype that differs from its default over the builder's
      // all-default instance through the VISIT case, so the result carries every non-default field
      // of prototype.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.DataPacket}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          DataPacket, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.DataPacket)
        DataPacketOrBuilder {
      // Construct using IMPacket.DataPacket.newBuilder()
      private Builder() {
        // Hands the default instance to the runtime builder, which uses it as the template for the
        // mutable instance that the setters below write into.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int64 sequence = 1;</code>
       */
      @java.lang.Override
      public long getSequence() {
        // Reads the builder's current working instance, so the result reflects every set and clear
        // made so far.
        return instance.getSequence();
      }
      /**
       * <code>int64 sequence = 1;</code>
       */
      public Builder setSequence(long value) {
        // copyOnWrite() must run before the write: it keeps a message already returned by build()
        // from changing underneath whoever holds it.
        copyOnWrite();
        instance.setSequence(value);
        return this;
      }
      /**
       * <code>int64 sequence = 1;</code>
       */
      public Builder clearSequence() {
        // Returns this, like every setter here, so calls can be chained, e.g.
        // newBuilder().setSequence(1).setText("a").
        copyOnWrite();
        instance.clearSequence();
        return this;
      }

      /**
       * <code>.im.ACTION action = 2;</code>
       */
      @java.lang.Override
      public int getActionValue() {
        return instance.getActionValue();
      }
      /**
       * <code>.im.ACTION action = 2;</code>
       */
      public Builder setActionValue(int value) {
        // Accepts any int, e.g. 50, which is written to the wire as is but reads back through
        // getAction() as UNRECOGNIZED.
        copyOnWrite();
        instance.setActionValue(value);
        return this;
      }
      /**
       * <code>.im.ACTION action = 2;</code>
       */
      @java.lang.Override
      public ACTION getAction() {
        // Delegates to the instance, so the null-to-UNRECOGNIZED mapping in DataPacket.getAction
        // applies here too.
        return instance.getAction();
      }
      /**
       * <code>.im.ACTION action = 2;</code>
       */
      public Builder setAction(ACTION value) {
        // A null argument throws NullPointerException from the private setter after copyOnWrite()
        // has run but before any assignment, so the builder's fields keep their old values.
        copyOnWrite();
        instance.setAction(value);
        return this;
      }
      /**
       * <code>.im.ACTION action = 2;</code>
       */
      public Builder clearAction() {
        // Sets action back to 0 (ACTION_NULL), which writeTo omits.
        copyOnWrite();
        instance.clearAction();
        return this;
      }

      /**
       * <code>int32 option = 3;</code>
       */
      @java.lang.Override
      public int getOption() {
        return instance.getOption();
      }
      /**
       * <code>int32 option = 3;</code>
       */
      public Builder setOption(int value) {
        // Negative values are kept; they simply cost 10 varint bytes on the wire.
        copyOnWrite();
        instance.setOption(value);
        return this;
      }
      /**
       * <code>int32 option = 3;</code>
       */
      public Builder clearOption() {
        copyOnWrite();
        instance.clearOption();
        return this;
      }

      /**
       * <code>string text = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getText() {
        return instance.getText();
      }
      /**
       * <code>string text = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTextBytes() {
        return instance.getTextBytes();
      }
      /**
       * <code>string text = 4;</code>
       */
      public Builder setText(
          java.lang.String value) {
        // Null is refused by the private setter; clearText() is the way to empty the field.
        copyOnWrite();
        instance.setText(value);
        return this;
      }
      /**
       * <code>string text = 4;</code>
       */
      public Builder clearText() {
        copyOnWrite();
        instance.clearText();
        return this;
      }
      /**
       * <code>string text = 4;</code>
       */
      public Builder setTextBytes(
          com.google.protobuf.ByteString value) {
        // Bytes that are not valid UTF-8 make the private setter throw IllegalArgumentException,
        // leaving text unchanged.
        copyOnWrite();
        instance.setTextBytes(value);
        return this;
      }

      /**
       * <code>bytes data = 5;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getData() {
        return instance.getData();
      }
      /**
       * <code>bytes data = 5;</code>
       */
      public Builder setData(com.google.protobuf.ByteString value) {
        // Stores the ByteString as given; an empty one is kept but, exactly as after clearData(),
        // writeTo leaves it out.
        copyOnWrite();
        instance.setData(value);
        return this;
      }
      /**
       * <code>bytes data = 5;</code>
       */
      public Builder clearData() {
        copyOnWrite();
        instance.clearData();
        return this;
      }

      /**
       * <code>string uid = 6;</code>
       */
      @java.lang.Override
      public java.lang.String getUid() {
        return instance.getUid();
      }
      /**
       * <code>string uid = 6;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getUidBytes() {
        return instance.getUidBytes();
      }
      /**
       * <code>string uid = 6;</code>
       */
      public Builder setUid(
          java.lang.String value) {
        // Same null rule as setText: the private setter throws NullPointerException on null.
        copyOnWrite();
        instance.setUid(value);
        return this;
      }
      /**
       * <code>string uid = 6;</code>
       */
      public Builder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }
      /**
       * <code>string uid = 6;</code>
       */
      public Builder setUidBytes(
          com.google.protobuf.ByteString value) {
        // Same UTF-8 check as setTextBytes, applied to uid.
        copyOnWrite();
        instance.setUidBytes(value);
        return this;
      }

      /**
       * <code>string target = 7;</code>
       */
      @java.lang.Override
      public java.lang.String getTarget() {
        return instance.getTarget();
      }
      /**
       * <code>string target = 7;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTargetBytes() {
        return instance.getTargetBytes();
      }
      /**
       * <code>string target = 7;</code>
       */
      public Builder setTarget(
          java.lang.String value) {
        // Null is refused by the private setter; clearTarget() resets to "".
        copyOnWrite();
        instance.setTarget(value);
        return this;
      }
      /**
       * <code>string target = 7;</code>
       */
      public Builder clearTarget() {
        copyOnWrite();
        instance.clearTarget();
        return this;
      }
      /**
       * <code>string target = 7;</code>
       */
      public Builder setTargetBytes(
          com.google.protobuf.ByteString value) {
        // Invalid UTF-8 is rejected by the private setter before target changes.
        copyOnWrite();
        instance.setTargetBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.DataPacket)
    }
    /**
     * The one dispatch point through which the protobuf-lite runtime performs every generic
     * operation on this type: creating instances and builders, merging, parsing, and fetching the
     * default instance and the parser; any operation without a case here falls out of the switch
     * to the exception at the end.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A new instance with every field at its default, which parsing and the builder then
          // fill.
          return new DataPacket();
        }
        case IS_INITIALIZED: {
          // The runtime reads a non-null reply as "initialized"; DataPacket has no required
          // fields, so every instance passes.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing further to freeze: the fields are primitives, Strings and ByteStrings, none of
          // which can be changed in place.
          return null;
        }
        case NEW_BUILDER: {
          // Reached through toBuilder(), and so through both newBuilder() overloads.
          return new Builder();
        }
        case VISIT: {
          // The runtime supplies a visitor that decides field by field what to keep; each call
          // passes whether this and other hold a non-default value, along with both values.
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          DataPacket other = (DataPacket) arg1;
          // With a merging visitor, a non-default value in other replaces this one: e.g.
          // this.sequence 3 with other.sequence 0 keeps 3, while other.sequence 9 yields 9.
          sequence_ = visitor.visitLong(sequence_ != 0L, sequence_,
              other.sequence_ != 0L, other.sequence_);
          // Tests against 0, the number of ACTION_NULL, the same value writeTo treats as absent.
          action_ = visitor.visitInt(action_ != 0, action_,
              other.action_ != 0, other.action_);
          option_ = visitor.visitInt(option_ != 0, option_,
              other.option_ != 0, other.option_);
          // e.g. this.text "a" with other.text "" keeps "a"; other.text "b" makes it "b".
          text_ = visitor.visitString(!text_.isEmpty(), text_,
              !other.text_.isEmpty(), other.text_);
          data_ = visitor.visitByteString(data_ != ByteString.EMPTY, data_,
              other.data_ != ByteString.EMPTY, other.data_);
          uid_ = visitor.visitString(!uid_.isEmpty(), uid_,
              !other.uid_.isEmpty(), other.uid_);
          target_ = visitor.visitString(!target_.isEmpty(), target_,
              !other.target_.isEmpty(), other.target_);
          // Returns this, the same instance, now holding the visited values.
          return this;
        }
        // Reads tag after tag into this instance until the input ends; when a field appears twice,
        // the later value wins, since each case simply overwrites.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at the end of the input or of the current limit, and case 0
              // turns that into the loop exit.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Each tag is the field number shifted left by 3 plus the wire type: 8 = 1<<3|0
                // for varint field 1, 16 and 24 for varint fields 2 and 3, and 34, 42, 50 and 58 =
                // n<<3|2 for the length-delimited fields 4 to 7.
                case 8:
                  sequence_ = input.readInt64();
                  break;
                case 16:
                  // readEnum returns the raw number, so values ACTION does not list are kept
                  // rather than dropped.
                  action_ = input.readEnum();
                  break;
                case 24:
                  option_ = input.readInt32();
                  break;
                case 34:
                  // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8,
                  // which the catch below rethrows with this instance attached.
                  text_ = input.readStringRequireUtf8();
                  break;
                case 42:
                  // Bytes get no UTF-8 check, so any payload is accepted.
                  data_ = input.readBytes();
                  break;
                case 50:
                  uid_ = input.readStringRequireUtf8();
                  break;
                case 58:
                  target_ = input.readStringRequireUtf8();
                  break;
                default:
                  // An unknown field number, or a known number with an unexpected wire type such
                  // as tag 9 (field 1, wire type 1), is skipped and its content discarded;
                  // skipField returns false only for an end-group tag, which also ends the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
              }
            } catch (InvalidProtocolBufferException e) {
              // dynamicMethod cannot throw checked exceptions, so the parse error travels inside a
              // RuntimeException; setUnfinishedMessage attaches this partly filled instance so it
              // can be recovered from the exception.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Any other I/O failure is first turned into an InvalidProtocolBufferException, so
              // the wrapped cause has one type whatever went wrong.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage())
                      .setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached both for GET_DEFAULT_INSTANCE and by fall-through once MERGE_FROM_STREAM
          // finishes; the parsed values live in this instance, not in the DEFAULT_INSTANCE
          // returned here.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile read skips the lock once PARSER is set, and the
          // second read inside the lock keeps two threads from each building a parser.
          com.google.protobuf.Parser<DataPacket> parser = PARSER;
          if (parser == null) {
            synchronized (DataPacket.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<DataPacket>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Reached for any MethodToInvoke value that has no case above.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:im.DataPacket)
    private static final DataPacket DEFAULT_INSTANCE;
    static {
      // Built once when the class loads, before any parseFrom, newBuilder, getDefaultInstance or
      // clear* call can need it; makeImmutable then freezes it so that shared use cannot change
      // it.
      DEFAULT_INSTANCE = new DataPacket();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The shared all-defaults instance; it never changes, so it can serve as a fallback value or
     * as the template for parsing.
     */
    public static DataPacket getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Starts null and is set once, under the class lock, in GET_PARSER; volatile makes the
     * finished parser visible to other threads.
     */
    private static volatile com.google.protobuf.Parser<DataPacket> PARSER;

    /**
     * getParserForType leads to the GET_PARSER case, so the first call builds the parser and later
     * calls reuse it.
     */
    public static com.google.protobuf.Parser<DataPacket> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view implemented by both DataPacket and its Builder, so code that only reads fields
   * can accept either.
   */
  public interface DataPacketOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.DataPacket)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int64 sequence = 1;</code>
     */
    long getSequence();

    /**
     * <code>.im.ACTION action = 2;</code>
     */
    int getActionValue();
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    ACTION getAction();

    /**
     * <code>int32 option = 3;</code>
     */
    int getOption();

    /**
     * <code>string text = 4;</code>
     */
    java.lang.String getText();
    /**
     * <code>string text = 4;</code>
     */
    com.google.protobuf.ByteString
        getTextBytes();

    /**
     * <code>bytes data = 5;</code>
     */
    com.google.protobuf.ByteString getData();

    /**
     * <code>string uid = 6;</code>
     */
    java.lang.String getUid();
    /**
     * <code>string uid = 6;</code>
     */
    com.google.protobuf.ByteString
        getUidBytes();

    /**
     * <code>string target = 7;</code>
     */
    java.lang.String getTarget();
    /**
     * <code>string target = 7;</code>
     */
    com.google.protobuf.ByteString
        getTargetBytes();
  }
  /**
   * Protobuf type {@code im.AuthPacket}
   */
  public  static final class AuthPacket extends
      com.google.protobuf.GeneratedMessageLite<
          AuthPacket, AuthPacket.Builder> implements
      // @@protoc_insertion_point(message_implements:im.AuthPacket)
      AuthPacketOrBuilder {
    /**
     * Same defaults as DataPacket: object fields start empty rather than null, so the isEmpty()
     * tests in writeTo, getSerializedSize and VISIT have a value to work on from the start.
     */
    private AuthPacket() {
      data_ = com.google.protobuf.ByteString.EMPTY;
      token_ = "";
      uid_ = "";
      extra_ = "";
    }
    /**
     * <code>int64 sequence = 1;</code>
     */
    public static final int SEQUENCE_FIELD_NUMBER = 1;
    /**
     * Fields 1 and 2 have the same numbers and types as in DataPacket, so tags 8 and 16 decode the
     * same way in both layouts.
     */
    private long sequence_;
    /**
     * <code>int64 sequence = 1;</code>
     */
    @java.lang.Override
    public long getSequence() {
      return sequence_;
    }
    /**
     * <code>int64 sequence = 1;</code>
     */
    private void setSequence(long value) {
      
      sequence_ = value;
    }
    /**
     * <code>int64 sequence = 1;</code>
     */
    private void clearSequence() {
      
      sequence_ = 0L;
    }

    /**
     * <code>.im.ACTION action = 2;</code>
     */
    public static final int ACTION_FIELD_NUMBER = 2;
    /**
     * Raw enum number, kept even when ACTION does not list it; getAction() below maps such numbers
     * to UNRECOGNIZED.
     */
    private int action_;
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    @java.lang.Override
    public int getActionValue() {
      return action_;
    }
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    @java.lang.Override
    public ACTION getAction() {
      // e.g. action_ 200 makes forNumber return null, so this returns UNRECOGNIZED while
      // getActionValue() still gives 200.
      ACTION result = ACTION.forNumber(action_);
      return result == null ? ACTION.UNRECOGNIZED : result;
    }
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    private void setActionValue(int value) {
      action_ = value;
    }
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    private void setAction(ACTION value) {
      Objects.requireNonNull(value);
      action_ = value.getNumber();
      
    }
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    private void clearAction() {
      
      action_ = 0;
    }

    /**
     * <code>bytes data = 3;</code>
     */
    public static final int DATA_FIELD_NUMBER = 3;
    /**
     * Field 3 here rather than 5 as in DataPacket, so its tag is 26 = 3<<3|2; its getter is
     * getData2, while the setter and clearer are setData and clearData.
     */
    private com.google.protobuf.ByteString data_;
    /**
     * <code>bytes data = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getData2() {
      return data_;
    }
    /**
     * <code>bytes data = 3;</code>
     */
    private void setData(com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      
      data_ = value;
    }
    /**
     * <code>bytes data = 3;</code>
     */
    private void clearData() {
      
      // Restores ByteString.EMPTY from the default instance, which writeTo then omits.
      data_ = getDefaultInstance().getData2();
    }

    /**
     * <code>string token = 4;</code>
     */
    public static final int TOKEN_FIELD_NUMBER = 4;
    /**
     * Field 4 shares tag 34 with DataPacket's text, so bytes of one type parsed as the other put
     * the token into text and vice versa; nothing in the bytes says which type they came from.
     */
    private java.lang.String token_;
    /**
     * <code>string token = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getToken() {
      return token_;
    }
    /**
     * <code>string token = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTokenBytes() {
      // Encodes anew on every call, like the other *Bytes getters.
      return com.google.protobuf.ByteString.copyFromUtf8(token_);
    }
    /**
     * <code>string token = 4;</code>
     */
    private void setToken(
        java.lang.String value) {
      Objects.requireNonNull(value);
      
      token_ = value;
    }
    /**
     * <code>string token = 4;</code>
     */
    private void clearToken() {
      
      token_ = getDefaultInstance().getToken();
    }
    /**
     * <code>string token = 4;</code>
     */
    private void setTokenBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Invalid UTF-8 throws IllegalArgumentException before token_ is assigned.
      checkByteStringIsUtf8(value);
      
      token_ = value.toStringUtf8();
    }

    /**
     * <code>string uid = 5;</code>
     */
    public static final int UID_FIELD_NUMBER = 5;
    /**
     * Field 5 here but 6 in DataPacket, so uid travels under tag 42 in this type and 50 in the
     * other.
     */
    private java.lang.String uid_;
    /**
     * <code>string uid = 5;</code>
     */
    @java.lang.Override
    public java.lang.String getUid() {
      return uid_;
    }
    /**
     * <code>string uid = 5;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getUidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(uid_);
    }
    /**
     * <code>string uid = 5;</code>
     */
    private void setUid(
        java.lang.String value) {
      Objects.requireNonNull(value);
      
      uid_ = value;
    }
    /**
     * <code>string uid = 5;</code>
     */
    private void clearUid() {
      
      uid_ = getDefaultInstance().getUid();
    }
    /**
     * <code>string uid = 5;</code>
     */
    private void setUidBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Same UTF-8 check as setTokenBytes, applied to uid.
      checkByteStringIsUtf8(value);
      
      uid_ = value.toStringUtf8();
    }

    /**
     * <code>string extra = 6;</code>
     */
    public static final int EXTRA_FIELD_NUMBER = 6;
    /**
     * Field 6, the highest in this type; its tag, 50, is the same as DataPacket's uid.
     */
    private java.lang.String extra_;
    /**
     * <code>string extra = 6;</code>
     */
    @java.lang.Override
    public java.lang.String getExtra() {
      return extra_;
    }
    /**
     * <code>string extra = 6;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getExtraBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(extra_);
    }
    /**
     * <code>string extra = 6;</code>
     */
    private void setExtra(
        java.lang.String value) {
      Objects.requireNonNull(value);
      
      extra_ = value;
    }
    /**
     * <code>string extra = 6;</code>
     */
    private void clearExtra() {
      
      extra_ = getDefaultInstance().getExtra();
    }
    /**
     * <code>string extra = 6;</code>
     */
    private void setExtraBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Rejects bytes that are not valid UTF-8 before extra_ changes.
      checkByteStringIsUtf8(value);
      
      extra_ = value.toStringUtf8();
    }

    /**
     * Same scheme as DataPacket.writeTo over six fields: ascending field order with defaults left
     * out; e.g. action USER_AUTH_REQ (1) with token "t" produces tag 16, value 1, tag 34, length
     * 1, then 't', five bytes.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (sequence_ != 0L) {
        output.writeInt64(1, sequence_);
      }
      // ACTION_NULL's number is 0, so an unset action is not written.
      if (action_ != ACTION.ACTION_NULL.getNumber()) {
        output.writeEnum(2, action_);
      }
      if (!data_.isEmpty()) {
        output.writeBytes(3, data_);
      }
      if (!token_.isEmpty()) {
        output.writeString(4, getToken());
      }
      if (!uid_.isEmpty()) {
        output.writeString(5, getUid());
      }
      if (!extra_.isEmpty()) {
        output.writeString(6, getExtra());
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Returns the count stored in memoizedSerializedSize once it is no longer -1.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (sequence_ != 0L) {
        size += CodedOutputStream.computeInt64Size(1, sequence_);
      }
      if (action_ != ACTION.ACTION_NULL.getNumber()) {
        size += CodedOutputStream.computeEnumSize(2, action_);
      }
      if (!data_.isEmpty()) {
        // e.g. 200 bytes of data cost 1 tag byte + 2 length bytes (200 needs two varint bytes) +
        // 200 = 203.
        size += CodedOutputStream.computeBytesSize(3, data_);
      }
      if (!token_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(4, getToken());
      }
      if (!uid_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(5, getUid());
      }
      if (!extra_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(6, getExtra());
      }
      // Must match writeTo field for field, under the same default tests, or a length prefix built
      // from this count would be wrong.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Like DataPacket's overloads, these pass DEFAULT_INSTANCE to the runtime, which creates and
     * fills a new instance through dynamicMethod.
     */
    public static AuthPacket parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static AuthPacket parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AuthPacket parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static AuthPacket parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the stream to its end as a single packet.
     */
    public static AuthPacket parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static AuthPacket parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length and then that many bytes; returns null when the stream is already at
     * its end.
     */
    public static AuthPacket parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AuthPacket parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AuthPacket parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static AuthPacket parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the all-defaults instance via NEW_BUILDER.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(AuthPacket prototype) {
      // Copies prototype's non-default fields into the new builder through the VISIT case.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.AuthPacket}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AuthPacket, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.AuthPacket)
        AuthPacketOrBuilder {
      // Construct using IMPacket.AuthPacket.newBuilder()
      private Builder() {
        // The default instance is the template for the builder's mutable instance.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int64 sequence = 1;</code>
       */
      @java.lang.Override
      public long getSequence() {
        return instance.getSequence();
      }
      /**
       * <code>int64 sequence = 1;</code>
       */
      public Builder setSequence(long value) {
        // copyOnWrite() keeps a message already returned by build() from seeing this change.
        copyOnWrite();
        instance.setSequence(value);
        return this;
      }
      /**
       * <code>int64 sequence = 1;</code>
       */
      public Builder clearSequence() {
        copyOnWrite();
        instance.clearSequence();
        return this;
      }

      /**
       * <code>.im.ACTION action = 2;</code>
       */
      @java.lang.Override
      public int getActionValue() {
        return instance.getActionValue();
      }
      /**
       * <code>.im.ACTION action = 2;</code>
       */
      public Builder setActionValue(int value) {
        // Any int is accepted, e.g. 50, which later reads back through getAction() as
        // UNRECOGNIZED.
        copyOnWrite();
        instance.setActionValue(value);
        return this;
      }
      /**
       * <code>.im.ACTION action = 2;</code>
       */
      @java.lang.Override
      public ACTION getAction() {
        return instance.getAction();
      }
      /**
       * <code>.im.ACTION action = 2;</code>
       */
      public Builder setAction(ACTION value) {
        copyOnWrite();
        // null throws NullPointerException in the private setter and leaves action unchanged.
        instance.setAction(value);
        return this;
      }
      /**
       * <code>.im.ACTION action = 2;</code>
       */
      public Builder clearAction() {
        copyOnWrite();
        instance.clearAction();
        return this;
      }

      /**
       * <code>bytes data = 3;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getData2() {
        // Reads data through the instance's getData2.
        return instance.getData2();
      }
      /**
       * <code>bytes data = 3;</code>
       */
      public Builder setData(com.google.protobuf.ByteString value) {
        // Stores the ByteString as given; an empty one is left out by writeTo.
        copyOnWrite();
        instance.setData(value);
        return this;
      }
      /**
       * <code>bytes data = 3;</code>
       */
      public Builder clearData() {
        copyOnWrite();
        instance.clearData();
        return this;
      }

      /**
       * <code>string token = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getToken() {
        return instance.getToken();
      }
      /**
       * <code>string token = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTokenBytes() {
        return instance.getTokenBytes();
      }
      /**
       * <code>string token = 4;</code>
       */
      public Builder setToken(
          java.lang.String value) {
        // Null is refused by the private setter; clearToken() resets to "".
        copyOnWrite();
        instance.setToken(value);
        return this;
      }
      /**
       * <code>string token = 4;</code>
       */
      public Builder clearToken() {
        copyOnWrite();
        instance.clearToken();
        return this;
      }
      /**
       * <code>string token = 4;</code>
       */
      public Builder setTokenBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Invalid UTF-8 is rejected with IllegalArgumentException, leaving token unchanged.
        instance.setTokenBytes(value);
        return this;
      }

      /**
       * <code>string uid = 5;</code>
       */
      @java.lang.Override
      public java.lang.String getUid() {
        return instance.getUid();
      }
      /**
       * <code>string uid = 5;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getUidBytes() {
        return instance.getUidBytes();
      }
      /**
       * <code>string uid = 5;</code>
       */
      public Builder setUid(
          java.lang.String value) {
        // Null throws NullPointerException in the private setter.
        copyOnWrite();
        instance.setUid(value);
        return this;
      }
      /**
       * <code>string uid = 5;</code>
       */
      public Builder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }
      /**
       * <code>string uid = 5;</code>
       */
      public Builder setUidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUidBytes(value);
        return this;
      }

      /**
       * <code>string extra = 6;</code>
       */
      @java.lang.Override
      public java.lang.String getExtra() {
        return instance.getExtra();
      }
      /**
       * <code>string extra = 6;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getExtraBytes() {
        return instance.getExtraBytes();
      }
      /**
       * <code>string extra = 6;</code>
       */
      public Builder setExtra(
          java.lang.String value) {
        // Null is refused by the private setter; clearExtra() resets to "".
        copyOnWrite();
        instance.setExtra(value);
        return this;
      }
      /**
       * <code>string extra = 6;</code>
       */
      public Builder clearExtra() {
        copyOnWrite();
        instance.clearExtra();
        return this;
      }
      /**
       * <code>string extra = 6;</code>
       */
      public Builder setExtraBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setExtraBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.AuthPacket)
    }
    /**
     * Same dispatch as DataPacket.dynamicMethod, applied to AuthPacket's six fields.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AuthPacket();
        }
        case IS_INITIALIZED: {
          // A non-null reply means initialized; AuthPacket has no required fields, so every
          // instance passes.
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
          AuthPacket other = (AuthPacket) arg1;
          // A merging visitor lets each non-default field of other replace this one, e.g.
          // other.token "x" overwrites, while other.token "" keeps the current token.
          sequence_ = visitor.visitLong(sequence_ != 0L, sequence_,
              other.sequence_ != 0L, other.sequence_);
          action_ = visitor.visitInt(action_ != 0, action_,
              other.action_ != 0, other.action_);
          data_ = visitor.visitByteString(data_ != ByteString.EMPTY, data_,
              other.data_ != ByteString.EMPTY, other.data_);
          token_ = visitor.visitString(!token_.isEmpty(), token_,
              !other.token_.isEmpty(), other.token_);
          uid_ = visitor.visitString(!uid_.isEmpty(), uid_,
              !other.uid_.isEmpty(), other.uid_);
          extra_ = visitor.visitString(!extra_.isEmpty(), extra_,
              !other.extra_.isEmpty(), other.extra_);
          return this;
        }
        // The tags differ from DataPacket's from field 3 on: 26 for data, 34 for token, 42 for
        // uid, 50 for extra; there is no 58, so a DataPacket's target field is skipped and
        // discarded here.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // A 0 tag marks the end of input and stops the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8:
                  sequence_ = input.readInt64();
                  break;
                case 16:
                  action_ = input.readEnum();
                  break;
                case 26:
                  // Raw bytes, with no UTF-8 check.
                  data_ = input.readBytes();
                  break;
                case 34:
                  // Invalid UTF-8 in token, uid or extra throws InvalidProtocolBufferException,
                  // which the catch below wraps with this instance attached.
                  token_ = input.readStringRequireUtf8();
                  break;
                case 42:
                  uid_ = input.readStringRequireUtf8();
                  break;
                case 50:
                  extra_ = input.readStringRequireUtf8();
                  break;
                default:
                  // Unknown numbers and unexpected wire types are skipped; only an end-group tag
                  // makes skipField return false and ends the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped in RuntimeException because dynamicMethod cannot throw checked exceptions;
              // the partly filled instance travels with it.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Converts any other I/O failure into InvalidProtocolBufferException, so the wrapped
              // cause always has that type.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage())
                      .setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Also reached by fall-through after parsing; the parsed values live in this instance,
          // not in the returned default.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER, so at most one parser is built even
          // when threads race.
          com.google.protobuf.Parser<AuthPacket> parser = PARSER;
          if (parser == null) {
            synchronized (AuthPacket.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AuthPacket>(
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


    // @@protoc_insertion_point(class_scope:im.AuthPacket)
    private static final AuthPacket DEFAULT_INSTANCE;
    static {
      // Created and frozen when the class loads, so it exists before any parse or builder call
      // needs it.
      DEFAULT_INSTANCE = new AuthPacket();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static AuthPacket getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request; volatile publishes the finished parser to all
     * threads.
     */
    private static volatile com.google.protobuf.Parser<AuthPacket> PARSER;

    public static com.google.protobuf.Parser<AuthPacket> parser() {
      // The first call builds the parser through GET_PARSER; later calls return the same one.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view implemented by both AuthPacket and its Builder.
   */
  public interface AuthPacketOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.AuthPacket)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int64 sequence = 1;</code>
     */
    long getSequence();

    /**
     * <code>.im.ACTION action = 2;</code>
     */
    int getActionValue();
    /**
     * <code>.im.ACTION action = 2;</code>
     */
    ACTION getAction();

    /**
     * <code>bytes data = 3;</code>
     */
    com.google.protobuf.ByteString getData2();

    /**
     * <code>string token = 4;</code>
     */
    java.lang.String getToken();
    /**
     * <code>string token = 4;</code>
     */
    com.google.protobuf.ByteString
        getTokenBytes();

    /**
     * <code>string uid = 5;</code>
     */
    java.lang.String getUid();
    /**
     * <code>string uid = 5;</code>
     */
    com.google.protobuf.ByteString
        getUidBytes();

    /**
     * <code>string extra = 6;</code>
     */
    java.lang.String getExtra();
    /**
     * <code>string extra = 6;</code>
     */
    com.google.protobuf.ByteString
        getExtraBytes();
  }


  /**
   * Protobuf enum {@code im.ACTION}
   */
  public enum ACTION
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>ACTION_NULL = 0;</code>
     */
    ACTION_NULL(0),
    /**
     * <code>USER_AUTH_REQ = 1;</code>
     */
    USER_AUTH_REQ(1),
    /**
     * <code>USER_AUTH_RSP = 2;</code>
     */
    USER_AUTH_RSP(2),
    /**
     * <code>USER_CONTACT_REQ = 3;</code>
     */
    USER_CONTACT_REQ(3),
    /**
     * <code>USER_CONTACT_RSP = 4;</code>
     */
    USER_CONTACT_RSP(4),
    /**
     * <code>USER_DETACH_REQ = 5;</code>
     */
    USER_DETACH_REQ(5),
    /**
     * <code>USER_DETACH_RSP = 6;</code>
     */
    USER_DETACH_RSP(6),
    /**
     * <code>USER_DETACH_NTF = 7;</code>
     */
    USER_DETACH_NTF(7),
    /**
     * <code>USER_DELIVERY_REQ = 8;</code>
     */
    USER_DELIVERY_REQ(8),
    /**
     * <code>USER_DELIVERY_RSP = 9;</code>
     */
    USER_DELIVERY_RSP(9),
    /**
     * <code>USER_DELIVERY_NTF = 10;</code>
     */
    USER_DELIVERY_NTF(10),
    /**
     * <code>USER_OFFLINE_NTF = 11;</code>
     */
    USER_OFFLINE_NTF(11),
    /**
     * <code>USER_BLOCK_REQ = 12;</code>
     */
    USER_BLOCK_REQ(12),
    /**
     * <code>USER_BLOCK_RSP = 13;</code>
     */
    USER_BLOCK_RSP(13),
    /**
     * <code>USER_BLOCK_NTF = 14;</code>
     */
    USER_BLOCK_NTF(14),
    /**
     * <code>USER_BLOCKLIST_REQ = 15;</code>
     */
    USER_BLOCKLIST_REQ(15),
    /**
     * <code>USER_BLOCKLIST_RSP = 16;</code>
     */
    USER_BLOCKLIST_RSP(16),
    /**
     * <code>MESSAGE_SEND_REQ = 101;</code>
     */
    MESSAGE_SEND_REQ(101),
    /**
     * <code>MESSAGE_SEND_RSP = 102;</code>
     */
    MESSAGE_SEND_RSP(102),
    /**
     * <code>MESSAGE_SYNC_REQ = 103;</code>
     */
    MESSAGE_SYNC_REQ(103),
    /**
     * <code>MESSAGE_SYNC_RSP = 104;</code>
     */
    MESSAGE_SYNC_RSP(104),
    /**
     * <code>MESSAGE_SYNC_NTF = 105;</code>
     */
    MESSAGE_SYNC_NTF(105),
    /**
     * <code>MESSAGE_PULL_REQ = 106;</code>
     */
    MESSAGE_PULL_REQ(106),
    /**
     * <code>MESSAGE_PULL_RSP = 107;</code>
     */
    MESSAGE_PULL_RSP(107),
    /**
     * Stands for any number that forNumber does not list; the messages' getAction() returns it in
     * place of null, and its getNumber() gives -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>ACTION_NULL = 0;</code>
     */
    public static final int ACTION_NULL_VALUE = 0;
    /**
     * <code>USER_AUTH_REQ = 1;</code>
     */
    public static final int USER_AUTH_REQ_VALUE = 1;
    /**
     * <code>USER_AUTH_RSP = 2;</code>
     */
    public static final int USER_AUTH_RSP_VALUE = 2;
    /**
     * <code>USER_CONTACT_REQ = 3;</code>
     */
    public static final int USER_CONTACT_REQ_VALUE = 3;
    /**
     * <code>USER_CONTACT_RSP = 4;</code>
     */
    public static final int USER_CONTACT_RSP_VALUE = 4;
    /**
     * <code>USER_DETACH_REQ = 5;</code>
     */
    public static final int USER_DETACH_REQ_VALUE = 5;
    /**
     * <code>USER_DETACH_RSP = 6;</code>
     */
    public static final int USER_DETACH_RSP_VALUE = 6;
    /**
     * <code>USER_DETACH_NTF = 7;</code>
     */
    public static final int USER_DETACH_NTF_VALUE = 7;
    /**
     * <code>USER_DELIVERY_REQ = 8;</code>
     */
    public static final int USER_DELIVERY_REQ_VALUE = 8;
    /**
     * <code>USER_DELIVERY_RSP = 9;</code>
     */
    public static final int USER_DELIVERY_RSP_VALUE = 9;
    /**
     * <code>USER_DELIVERY_NTF = 10;</code>
     */
    public static final int USER_DELIVERY_NTF_VALUE = 10;
    /**
     * <code>USER_OFFLINE_NTF = 11;</code>
     */
    public static final int USER_OFFLINE_NTF_VALUE = 11;
    /**
     * <code>USER_BLOCK_REQ = 12;</code>
     */
    public static final int USER_BLOCK_REQ_VALUE = 12;
    /**
     * <code>USER_BLOCK_RSP = 13;</code>
     */
    public static final int USER_BLOCK_RSP_VALUE = 13;
    /**
     * <code>USER_BLOCK_NTF = 14;</code>
     */
    public static final int USER_BLOCK_NTF_VALUE = 14;
    /**
     * <code>USER_BLOCKLIST_REQ = 15;</code>
     */
    public static final int USER_BLOCKLIST_REQ_VALUE = 15;
    /**
     * <code>USER_BLOCKLIST_RSP = 16;</code>
     */
    public static final int USER_BLOCKLIST_RSP_VALUE = 16;
    /**
     * <code>MESSAGE_SEND_REQ = 101;</code>
     */
    public static final int MESSAGE_SEND_REQ_VALUE = 101;
    /**
     * <code>MESSAGE_SEND_RSP = 102;</code>
     */
    public static final int MESSAGE_SEND_RSP_VALUE = 102;
    /**
     * <code>MESSAGE_SYNC_REQ = 103;</code>
     */
    public static final int MESSAGE_SYNC_REQ_VALUE = 103;
    /**
     * <code>MESSAGE_SYNC_RSP = 104;</code>
     */
    public static final int MESSAGE_SYNC_RSP_VALUE = 104;
    /**
     * <code>MESSAGE_SYNC_NTF = 105;</code>
     */
    public static final int MESSAGE_SYNC_NTF_VALUE = 105;
    /**
     * <code>MESSAGE_PULL_REQ = 106;</code>
     */
    public static final int MESSAGE_PULL_REQ_VALUE = 106;
    /**
     * <code>MESSAGE_PULL_RSP = 107;</code>
     */
    public static final int MESSAGE_PULL_RSP_VALUE = 107;


    /**
     * Returns the number passed to the constructor; the messages' writeTo relies on ACTION_NULL's
     * number being 0.
     */
    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ACTION valueOf(int value) {
      // Forwards to forNumber, so it also returns null for unlisted numbers.
      return forNumber(value);
    }

    /**
     * Maps a wire number to its constant, e.g. 103 to MESSAGE_SYNC_REQ; numbers 17 to 100, numbers
     * above 107 and negative numbers, -1 included, return null, so this never returns
     * UNRECOGNIZED.
     */
    public static ACTION forNumber(int value) {
      switch (value) {
        case 0: return ACTION_NULL;
        case 1: return USER_AUTH_REQ;
        case 2: return USER_AUTH_RSP;
        case 3: return USER_CONTACT_REQ;
        case 4: return USER_CONTACT_RSP;
        case 5: return USER_DETACH_REQ;
        case 6: return USER_DETACH_RSP;
        case 7: return USER_DETACH_NTF;
        case 8: return USER_DELIVERY_REQ;
        case 9: return USER_DELIVERY_RSP;
        case 10: return USER_DELIVERY_NTF;
        case 11: return USER_OFFLINE_NTF;
        case 12: return USER_BLOCK_REQ;
        case 13: return USER_BLOCK_RSP;
        case 14: return USER_BLOCK_NTF;
        case 15: return USER_BLOCKLIST_REQ;
        case 16: return USER_BLOCKLIST_RSP;
        case 101: return MESSAGE_SEND_REQ;
        case 102: return MESSAGE_SEND_RSP;
        case 103: return MESSAGE_SYNC_REQ;
        case 104: return MESSAGE_SYNC_RSP;
        case 105: return MESSAGE_SYNC_NTF;
        case 106: return MESSAGE_PULL_REQ;
        case 107: return MESSAGE_PULL_RSP;
        default: return null;
      }
    }

    /**
     * Exposes forNumber through the runtime's EnumLiteMap interface, for code that looks up
     * constants by number without naming ACTION.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ACTION>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ACTION> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ACTION>() {
            @java.lang.Override
            public ACTION findValueByNumber(int number) {
              // Returns null for unlisted numbers, exactly as forNumber does.
              return ACTION.forNumber(number);
            }
          };


    /**
     * The wire number, fixed at construction, so each constant's number never changes.
     */
    private final int value;

    private ACTION(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code im.RECEPTION}
   */
  public enum RECEPTION
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>RECEPTION_NULL = 0;</code>
     */
    RECEPTION_NULL(0),
    /**
     * <code>SINGLE = 1;</code>
     */
    SINGLE(1),
    /**
     * Represents numbers that forNumber does not list; getNumber() gives -1 for it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>RECEPTION_NULL = 0;</code>
     */
    public static final int RECEPTION_NULL_VALUE = 0;
    /**
     * <code>SINGLE = 1;</code>
     */
    public static final int SINGLE_VALUE = 1;


    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static RECEPTION valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Only 0 and 1 map to constants; every other number, -1 included, returns null.
     */
    public static RECEPTION forNumber(int value) {
      switch (value) {
        case 0: return RECEPTION_NULL;
        case 1: return SINGLE;
        default: return null;
      }
    }

    /**
     * Lets the runtime look up RECEPTION constants by number through forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<RECEPTION>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        RECEPTION> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<RECEPTION>() {
            @java.lang.Override
            public RECEPTION findValueByNumber(int number) {
              return RECEPTION.forNumber(number);
            }
          };


    /**
     * Fixed at construction and returned unchanged by getNumber().
     */
    private final int value;

    private RECEPTION(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code im.DIRECTION}
   */
  public enum DIRECTION
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>DIRECTION_NULL = 0;</code>
     */
    DIRECTION_NULL(0),
    /**
     * <code>SEND = 1;</code>
     */
    SEND(1),
    /**
     * <code>RECEIVE = 2;</code>
     */
    RECEIVE(2),
    /**
     * Represents unlisted numbers; getNumber() gives -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>DIRECTION_NULL = 0;</code>
     */
    public static final int DIRECTION_NULL_VALUE = 0;
    /**
     * <code>SEND = 1;</code>
     */
    public static final int SEND_VALUE = 1;
    /**
     * <code>RECEIVE = 2;</code>
     */
    public static final int RECEIVE_VALUE = 2;


    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static DIRECTION valueOf(int value) {
      return forNumber(value);
    }

    /**
     * 0, 1 and 2 map to constants; any other number returns null, so UNRECOGNIZED is never
     * produced here.
     */
    public static DIRECTION forNumber(int value) {
      switch (value) {
        case 0: return DIRECTION_NULL;
        case 1: return SEND;
        case 2: return RECEIVE;
        default: return null;
      }
    }

    /**
     * Runtime-facing lookup by number, delegating to forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<DIRECTION>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        DIRECTION> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<DIRECTION>() {
            @java.lang.Override
            public DIRECTION findValueByNumber(int number) {
              return DIRECTION.forNumber(number);
            }
          };


    /**
     * Fixed at construction; getNumber() returns it unchanged.
     */
    private final int value;

    private DIRECTION(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code im.DEVICE_OS}
   */
  public enum DEVICE_OS
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>DEVICE_OS_NULL = 0;</code>
     */
    DEVICE_OS_NULL(0),
    /**
     * <code>ANDROID = 1;</code>
     */
    ANDROID(1),
    /**
     * <code>IOS = 2;</code>
     */
    IOS(2),
    /**
     * Represents unlisted numbers; getNumber() gives -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>DEVICE_OS_NULL = 0;</code>
     */
    public static final int DEVICE_OS_NULL_VALUE = 0;
    /**
     * <code>ANDROID = 1;</code>
     */
    public static final int ANDROID_VALUE = 1;
    /**
     * <code>IOS = 2;</code>
     */
    public static final int IOS_VALUE = 2;


    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static DEVICE_OS valueOf(int value) {
      return forNumber(value);
    }

    /**
     * 0, 1 and 2 map to constants; e.g. 3 returns null, as does any other number outside that
     * range.
     */
    public static DEVICE_OS forNumber(int value) {
      switch (value) {
        case 0: return DEVICE_OS_NULL;
        case 1: return ANDROID;
        case 2: return IOS;
        default: return null;
      }
    }

    /**
     * Runtime-facing lookup by number, delegating to forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<DEVICE_OS>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        DEVICE_OS> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<DEVICE_OS>() {
            @java.lang.Override
            public DEVICE_OS findValueByNumber(int number) {
              return DEVICE_OS.forNumber(number);
            }
          };


    /**
     * Fixed at construction; getNumber() returns it unchanged.
     */
    private final int value;

    private DEVICE_OS(int value) {
      this.value = value;
    }
  }


  // @@protoc_insertion_point(outer_class_scope)
}
