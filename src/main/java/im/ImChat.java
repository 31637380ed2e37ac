/*
 * Defines two protocol buffer lite message types: ChatHistory, which has no fields of its own, and
 * its nested Item. Item holds a version, the ids fromUid and toUid, a message id, a type string,
 * content text and a timestamp. Item's own setters are private, so callers change fields only
 * through Item.Builder, which copies its wrapped instance on write before calling them. Encoding
 * goes through writeTo and a memoized getSerializedSize, and both skip any field still at its zero
 * or empty default. Decoding goes through the static parseFrom overloads, which hand the input to
 * the library; the library then calls dynamicMethod with MERGE_FROM_STREAM to read tags into a
 * fresh mutable instance. Each type keeps one frozen default instance, which serves as the
 * template for its builders and for a lazily created shared parser.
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
 * One stored chat message as the history reply carries it.
 */
public final class ImChat {
  /**
   * Only the nested message types are ever used, so the outer holder cannot be instantiated.
   */
  private ImChat() {}
  /**
   * Neither message type declares extensions, so the body adds nothing and the registry is left
   * unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view shared by ChatHistory and its Builder; it declares no accessors because
   * ChatHistory holds no fields.
   */
  public interface ChatHistoryOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.ChatHistory)
      com.google.protobuf.MessageLiteOrBuilder {

  }

  /**
   * Protobuf type {@code im.ChatHistory}
   */
  public static final class ChatHistory extends
      com.google.protobuf.GeneratedMessageLite<
          ChatHistory, ChatHistory.Builder> implements
      // @@protoc_insertion_point(message_implements:im.ChatHistory)
      ChatHistoryOrBuilder {
    /**
     * Instances come only from the static default, from NEW_MUTABLE_INSTANCE in dynamicMethod, or
     * from parsing.
     */
    private ChatHistory() {
    }
    /**
     * Read-only accessor contract that both Item and Item.Builder implement, so code that only
     * reads fields can take either one; the builder forwards each getter to its current instance.
     */
    public interface ItemOrBuilder extends
        // @@protoc_insertion_point(interface_extends:im.ChatHistory.Item)
        com.google.protobuf.MessageLiteOrBuilder {

      /**
       * <code>int64 version = 1;</code>
       */
      long getVersion();

      /**
       * <code>int64 fromUid = 2;</code>
       */
      long getFromUid();

      /**
       * <code>int64 toUid = 3;</code>
       */
      long getToUid();

      /**
       * <code>string msgId = 4;</code>
       */
      java.lang.String getMsgId();
      /**
       * <code>string msgId = 4;</code>
       */
      com.google.protobuf.ByteString
          getMsgIdBytes();

      /**
       * <code>string messageType = 5;</code>
       */
      java.lang.String getMessageType();
      /**
       * <code>string messageType = 5;</code>
       */
      com.google.protobuf.ByteString
          getMessageTypeBytes();

      /**
       * <code>string content = 6;</code>
       */
      java.lang.String getContent();
      /**
       * <code>string content = 6;</code>
       */
      com.google.protobuf.ByteString
          getContentBytes();

      /**
       * <code>int64 timestamp = 7;</code>
       */
      long getTimestamp();

    }

    /**
     * Protobuf type {@code im.ChatHistory.Item}
     */
    public static final class Item extends
        com.google.protobuf.GeneratedMessageLite<
            Item, Item.Builder> implements
        // @@protoc_insertion_point(message_implements:im.ChatHistory.Item)
        ItemOrBuilder {
      /**
       * Strings start as empty rather than null because writeTo, getSerializedSize and VISIT call
       * isEmpty on them without null checks; the long fields rely on Java's default of 0.
       */
      private Item() {
        msgId_ = "";
        messageType_ = "";
        content_ = "";
      }
      /**
       * Field numbers are the wire keys; in the tags read by MERGE_FROM_STREAM each one is shifted
       * left by three and combined with the wire type, so field 1 becomes tag 8.
       */
      public static final int VERSION_FIELD_NUMBER = 1;
      /**
       * Zero means unset: writeTo omits it and VISIT reports it as absent.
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
        
        // Private, so it is reached only through the builder's setVersion, after copyOnWrite has
        // run there.
        version_ = value;
      }
      /**
       * <code>int64 version = 1;</code>
       */
      private void clearVersion() {
        
        // Clearing stores 0, which is also the default, so a cleared field is encoded exactly like
        // one that was never set.
        version_ = 0L;
      }

      public static final int FROM_UID_FIELD_NUMBER = 2;
      /**
       * Same zero-means-unset rule as version_.
       */
      private long fromUid_;
      /**
       * <code>int64 fromUid = 2;</code>
       */
      @java.lang.Override
      public long getFromUid() {
        return fromUid_;
      }
      /**
       * <code>int64 fromUid = 2;</code>
       */
      private void setFromUid(long value) {
        
        fromUid_ = value;
      }
      /**
       * <code>int64 fromUid = 2;</code>
       */
      private void clearFromUid() {
        
        fromUid_ = 0L;
      }

      public static final int TO_UID_FIELD_NUMBER = 3;
      /**
       * Same zero-means-unset rule as version_; a toUid of 0 is never written.
       */
      private long toUid_;
      /**
       * <code>int64 toUid = 3;</code>
       */
      @java.lang.Override
      public long getToUid() {
        return toUid_;
      }
      /**
       * <code>int64 toUid = 3;</code>
       */
      private void setToUid(long value) {
        
        toUid_ = value;
      }
      /**
       * <code>int64 toUid = 3;</code>
       */
      private void clearToUid() {
        
        toUid_ = 0L;
      }

      public static final int MSG_ID_FIELD_NUMBER = 4;
      /**
       * Never null: both setters reject null, and the constructor and clearMsgId store an empty
       * string.
       */
      private java.lang.String msgId_;
      /**
       * <code>string msgId = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getMsgId() {
        return msgId_;
      }
      /**
       * <code>string msgId = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getMsgIdBytes() {
        // Encodes the String to UTF-8 on every call, so each call produces a new ByteString rather
        // than a cached one.
        return com.google.protobuf.ByteString.copyFromUtf8(msgId_);
      }
      /**
       * <code>string msgId = 4;</code>
       */
      private void setMsgId(
          java.lang.String value) {
        // Throws NullPointerException on null before the field changes, which keeps the never-null
        // rule that writeTo relies on.
        Objects.requireNonNull(value);
        
        msgId_ = value;
      }
      /**
       * <code>string msgId = 4;</code>
       */
      private void clearMsgId() {
        
        // The default instance holds an empty string, so clearing leaves the field empty and
        // writeTo then omits it.
        msgId_ = getDefaultInstance().getMsgId();
      }
      /**
       * <code>string msgId = 4;</code>
       */
      private void setMsgIdBytes(
          com.google.protobuf.ByteString value) {
        Objects.requireNonNull(value);
        // Throws on bytes that are not valid UTF-8 before the field is touched, so msgId_ keeps
        // its previous value.
        checkByteStringIsUtf8(value);
        
        msgId_ = value.toStringUtf8();
      }

      public static final int MESSAGE_TYPE_FIELD_NUMBER = 5;
      /**
       * Same never-null, empty-means-unset rule as msgId_.
       */
      private java.lang.String messageType_;
      /**
       * <code>string messageType = 5;</code>
       */
      @java.lang.Override
      public java.lang.String getMessageType() {
        return messageType_;
      }
      /**
       * <code>string messageType = 5;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getMessageTypeBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(messageType_);
      }
      /**
       * <code>string messageType = 5;</code>
       */
      private void setMessageType(
          java.lang.String value) {
        // Null is rejected here just as in setMsgId, leaving messageType_ unchanged.
        Objects.requireNonNull(value);
        
        messageType_ = value;
      }
      /**
       * <code>string messageType = 5;</code>
       */
      private void clearMessageType() {
        
        messageType_ = getDefaultInstance().getMessageType();
      }
      /**
       * <code>string messageType = 5;</code>
       */
      private void setMessageTypeBytes(
          com.google.protobuf.ByteString value) {
        Objects.requireNonNull(value);
        // Validates the bytes before decoding; without this check, toStringUtf8 would replace
        // malformed sequences and store an altered string.
        checkByteStringIsUtf8(value);
        
        messageType_ = value.toStringUtf8();
      }

      public static final int CONTENT_FIELD_NUMBER = 6;
      /**
       * Same invariants as the other string fields, so an empty content string is not written at
       * all.
       */
      private java.lang.String content_;
      /**
       * <code>string content = 6;</code>
       */
      @java.lang.Override
      public java.lang.String getContent() {
        return content_;
      }
      /**
       * <code>string content = 6;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getContentBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(content_);
      }
      /**
       * <code>string content = 6;</code>
       */
      private void setContent(
          java.lang.String value) {
        Objects.requireNonNull(value);
        
        content_ = value;
      }
      /**
       * <code>string content = 6;</code>
       */
      private void clearContent() {
        
        // Resets to the empty string taken from the default instance.
        content_ = getDefaultInstance().getContent();
      }
      /**
       * <code>string content = 6;</code>
       */
      private void setContentBytes(
          com.google.protobuf.ByteString value) {
        Objects.requireNonNull(value);
        checkByteStringIsUtf8(value);
        
        content_ = value.toStringUtf8();
      }

      public static final int TIMESTAMP_FIELD_NUMBER = 7;
      /**
       * Zero counts as unset, so a timestamp of exactly 0 is not written and still reads back as
       * 0.
       */
      private long timestamp_;
      /**
       * <code>int64 timestamp = 7;</code>
       */
      @java.lang.Override
      public long getTimestamp() {
        return timestamp_;
      }
      /**
       * <code>int64 timestamp = 7;</code>
       */
      private void setTimestamp(long value) {
        
        timestamp_ = value;
      }
      /**
       * <code>int64 timestamp = 7;</code>
       */
      private void clearTimestamp() {
        
        timestamp_ = 0L;
      }

      /**
       * Writes fields in ascending field-number order and skips each one still at its default; an
       * Item with only version 1 and msgId "a" becomes tag 8, value 1, then tag 34, length 1 and
       * the byte for 'a', five bytes in all.
       */
      @java.lang.Override
      public void writeTo(CodedOutputStream output)
                          throws IOException {
        if (version_ != 0L) {
          output.writeInt64(1, version_);
        }
        if (fromUid_ != 0L) {
          output.writeInt64(2, fromUid_);
        }
        if (toUid_ != 0L) {
          output.writeInt64(3, toUid_);
        }
        if (!msgId_.isEmpty()) {
          // getMsgId returns this same field, so the value is written as UTF-8 with a length
          // prefix.
          output.writeString(4, getMsgId());
        }
        if (!messageType_.isEmpty()) {
          output.writeString(5, getMessageType());
        }
        if (!content_.isEmpty()) {
          output.writeString(6, getContent());
        }
        if (timestamp_ != 0L) {
          output.writeInt64(7, timestamp_);
        }
      }

      @java.lang.Override
      public int getSerializedSize() {
        // A stored -1 means the size has not been computed yet; any other value is returned at
        // once without rechecking the fields.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Each term counts the tag plus the encoded value, under the same conditions as writeTo so
        // the two agree; version 1 adds one tag byte and one value byte, while a negative int64
        // such as -1 takes ten value bytes, eleven in total.
        size = 0;
        if (version_ != 0L) {
          size += CodedOutputStream
            .computeInt64Size(1, version_);
        }
        if (fromUid_ != 0L) {
          size += CodedOutputStream
            .computeInt64Size(2, fromUid_);
        }
        if (toUid_ != 0L) {
          size += CodedOutputStream
            .computeInt64Size(3, toUid_);
        }
        if (!msgId_.isEmpty()) {
          size += CodedOutputStream
            .computeStringSize(4, getMsgId());
        }
        if (!messageType_.isEmpty()) {
          size += CodedOutputStream
            .computeStringSize(5, getMessageType());
        }
        if (!content_.isEmpty()) {
          size += CodedOutputStream
            .computeStringSize(6, getContent());
        }
        if (timestamp_ != 0L) {
          size += CodedOutputStream
            .computeInt64Size(7, timestamp_);
        }
        // The result is cached in memoizedSerializedSize so later calls return it without
        // recomputing.
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Each parseFrom overload hands its input to the library with DEFAULT_INSTANCE as the type
       * template; the work ends in the MERGE_FROM_STREAM case of dynamicMethod, and malformed
       * input surfaces as InvalidProtocolBufferException.
       */
      public static Item parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      /**
       * The registry is passed along, but MERGE_FROM_STREAM never consults it, so it has no effect
       * on the result.
       */
      public static Item parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Item parseFrom(
          byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Item parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      /**
       * Treats everything up to the end of the stream as one message; use parseDelimitedFrom when
       * several messages share a stream.
       */
      public static Item parseFrom(
          java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Item parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Item parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Item parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Reads a varint length first and then only that many bytes, so several Items can be read
       * one after another from the same stream.
       */
      public static Item parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      /**
       * The builder starts from the empty default instance, so every field begins at zero or
       * empty.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(Item prototype) {
        // The new builder starts from the default and merges prototype into it, so it ends up
        // holding the same field values as prototype.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Protobuf type {@code im.ChatHistory.Item}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Item, Builder> implements
          // @@protoc_insertion_point(builder_implements:im.ChatHistory.Item)
          ItemOrBuilder {
        // Construct using ChatHistory.Item.newBuilder()
        private Builder() {
          // The builder wraps the shared default; copyOnWrite in each setter swaps in a mutable
          // copy before any change, so the default itself is never altered.
          super(DEFAULT_INSTANCE);
        }

        /**
         * <code>int64 version = 1;</code>
         */
        @java.lang.Override
        public long getVersion() {
          // Getters read the builder's current instance directly and make no copy.
          return instance.getVersion();
        }
        /**
         * <code>int64 version = 1;</code>
         */
        public Builder setVersion(long value) {
          // This must run before the instance setter: it gives the builder its own mutable
          // instance, so a message already built from it, or the default instance, keeps its
          // values.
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

        /**
         * <code>int64 fromUid = 2;</code>
         */
        @java.lang.Override
        public long getFromUid() {
          return instance.getFromUid();
        }
        /**
         * <code>int64 fromUid = 2;</code>
         */
        public Builder setFromUid(long value) {
          copyOnWrite();
          instance.setFromUid(value);
          return this;
        }
        /**
         * <code>int64 fromUid = 2;</code>
         */
        public Builder clearFromUid() {
          copyOnWrite();
          instance.clearFromUid();
          return this;
        }

        /**
         * <code>int64 toUid = 3;</code>
         */
        @java.lang.Override
        public long getToUid() {
          return instance.getToUid();
        }
        /**
         * <code>int64 toUid = 3;</code>
         */
        public Builder setToUid(long value) {
          copyOnWrite();
          instance.setToUid(value);
          return this;
        }
        /**
         * <code>int64 toUid = 3;</code>
         */
        public Builder clearToUid() {
          copyOnWrite();
          instance.clearToUid();
          return this;
        }

        /**
         * <code>string msgId = 4;</code>
         */
        @java.lang.Override
        public java.lang.String getMsgId() {
          return instance.getMsgId();
        }
        /**
         * <code>string msgId = 4;</code>
         */
        public Builder setMsgId(java.lang.String value) {
          // A null value throws NullPointerException from Item.setMsgId after the copy has been
          // made, and msgId keeps its old value.
          copyOnWrite();
          instance.setMsgId(value);
          return this;
        }
        /**
         * <code>string msgId = 4;</code>
         */
        public Builder clearMsgId() {
          copyOnWrite();
          instance.clearMsgId();
          return this;
        }
        /**
         * <code>string msgId = 4;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getMsgIdBytes() {
          return instance.getMsgIdBytes();
        }
        /**
         * <code>string msgId = 4;</code>
         */
        public Builder setMsgIdBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          // Invalid UTF-8 throws from Item.setMsgIdBytes, and msgId keeps its old value.
          instance.setMsgIdBytes(value);
          return this;
        }

        /**
         * <code>string messageType = 5;</code>
         */
        @java.lang.Override
        public java.lang.String getMessageType() {
          return instance.getMessageType();
        }
        /**
         * <code>string messageType = 5;</code>
         */
        public Builder setMessageType(java.lang.String value) {
          copyOnWrite();
          instance.setMessageType(value);
          return this;
        }
        /**
         * <code>string messageType = 5;</code>
         */
        public Builder clearMessageType() {
          copyOnWrite();
          instance.clearMessageType();
          return this;
        }
        /**
         * <code>string messageType = 5;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getMessageTypeBytes() {
          return instance.getMessageTypeBytes();
        }
        /**
         * <code>string messageType = 5;</code>
         */
        public Builder setMessageTypeBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          // Applies the same UTF-8 check as setMsgIdBytes before messageType is replaced.
          instance.setMessageTypeBytes(value);
          return this;
        }

        /**
         * <code>string content = 6;</code>
         */
        @java.lang.Override
        public java.lang.String getContent() {
          return instance.getContent();
        }
        /**
         * <code>string content = 6;</code>
         */
        public Builder setContent(java.lang.String value) {
          copyOnWrite();
          instance.setContent(value);
          return this;
        }
        /**
         * <code>string content = 6;</code>
         */
        public Builder clearContent() {
          copyOnWrite();
          instance.clearContent();
          return this;
        }
        /**
         * <code>string content = 6;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getContentBytes() {
          return instance.getContentBytes();
        }
        /**
         * <code>string content = 6;</code>
         */
        public Builder setContentBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setContentBytes(value);
          return this;
        }

        /**
         * <code>int64 timestamp = 7;</code>
         */
        @java.lang.Override
        public long getTimestamp() {
          return instance.getTimestamp();
        }
        /**
         * <code>int64 timestamp = 7;</code>
         */
        public Builder setTimestamp(long value) {
          copyOnWrite();
          instance.setTimestamp(value);
          return this;
        }
        /**
         * <code>int64 timestamp = 7;</code>
         */
        public Builder clearTimestamp() {
          copyOnWrite();
          instance.clearTimestamp();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:im.ChatHistory.Item)
      }
      /**
       * Single entry point the library calls for work specific to this type: making instances and
       * builders, merging, parsing, and handing out the default instance and the parser.
       */
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          // Returns a new Item with empty strings and zero longs, which becomes the target of
          // parsing and of copyOnWrite.
          case NEW_MUTABLE_INSTANCE: {
            return new Item();
          }
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          // Item has no repeated or nested fields that would need freezing, so there is nothing to
          // do here.
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          // Each field goes to the visitor with a presence flag that means only nonzero or
          // nonempty, for this instance and for other alike, so a zero or empty value counts as
          // absent.
          case VISIT: {
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
            Item other = (Item) arg1;
            version_ = visitor.visitLong(version_ != 0L, version_,
                other.version_ != 0L, other.version_);
            fromUid_ = visitor.visitLong(fromUid_ != 0L, fromUid_,
                other.fromUid_ != 0L, other.fromUid_);
            toUid_ = visitor.visitLong(toUid_ != 0L, toUid_,
                other.toUid_ != 0L, other.toUid_);
            msgId_ = visitor.visitString(!msgId_.isEmpty(), msgId_,
                !other.msgId_.isEmpty(), other.msgId_);
            messageType_ = visitor.visitString(!messageType_.isEmpty(), messageType_,
                !other.messageType_.isEmpty(), other.messageType_);
            content_ = visitor.visitString(!content_.isEmpty(), content_,
                !other.content_.isEmpty(), other.content_);
            timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
                other.timestamp_ != 0L, other.timestamp_);
            return this;
          }
          case MERGE_FROM_STREAM: {
            CodedInputStream input =
                (CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry =
                (ExtensionRegistryLite) arg1;
            // Reads tags until end of input (tag 0) or an end-group tag. A tag is the field number
            // shifted left by three plus the wire type, so 8, 16, 24 and 56 are varint fields 1,
            // 2, 3 and 7, and 34, 42 and 50 are length-delimited fields 4, 5 and 6.
            boolean done = false;
            while (!done) {
              try {
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  case 8: {

                    // A repeated field overwrites the earlier value: if version arrives twice, as
                    // 5 and then 9, version_ ends as 9.
                    version_ = input.readInt64();
                    break;
                  }
                  case 16: {

                    fromUid_ = input.readInt64();
                    break;
                  }
                  case 24: {

                    toUid_ = input.readInt64();
                    break;
                  }
                  case 34: {
                    // Throws InvalidProtocolBufferException when the bytes are not valid UTF-8;
                    // the catch below wraps it in a RuntimeException.
                    String s = input.readStringRequireUtf8();

                    msgId_ = s;
                    break;
                  }
                  case 42: {
                    String s = input.readStringRequireUtf8();

                    messageType_ = s;
                    break;
                  }
                  case 50: {
                    String s = input.readStringRequireUtf8();

                    content_ = s;
                    break;
                  }
                  case 56: {

                    timestamp_ = input.readInt64();
                    break;
                  }
                  default: {
                    // Unknown field numbers, and known numbers with an unexpected wire type such
                    // as tag 9 for field 1, are skipped and their bytes dropped; skipField returns
                    // false on an end-group tag, which ends the loop.
                    if (!input.skipField(tag)) {
                      done = true;
                    }
                    break;
                  }
                }
              } catch (InvalidProtocolBufferException e) {
                // The partly filled instance is attached to the exception, which is then wrapped
                // in an unchecked one because dynamicMethod declares no checked exceptions.
                throw new RuntimeException(e.setUnfinishedMessage(this));
              } catch (IOException e) {
                // Plain I/O errors are first turned into InvalidProtocolBufferException, so
                // callers see a single exception type.
                throw new RuntimeException(
                    new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this));
              }
            }
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            // This case is also reached after parsing finishes; the parsed values remain in this
            // instance.
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Double-checked lazy creation: PARSER is volatile, so a thread that sees it non-null
            // also sees a fully built parser, and the second check under the lock lets only one
            // thread store it.
            com.google.protobuf.Parser<Item> parser = PARSER;
            if (parser == null) {
              synchronized (Item.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<Item>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
        }
        }
        // Reached only for a method value that none of the cases handles.
        throw new UnsupportedOperationException();
      }


      // @@protoc_insertion_point(class_scope:im.ChatHistory.Item)
      private static final Item DEFAULT_INSTANCE;
      static {
        // Created once when the class loads and then frozen; it is the template for every builder,
        // every parse and every string clear of this type.
        DEFAULT_INSTANCE = new Item();
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static Item getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      /**
       * Null until the first GET_PARSER request.
       */
      private static volatile com.google.protobuf.Parser<Item> PARSER;

      public static com.google.protobuf.Parser<Item> parser() {
        // Goes through getParserForType, which ends in the GET_PARSER case, so every caller shares
        // the same lazily built parser.
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    /**
     * ChatHistory declares no fields of its own, so encoding writes no bytes.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Uses the same -1 cache sentinel as Item; the computed size here is always 0.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parsing skips every field in the input, because MERGE_FROM_STREAM below has no case other
     * than end of input, so the result has the same content as the default instance.
     */
    public static ChatHistory parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ChatHistory parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ChatHistory parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ChatHistory parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ChatHistory parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ChatHistory parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ChatHistory parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ChatHistory parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes.
     */
    public static ChatHistory parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * The builder has no setters, so a built ChatHistory carries nothing beyond the default.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ChatHistory prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.ChatHistory}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ChatHistory, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.ChatHistory)
        ChatHistoryOrBuilder {
      // Construct using im.ChatHistory.newBuilder()
      private Builder() {
        // Wraps the shared default instance, as Item.Builder does.
        super(DEFAULT_INSTANCE);
      }

      // @@protoc_insertion_point(builder_scope:im.ChatHistory)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ChatHistory();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // There are no fields to visit, so neither visitor nor other is consulted and this
        // instance is returned as it is.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ChatHistory other = (ChatHistory) arg1;
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          boolean done = false;
          // Every tag except 0 goes to skipField, so any field data in the input is passed over;
          // the loop ends at end of input or at an end-group tag.
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Errors are wrapped as in Item, with the partial instance attached.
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
          // Also reached by fall-through once parsing ends.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy parser creation with the same double-checked locking as Item, locking on
          // ChatHistory.class.
          com.google.protobuf.Parser<ChatHistory> parser = PARSER;
          if (parser == null) {
            synchronized (ChatHistory.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ChatHistory>(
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


    // @@protoc_insertion_point(class_scope:im.ChatHistory)
    private static final ChatHistory DEFAULT_INSTANCE;
    static {
      // Frozen default shared by builders, by parsing and by getDefaultInstance.
      DEFAULT_INSTANCE = new ChatHistory();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ChatHistory getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until it is first requested through GET_PARSER.
     */
    private static volatile com.google.protobuf.Parser<ChatHistory> PARSER;

    public static com.google.protobuf.Parser<ChatHistory> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  // @@protoc_insertion_point(outer_class_scope)
}
