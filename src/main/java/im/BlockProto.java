/*
 * Protocol buffer lite classes for a block list reply. BlockList has no fields of its own and
 * scopes the nested Response, which holds a repeated list of BlockedUser entries, each with a
 * 64-bit uid and time. Each message type keeps a frozen DEFAULT_INSTANCE that serves as the base
 * for parsing and for new builders. Builders change a private copy, made by copyOnWrite, through
 * the message's private setters. GeneratedMessageLite routes most work through dynamicMethod,
 * which creates instances and builders, merges messages, reads a CodedInputStream and lazily
 * creates one parser per type. Fields equal to zero are left off the wire, so a decoded zero and
 * an absent field look the same.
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
 * The block list reply (action 15).
 */
public final class BlockProto {
  /**
   * The private constructor keeps the holder from being instantiated from outside; everything it
   * offers is static or nested.
   */
  private BlockProto() {}
  /**
   * No message here declares extensions, so there is nothing to add to the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public interface BlockListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.BlockList)
      com.google.protobuf.MessageLiteOrBuilder {

  }

  /**
   * Protobuf type {@code im.BlockList}
   */
  public static final class BlockList extends
      com.google.protobuf.GeneratedMessageLite<
          BlockList, BlockList.Builder> implements
      // @@protoc_insertion_point(message_implements:im.BlockList)
      BlockListOrBuilder {
    /**
     * BlockList declares no fields, so its own encoding is always empty; it serves as the scope
     * for BlockedUser and Response.
     */
    private BlockList() {
    }
    public interface BlockedUserOrBuilder extends
        // @@protoc_insertion_point(interface_extends:im.BlockList.BlockedUser)
        com.google.protobuf.MessageLiteOrBuilder {

      /**
       * <code>int64 uid = 1;</code>
       */
      long getUid();

      /**
       * <code>int64 time = 2;</code>
       */
      long getTime();

    }

    /**
     * Protobuf type {@code im.BlockList.BlockedUser}
     */
    public static final class BlockedUser extends
        com.google.protobuf.GeneratedMessageLite<
            BlockedUser, BlockedUser.Builder> implements
        // @@protoc_insertion_point(message_implements:im.BlockList.BlockedUser)
        BlockedUserOrBuilder {
      private BlockedUser() {
      }
      /**
       * The field numbers 1 and 2, combined with wire type 0 (varint), give the tags 8 and 16 that
       * the parser below matches.
       */
      public static final int UID_FIELD_NUMBER = 1;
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
        
        uid_ = value;
      }
      /**
       * <code>int64 uid = 1;</code>
       */
      private void clearUid() {
        
        uid_ = 0L;
      }

      public static final int TIME_FIELD_NUMBER = 2;
      private long time_;
      /**
       * <code>int64 time = 2;</code>
       */
      @java.lang.Override
      public long getTime() {
        return time_;
      }
      /**
       * <code>int64 time = 2;</code>
       */
      private void setTime(long value) {
        
        time_ = value;
      }
      /**
       * <code>int64 time = 2;</code>
       */
      private void clearTime() {
        
        time_ = 0L;
      }

      /**
       * Fields equal to 0 are skipped and the rest are written in field-number order. For example,
       * a user with uid 5 and time 0 encodes as just the two bytes 0x08 0x05.
       */
      @java.lang.Override
      public void writeTo(CodedOutputStream output)
                          throws IOException {
        if (uid_ != 0L) {
          output.writeInt64(1, uid_);
        }
        if (time_ != 0L) {
          output.writeInt64(2, time_);
        }
      }

      /**
       * The result is cached in memoizedSerializedSize, where -1 means not yet computed; the cache
       * relies on the fields not changing after the size is first asked for. Each present field
       * costs one tag byte plus its varint length: uid 300 needs 1 + 2 = 3 bytes, and any negative
       * value needs 1 + 10 = 11.
       */
      @java.lang.Override
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (uid_ != 0L) {
          size += CodedOutputStream
            .computeInt64Size(1, uid_);
        }
        if (time_ != 0L) {
          size += CodedOutputStream
            .computeInt64Size(2, time_);
        }
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Every parseFrom overload hands DEFAULT_INSTANCE to GeneratedMessageLite as the prototype,
       * and the bytes are then read by the MERGE_FROM_STREAM case below. Malformed byte input
       * fails with InvalidProtocolBufferException; stream input can also fail with IOException.
       */
      public static BlockedUser parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static BlockedUser parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static BlockedUser parseFrom(
          byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static BlockedUser parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static BlockedUser parseFrom(
          java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static BlockedUser parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static BlockedUser parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static BlockedUser parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Reads a varint length prefix first and then exactly that many bytes, so several messages
       * can follow one another on one stream.
       */
      public static BlockedUser parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      /**
       * The builder starts from the frozen default, so every field of a new builder is 0.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      /**
       * The prototype's non-zero fields are merged onto a copy of the default through the VISIT
       * case of dynamicMethod.
       */
      public static Builder newBuilder(BlockedUser prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Protobuf type {@code im.BlockList.BlockedUser}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            BlockedUser, Builder> implements
          // @@protoc_insertion_point(builder_implements:im.BlockList.BlockedUser)
          BlockedUserOrBuilder {
        // Construct using BlockList.BlockedUser.newBuilder()
        private Builder() {
          // The builder starts on DEFAULT_INSTANCE, and copyOnWrite swaps in a mutable copy before
          // the first change, so the shared default is never written.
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
          // copyOnWrite has to run before the private setter; otherwise the change would land on
          // an instance that may be the shared default or a message already returned by build().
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

        /**
         * <code>int64 time = 2;</code>
         */
        @java.lang.Override
        public long getTime() {
          return instance.getTime();
        }
        /**
         * <code>int64 time = 2;</code>
         */
        public Builder setTime(long value) {
          copyOnWrite();
          instance.setTime(value);
          return this;
        }
        /**
         * <code>int64 time = 2;</code>
         */
        public Builder clearTime() {
          copyOnWrite();
          instance.clearTime();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:im.BlockList.BlockedUser)
      }
      /**
       * Single dispatch point that GeneratedMessageLite calls for creation, freezing, merging,
       * parsing and parser lookup; any operation not listed here throws
       * UnsupportedOperationException.
       */
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new BlockedUser();
          }
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            // Two long fields hold no mutable state, so there is nothing to freeze.
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
            BlockedUser other = (BlockedUser) arg1;
            // For each field the visitor gets both values and whether each is non-zero. When
            // merging, a non-zero value in other replaces this one, and a zero in other leaves
            // this field as it was.
            uid_ = visitor.visitLong(uid_ != 0L, uid_,
                other.uid_ != 0L, other.uid_);
            time_ = visitor.visitLong(time_ != 0L, time_,
                other.time_ != 0L, other.time_);
            return this;
          }
          case MERGE_FROM_STREAM: {
            CodedInputStream input =
                (CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry =
                (ExtensionRegistryLite) arg1;
            boolean done = false;
            // Reads tags until readTag returns 0 at end of input. A field seen twice is
            // overwritten, so with two uid entries the last one wins.
            while (!done) {
              try {
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  // Tag 8 is (1 << 3) | 0, that is field 1 with varint encoding.
                  case 8: {

                    uid_ = input.readInt64();
                    break;
                  }
                  // Tag 16 is (2 << 3) | 0, that is field 2 with varint encoding.
                  case 16: {

                    time_ = input.readInt64();
                    break;
                  }
                  // Unknown fields are skipped and not kept. skipField returns false on an
                  // end-group tag, which also ends this message.
                  default: {
                    if (!input.skipField(tag)) {
                      done = true;
                    }
                    break;
                  }
                }
              } catch (InvalidProtocolBufferException e) {
                // dynamicMethod cannot throw checked exceptions, so the parse error is wrapped in
                // a RuntimeException, with the partly read message attached, for the calling
                // library code to unwrap.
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
            // After a finished stream merge, control falls into this case, so MERGE_FROM_STREAM
            // returns DEFAULT_INSTANCE; the parsed values stay in the instance that was merged
            // into.
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Double-checked locking on the volatile PARSER field. The second read inside the lock
            // picks up a parser another thread has just stored, so at most one parser is created
            // per type even when threads race.
            com.google.protobuf.Parser<BlockedUser> parser = PARSER;
            if (parser == null) {
              synchronized (BlockedUser.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<BlockedUser>(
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


      // @@protoc_insertion_point(class_scope:im.BlockList.BlockedUser)
      private static final BlockedUser DEFAULT_INSTANCE;
      static {
        // The default is frozen right after construction; builders and parsing start from it and
        // rely on it never changing.
        DEFAULT_INSTANCE = new BlockedUser();
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static BlockedUser getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<BlockedUser> PARSER;

      public static com.google.protobuf.Parser<BlockedUser> parser() {
        // Asks the default instance for its parser, which lands in the GET_PARSER case and creates
        // the parser on first use.
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface ResponseOrBuilder extends
        // @@protoc_insertion_point(interface_extends:im.BlockList.Response)
        com.google.protobuf.MessageLiteOrBuilder {

      /**
       * <code>repeated BlockedUser users = 1;</code>
       */
      java.util.List<im.BlockProto.BlockList.BlockedUser> 
          getUsersList();
      /**
       * <code>repeated BlockedUser users = 1;</code>
       */
      im.BlockProto.BlockList.BlockedUser getUsers(int index);
      /**
       * <code>repeated BlockedUser users = 1;</code>
       */
      int getUsersCount();

    }

    /**
     * Protobuf type {@code im.BlockList.Response}
     */
    public static final class Response extends
        com.google.protobuf.GeneratedMessageLite<
            Response, Response.Builder> implements
        // @@protoc_insertion_point(message_implements:im.BlockList.Response)
        ResponseOrBuilder {
      /**
       * The list starts as the shared empty protobuf list, which cannot be modified, so each write
       * path first swaps in a mutable copy.
       */
      private Response() {
        users_ = emptyProtobufList();
      }
      public static final int USERS_FIELD_NUMBER = 1;
      private com.google.protobuf.Internal.ProtobufList<im.BlockProto.BlockList.BlockedUser> users_;
      /**
       * <code>repeated BlockedUser users = 1;</code>
       */
      @java.lang.Override
      public java.util.List<im.BlockProto.BlockList.BlockedUser> getUsersList() {
        return users_;
      }
      /**
       * <code>repeated BlockedUser users = 1;</code>
       */
      public java.util.List<? extends im.BlockProto.BlockList.BlockedUserOrBuilder> 
          getUsersOrBuilderList() {
        // Returns the same backing list as getUsersList, typed for the read-only interface.
        return users_;
      }
      /**
       * <code>repeated BlockedUser users = 1;</code>
       */
      @java.lang.Override
      public int getUsersCount() {
        return users_.size();
      }
      /**
       * <code>repeated BlockedUser users = 1;</code>
       */
      @java.lang.Override
      public im.BlockProto.BlockList.BlockedUser getUsers(int index) {
        // An index outside 0 to count - 1 throws from the list.
        return users_.get(index);
      }
      /**
       * Copies the list only while it is frozen, that is the initial empty list or one frozen by
       * MAKE_IMMUTABLE; later writes reuse that copy.
       */
      private void ensureUsersIsMutable() {
        if (!users_.isModifiable()) {
          users_ =
              com.google.protobuf.GeneratedMessageLite.mutableCopy(users_);
         }
      }
      /**
       * <code>repeated BlockedUser users = 1;</code>
       */
      private void setUsers(
          int index, im.BlockProto.BlockList.BlockedUser value) {
        // A null entry is rejected with NullPointerException before anything changes; an index
        // outside 0 to count - 1 fails in the list's set.
        Objects.requireNonNull(value);
        ensureUsersIsMutable();
        users_.set(index, value);
      }
      /**
       * <code>repeated BlockedUser users = 1;</code>
       */
      private void addUsers(im.BlockProto.BlockList.BlockedUser value) {
        Objects.requireNonNull(value);
        ensureUsersIsMutable();
        users_.add(value);
      }
      /**
       * <code>repeated BlockedUser users = 1;</code>
       */
      private void addAllUsers(
          java.lang.Iterable<? extends im.BlockProto.BlockList.BlockedUser> values) {
        // New values are appended after the current entries, in iteration order.
        ensureUsersIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
            values, users_);
      }
      /**
       * <code>repeated BlockedUser users = 1;</code>
       */
      private void clearUsers() {
        // Clearing swaps in the shared empty list rather than emptying the current list in place.
        users_ = emptyProtobufList();
      }

      @java.lang.Override
      public void writeTo(CodedOutputStream output)
                          throws IOException {
        // Each entry is written as its own length-prefixed field-1 record, in list order; an empty
        // list writes nothing.
        for (int i = 0; i < users_.size(); i++) {
          output.writeMessage(1, users_.get(i));
        }
      }

      /**
       * Cached in memoizedSerializedSize the same way as in BlockedUser.
       */
      @java.lang.Override
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each entry costs one tag byte, a varint length and its own size. A BlockedUser with uid
        // 5 and time 0 is 2 bytes, so it adds 1 + 1 + 2 = 4.
        for (int i = 0; i < users_.size(); i++) {
          size += CodedOutputStream
            .computeMessageSize(1, users_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
      }

      public static Response parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Response parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Response parseFrom(
          byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Response parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Response parseFrom(
          java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Response parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Response parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Response parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Response parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(Response prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Protobuf type {@code im.BlockList.Response}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Response, Builder> implements
          // @@protoc_insertion_point(builder_implements:im.BlockList.Response)
          ResponseOrBuilder {
        // Construct using BlockList.Response.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }

        /**
         * <code>repeated BlockedUser users = 1;</code>
         */
        @java.lang.Override
        public java.util.List<im.BlockProto.BlockList.BlockedUser> getUsersList() {
          // Wraps the list as read-only, so callers cannot change the builder's instance without
          // going through copyOnWrite.
          return java.util.Collections.unmodifiableList(
              instance.getUsersList());
        }
        /**
         * <code>repeated BlockedUser users = 1;</code>
         */
        @java.lang.Override
        public int getUsersCount() {
          return instance.getUsersCount();
        }
        /**
         * <code>repeated BlockedUser users = 1;</code>
         */
        @java.lang.Override
        public im.BlockProto.BlockList.BlockedUser getUsers(int index) {
          return instance.getUsers(index);
        }
        /**
         * <code>repeated BlockedUser users = 1;</code>
         */
        public Builder setUsers(
            int index, im.BlockProto.BlockList.BlockedUser value) {
          copyOnWrite();
          instance.setUsers(index, value);
          return this;
        }
        /**
         * <code>repeated BlockedUser users = 1;</code>
         */
        public Builder addUsers(im.BlockProto.BlockList.BlockedUser value) {
          copyOnWrite();
          instance.addUsers(value);
          return this;
        }
        /**
         * <code>repeated BlockedUser users = 1;</code>
         */
        public Builder addUsers(
            im.BlockProto.BlockList.BlockedUser.Builder builderForValue) {
          // The nested builder is built at the time of this call, and the resulting message is
          // what gets stored.
          copyOnWrite();
          instance.addUsers(builderForValue.build());
          return this;
        }
        /**
         * <code>repeated BlockedUser users = 1;</code>
         */
        public Builder addAllUsers(
            java.lang.Iterable<? extends im.BlockProto.BlockList.BlockedUser> values) {
          copyOnWrite();
          instance.addAllUsers(values);
          return this;
        }
        /**
         * <code>repeated BlockedUser users = 1;</code>
         */
        public Builder clearUsers() {
          copyOnWrite();
          instance.clearUsers();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:im.BlockList.Response)
      }
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Response();
          }
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            // Freezes the list; after this, ensureUsersIsMutable makes any further write work on a
            // copy.
            users_.makeImmutable();
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
            Response other = (Response) arg1;
            // visitList merges the two lists; when merging from another message, its entries are
            // appended after the ones already here.
            users_= visitor.visitList(users_, other.users_);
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
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  // Tag 10 is (1 << 3) | 2, that is field 1 as a length-delimited record. Each
                  // occurrence appends one BlockedUser read with the nested parser, so entries
                  // keep their wire order and duplicates are kept.
                  case 10: {
                    // The same copy-if-frozen step as ensureUsersIsMutable, written out inline.
                    if (!users_.isModifiable()) {
                      users_ =
                          com.google.protobuf.GeneratedMessageLite.mutableCopy(users_);
                    }
                    users_.add(
                        input.readMessage(im.BlockProto.BlockList.BlockedUser.parser(), extensionRegistry));
                    break;
                  }
                  default: {
                    if (!input.skipField(tag)) {
                      done = true;
                    }
                    break;
                  }
                }
              } catch (InvalidProtocolBufferException e) {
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
            return DEFAULT_INSTANCE;
          }
          // Lazy, locked parser creation as in BlockedUser, here locked on Response.class.
          case GET_PARSER: {
            com.google.protobuf.Parser<Response> parser = PARSER;
            if (parser == null) {
              synchronized (Response.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<Response>(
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


      // @@protoc_insertion_point(class_scope:im.BlockList.Response)
      private static final Response DEFAULT_INSTANCE;
      static {
        // Frozen at once, which also freezes the empty list through the MAKE_IMMUTABLE case.
        DEFAULT_INSTANCE = new Response();
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static Response getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<Response> PARSER;

      public static com.google.protobuf.Parser<Response> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    /**
     * BlockList has no fields, so nothing is written.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Cached like the nested messages, although the computed size is always 0.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      memoizedSerializedSize = size;
      return size;
    }

    public static BlockList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static BlockList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static BlockList parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static BlockList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static BlockList parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static BlockList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static BlockList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static BlockList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static BlockList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * With no fields, merging the prototype changes nothing, and the builder matches the default.
     */
    public static Builder newBuilder(BlockList prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.BlockList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          BlockList, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.BlockList)
        BlockListOrBuilder {
      // Construct using im.BlockList.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      // @@protoc_insertion_point(builder_scope:im.BlockList)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new BlockList();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // There is no state to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          BlockList other = (BlockList) arg1;
          // With no fields there is nothing to merge, and this instance is returned as it is.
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
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Every tag is skipped, so any input made of well-formed fields parses into an
                // empty BlockList.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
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
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy, locked parser creation as in the nested types, here locked on BlockList.class.
          com.google.protobuf.Parser<BlockList> parser = PARSER;
          if (parser == null) {
            synchronized (BlockList.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<BlockList>(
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


    // @@protoc_insertion_point(class_scope:im.BlockList)
    private static final BlockList DEFAULT_INSTANCE;
    static {
      // Frozen right after construction, like the nested defaults.
      DEFAULT_INSTANCE = new BlockList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static BlockList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<BlockList> PARSER;

    public static com.google.protobuf.Parser<BlockList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  // @@protoc_insertion_point(outer_class_scope)
}
