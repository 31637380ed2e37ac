/*
 * Defines the im control messages as lite protobuf classes, eight in all: six carry fields, and
 * LoginResponse and PingResponse are empty bodies that encode to zero bytes. Each message keeps
 * its values in private fields. Outside parsing and merging, only its nested Builder changes them,
 * by calling copyOnWrite and then the message's private setters, so a built message is read
 * through getters alone. Encoding runs through writeTo and getSerializedSize, which skip every
 * field still at its default and must agree field for field. Decoding runs through the static
 * parseFrom overloads, which hand the shared DEFAULT_INSTANCE to the lite runtime; the runtime
 * then calls dynamicMethod to create an instance, run the tag loop and merge. RangeResponse nests
 * ConversationList.Item messages from ImConversation, and the enum fields use DEVICE_OS and
 * RECEPTION from IMPacket.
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
 * Control requests and replies of the im protocol: login (action 1), conversation page (3), remove (5), read (8), block (12) and ping (15).
 */
public final class IMControl {
  /**
   * Not instantiable; IMControl only groups the message types as static nested classes.
   */
  private IMControl() {}
  /**
   * Adds nothing to the registry, because none of the messages here declare extensions.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view shared by LoginRequest and its Builder, so code that only inspects the login
   * fields can accept either a built message or one still being filled.
   */
  public interface LoginRequestOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.LoginRequest)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>bool online = 1;</code>
     */
    boolean getOnline();

    /**
     * <code>string protocol = 2;</code>
     */
    java.lang.String getProtocol();
    /**
     * <code>string protocol = 2;</code>
     */
    com.google.protobuf.ByteString
        getProtocolBytes();

    /**
     * <code>string deviceToken = 3;</code>
     */
    java.lang.String getDeviceToken();
    /**
     * <code>string deviceToken = 3;</code>
     */
    com.google.protobuf.ByteString
        getDeviceTokenBytes();

    /**
     * <code>.im.DEVICE_OS deviceOs = 4;</code>
     */
    int getDeviceOsValue();
    /**
     * <code>.im.DEVICE_OS deviceOs = 4;</code>
     */
    im.IMPacket.DEVICE_OS getDeviceOs();

  }

  /**
   * Protobuf type {@code im.LoginRequest}
   */
  public static final class LoginRequest extends
      com.google.protobuf.GeneratedMessageLite<
          LoginRequest, LoginRequest.Builder> implements
      // @@protoc_insertion_point(message_implements:im.LoginRequest)
      LoginRequestOrBuilder {
    /**
     * Strings start as the empty string, not null, because writeTo, getSerializedSize and the
     * VISIT merge all call isEmpty on them. online_ and deviceOs_ keep the Java defaults false and
     * 0, which are also the proto defaults, so a new instance is the all-default message.
     */
    private LoginRequest() {
      protocol_ = "";
      deviceToken_ = "";
    }
    /**
     * Field 1 is a varint (wire type 0), so its tag is 1<<3|0 = 8, the value MERGE_FROM_STREAM
     * matches for this flag.
     */
    public static final int ONLINE_FIELD_NUMBER = 1;
    private boolean online_;
    /**
     * <code>bool online = 1;</code>
     */
    @java.lang.Override
    public boolean getOnline() {
      return online_;
    }
    /**
     * <code>bool online = 1;</code>
     */
    private void setOnline(boolean value) {
      
      // No copyOnWrite here: the Builder calls it first, so this writes straight into the instance
      // the Builder owns.
      online_ = value;
    }
    /**
     * <code>bool online = 1;</code>
     */
    private void clearOnline() {
      
      // Back to false, which writeTo treats as absent, so a cleared flag adds no bytes to the
      // encoding.
      online_ = false;
    }

    /**
     * Field 2 is length-delimited (wire type 2), so its tag is 2<<3|2 = 18.
     */
    public static final int PROTOCOL_FIELD_NUMBER = 2;
    /**
     * Never null: the constructor, both setters, clearProtocol and the parse loop all store
     * non-null strings.
     */
    private java.lang.String protocol_;
    /**
     * <code>string protocol = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getProtocol() {
      return protocol_;
    }
    /**
     * <code>string protocol = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getProtocolBytes() {
      // Encodes protocol_ to UTF-8 on every call and returns a new ByteString each time, so keep
      // the result when it is needed more than once.
      return com.google.protobuf.ByteString.copyFromUtf8(protocol_);
    }
    /**
     * <code>string protocol = 2;</code>
     */
    private void setProtocol(
        java.lang.String value) {
      // Null is refused here with a NullPointerException rather than stored, since a null field
      // would later fail the isEmpty checks in writeTo and getSerializedSize.
      Objects.requireNonNull(value);
      
      protocol_ = value;
    }
    /**
     * <code>string protocol = 2;</code>
     */
    private void clearProtocol() {
      
      // Takes the default instance's value, the empty string set in its constructor, so a cleared
      // protocol is omitted from the encoding.
      protocol_ = getDefaultInstance().getProtocol();
    }
    /**
     * <code>string protocol = 2;</code>
     */
    private void setProtocolBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Bytes must be valid UTF-8 because string fields are read back with readStringRequireUtf8;
      // invalid input is rejected here, before it can be stored.
      checkByteStringIsUtf8(value);
      
      // Stored as a decoded String; getProtocolBytes encodes it again on request, which gives back
      // the same bytes for the valid UTF-8 that passed the check above.
      protocol_ = value.toStringUtf8();
    }

    /**
     * String field 3 has the tag 3<<3|2 = 26.
     */
    public static final int DEVICE_TOKEN_FIELD_NUMBER = 3;
    private java.lang.String deviceToken_;
    /**
     * <code>string deviceToken = 3;</code>
     */
    @java.lang.Override
    public java.lang.String getDeviceToken() {
      return deviceToken_;
    }
    /**
     * <code>string deviceToken = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDeviceTokenBytes() {
      // Same per-call UTF-8 encoding as getProtocolBytes, producing a new ByteString every time.
      return com.google.protobuf.ByteString.copyFromUtf8(deviceToken_);
    }
    /**
     * <code>string deviceToken = 3;</code>
     */
    private void setDeviceToken(
        java.lang.String value) {
      // A null token throws here before deviceToken_ changes, so the previous value is kept.
      Objects.requireNonNull(value);
      
      deviceToken_ = value;
    }
    /**
     * <code>string deviceToken = 3;</code>
     */
    private void clearDeviceToken() {
      
      // Resets to the default instance's empty string, which makes the token absent on the wire.
      deviceToken_ = getDefaultInstance().getDeviceToken();
    }
    /**
     * <code>string deviceToken = 3;</code>
     */
    private void setDeviceTokenBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Rejects non-UTF-8 bytes with an exception before the field is touched, as setProtocolBytes
      // does.
      checkByteStringIsUtf8(value);
      
      deviceToken_ = value.toStringUtf8();
    }

    /**
     * Enum field 4 travels as a varint, with the tag 4<<3|0 = 32.
     */
    public static final int DEVICE_OS_FIELD_NUMBER = 4;
    /**
     * Holds the raw enum number, not a constant, so a number this code has no DEVICE_OS constant
     * for survives parsing and is written back unchanged.
     */
    private int deviceOs_;
    /**
     * <code>.im.DEVICE_OS deviceOs = 4;</code>
     */
    @java.lang.Override
    public int getDeviceOsValue() {
      return deviceOs_;
    }
    /**
     * <code>.im.DEVICE_OS deviceOs = 4;</code>
     */
    @java.lang.Override
    public im.IMPacket.DEVICE_OS getDeviceOs() {
      // forNumber answers null for any number that has no DEVICE_OS constant.
      im.IMPacket.DEVICE_OS result = im.IMPacket.DEVICE_OS.forNumber(deviceOs_);
      // UNRECOGNIZED stands in for such numbers so callers never get null; getDeviceOsValue still
      // returns the real number.
      return result == null ? im.IMPacket.DEVICE_OS.UNRECOGNIZED : result;
    }
    /**
     * <code>.im.DEVICE_OS deviceOs = 4;</code>
     */
    private void setDeviceOsValue(int value) {
        // Accepts any int without checking it against DEVICE_OS; this is the route for passing on
        // numbers that have no constant.
        deviceOs_ = value;
    }
    /**
     * <code>.im.DEVICE_OS deviceOs = 4;</code>
     */
    private void setDeviceOs(im.IMPacket.DEVICE_OS value) {
      Objects.requireNonNull(value);
      // Stores the constant's number; the null check above keeps a missing argument from being
      // taken as the default 0.
      deviceOs_ = value.getNumber();
      
    }
    /**
     * <code>.im.DEVICE_OS deviceOs = 4;</code>
     */
    private void clearDeviceOs() {
      
      // 0 is the enum's default number, so a cleared deviceOs_ is left out by writeTo.
      deviceOs_ = 0;
    }

    /**
     * Writes the fields in ascending field-number order and skips each one still at its proto
     * default (false, empty string or 0), so an all-default LoginRequest writes no bytes at all.
     * Each condition here must match the one in getSerializedSize; if one side writes a field the
     * other does not count, any length prefix built from the size will be wrong.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (online_ != false) {
        output.writeBool(1, online_);
      }
      // protocol_ is never null, so isEmpty is the whole presence test; on the wire an empty
      // protocol and an unset one look the same.
      if (!protocol_.isEmpty()) {
        output.writeString(2, getProtocol());
      }
      if (!deviceToken_.isEmpty()) {
        output.writeString(3, getDeviceToken());
      }
      // A raw number that has no DEVICE_OS constant is still non-zero and is written as it is.
      if (deviceOs_ != 0) {
        output.writeEnum(4, deviceOs_);
      }
    }

    /**
     * Caches the byte count in memoizedSerializedSize, where -1 means not computed yet. The cache
     * is filled once and not reset here, so it holds only while the fields stay unchanged.
     * Example: online=true and protocol "ws" give computeBoolSize 2 (tag 8 plus one value byte)
     * and computeStringSize 4 (tag 18, length byte 2, two data bytes), 6 bytes in total.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Any value other than -1 is a size already worked out for these same fields.
      if (size != -1) return size;

      size = 0;
      if (online_ != false) {
        size += CodedOutputStream
          .computeBoolSize(1, online_);
      }
      if (!protocol_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getProtocol());
      }
      if (!deviceToken_.isEmpty()) {
        // A 40-character ASCII token counts 1 tag byte, 1 length byte and 40 data bytes, 42 in
        // all; from 128 data bytes on, the length prefix needs 2 bytes.
        size += CodedOutputStream
          .computeStringSize(3, getDeviceToken());
      }
      if (deviceOs_ != 0) {
        // Counts one tag byte plus the varint of the raw number; a negative raw number is
        // sign-extended and takes 10 value bytes.
        size += CodedOutputStream
          .computeEnumSize(4, deviceOs_);
      }
      // Stored before returning so that later size queries, such as one for a length prefix, skip
      // the walk over the fields.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload hands DEFAULT_INSTANCE to the library parser, which builds a new
     * LoginRequest through dynamicMethod; malformed input surfaces as
     * InvalidProtocolBufferException.
     */
    public static LoginRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LoginRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Parses the whole array as one message; if the array holds two encoded messages back to back,
     * their fields merge into one result instead of the second being left over.
     */
    public static LoginRequest parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LoginRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads until the stream ends, so the stream must hold exactly one message; to read several
     * messages from one stream, use parseDelimitedFrom.
     */
    public static LoginRequest parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LoginRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from the stream's current position until a zero tag or the stream's limit.
     */
    public static LoginRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LoginRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint byte count before the message, as writeDelimitedTo writes it, and reads
     * only that many bytes, leaving the rest of the stream for the next message.
     */
    public static LoginRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      // Starts from the shared default instance; the Builder copies it before its first change, so
      // DEFAULT_INSTANCE itself is not modified.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(LoginRequest prototype) {
      // Merges the prototype into a fresh builder. Merging copies only non-default fields and the
      // start is all-default, so the builder ends up holding the same values as prototype.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.LoginRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          LoginRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.LoginRequest)
        LoginRequestOrBuilder {
      // Construct using im.LoginRequest.newBuilder()
      private Builder() {
        // The Builder begins by sharing DEFAULT_INSTANCE as its instance; copyOnWrite swaps in a
        // mutable copy before any setter runs.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>bool online = 1;</code>
       */
      @java.lang.Override
      public boolean getOnline() {
        // Builder getters read the current instance, so they reflect every setter called so far,
        // even before build().
        return instance.getOnline();
      }
      /**
       * <code>bool online = 1;</code>
       */
      public Builder setOnline(boolean value) {
        // Must come before the instance setter: once build() has handed out the instance,
        // copyOnWrite gives the Builder a fresh copy so the returned message keeps its values.
        copyOnWrite();
        instance.setOnline(value);
        return this;
      }
      /**
       * <code>bool online = 1;</code>
       */
      public Builder clearOnline() {
        copyOnWrite();
        instance.clearOnline();
        return this;
      }

      /**
       * <code>string protocol = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getProtocol() {
        return instance.getProtocol();
      }
      /**
       * <code>string protocol = 2;</code>
       */
      public Builder setProtocol(java.lang.String value) {
        copyOnWrite();
        // setProtocol(null) throws from the instance setter before protocol_ changes, although
        // copyOnWrite has already run by then.
        instance.setProtocol(value);
        return this;
      }
      /**
       * <code>string protocol = 2;</code>
       */
      public Builder clearProtocol() {
        copyOnWrite();
        instance.clearProtocol();
        return this;
      }
      /**
       * <code>string protocol = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getProtocolBytes() {
        return instance.getProtocolBytes();
      }
      /**
       * <code>string protocol = 2;</code>
       */
      public Builder setProtocolBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Invalid UTF-8 throws from the instance setter and leaves the previous protocol in place.
        instance.setProtocolBytes(value);
        return this;
      }

      /**
       * <code>string deviceToken = 3;</code>
       */
      @java.lang.Override
      public java.lang.String getDeviceToken() {
        return instance.getDeviceToken();
      }
      /**
       * <code>string deviceToken = 3;</code>
       */
      public Builder setDeviceToken(java.lang.String value) {
        copyOnWrite();
        // A null token throws inside the instance setter; the Builder's other fields are left as
        // they were.
        instance.setDeviceToken(value);
        return this;
      }
      /**
       * <code>string deviceToken = 3;</code>
       */
      public Builder clearDeviceToken() {
        copyOnWrite();
        instance.clearDeviceToken();
        return this;
      }
      /**
       * <code>string deviceToken = 3;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDeviceTokenBytes() {
        return instance.getDeviceTokenBytes();
      }
      /**
       * <code>string deviceToken = 3;</code>
       */
      public Builder setDeviceTokenBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceTokenBytes(value);
        return this;
      }

      /**
       * <code>.im.DEVICE_OS deviceOs = 4;</code>
       */
      @java.lang.Override
      public int getDeviceOsValue() {
        return instance.getDeviceOsValue();
      }
      /**
       * <code>.im.DEVICE_OS deviceOs = 4;</code>
       */
      public Builder setDeviceOsValue(int value) {
        copyOnWrite();
        // Lets a caller set a number that DEVICE_OS has no constant for; getDeviceOs then answers
        // UNRECOGNIZED while the number itself is kept and encoded.
        instance.setDeviceOsValue(value);
        return this;
      }
      /**
       * <code>.im.DEVICE_OS deviceOs = 4;</code>
       */
      @java.lang.Override
      public im.IMPacket.DEVICE_OS getDeviceOs() {
        return instance.getDeviceOs();
      }
      /**
       * <code>.im.DEVICE_OS deviceOs = 4;</code>
       */
      public Builder setDeviceOs(im.IMPacket.DEVICE_OS value) {
        copyOnWrite();
        // Stores the constant's number in the instance, the same int that getDeviceOsValue returns
        // afterwards.
        instance.setDeviceOs(value);
        return this;
      }
      /**
       * <code>.im.DEVICE_OS deviceOs = 4;</code>
       */
      public Builder clearDeviceOs() {
        copyOnWrite();
        instance.clearDeviceOs();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.LoginRequest)
    }
    /**
     * The single entry point through which the lite runtime asks LoginRequest for instances,
     * builders, merging, stream parsing and the parser. Each case answers one MethodToInvoke
     * value, and a value with no case reaches the exception at the end.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A new mutable instance whose strings are already "", the starting point for parsing
          // and for builder copies.
          return new LoginRequest();
        }
        case IS_INITIALIZED: {
          // Any non-null answer means initialized; LoginRequest has no required fields, so every
          // instance passes.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze, since every field holds a boolean, a String or an int.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // Used for merging: each visit call gets a has-flag and a value from both messages, and
          // the merge takes the other message's value only where its flag is true, that is, where
          // that value is non-default.
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          LoginRequest other = (LoginRequest) arg1;
          // Merging in a message whose online is false cannot turn a true flag off, because false
          // counts as absent.
          online_ = visitor.visitBoolean(online_ != false, online_,
              other.online_ != false, other.online_);
          protocol_ = visitor.visitString(!protocol_.isEmpty(), protocol_,
              !other.protocol_.isEmpty(), other.protocol_);
          deviceToken_ = visitor.visitString(!deviceToken_.isEmpty(), deviceToken_,
              !other.deviceToken_.isEmpty(), other.deviceToken_);
          // Compares raw numbers, so an enum number with no constant merges like any other
          // non-zero value.
          deviceOs_ = visitor.visitInt(deviceOs_ != 0, deviceOs_,    other.deviceOs_ != 0, other.deviceOs_);
          return this;
        }
        // Reads tag after tag into this instance; when a scalar field appears more than once, each
        // new value overwrites the last, so the final one on the wire wins.
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at the end of the input, which ends the loop below.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8: field 1, varint, the online flag.
                case 8: {

                  online_ = input.readBool();
                  break;
                }
                case 18: {
                  // Tag 18 carries protocol; readStringRequireUtf8 throws
                  // InvalidProtocolBufferException on bad UTF-8 instead of storing a damaged
                  // string.
                  String s = input.readStringRequireUtf8();

                  protocol_ = s;
                  break;
                }
                case 26: {
                  // Tag 26 carries deviceToken, with the same UTF-8 check.
                  String s = input.readStringRequireUtf8();

                  deviceToken_ = s;
                  break;
                }
                case 32: {
                  // Tag 32; any number is kept as it came in, which matches the raw storage of
                  // deviceOs_.
                  int rawValue = input.readEnum();

                  deviceOs_ = rawValue;
                  break;
                }
                default: {
                  // Tags with no case here are skipped and not stored, so fields outside these
                  // four are lost if this message is encoded again. skipField returns false on an
                  // end-group tag, which also stops the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
              // RuntimeException; setUnfinishedMessage attaches the fields read so far.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Plain I/O errors become InvalidProtocolBufferException with the same message text,
              // so callers see a single exception type.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Also reached by fall-through once a parse finishes; the parsed values are in this
          // instance, and the object returned here is the default instance, not this one.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // PARSER is read into a local once, so the common path costs a single volatile read.
          com.google.protobuf.Parser<LoginRequest> parser = PARSER;
          if (parser == null) {
            // Double-checked locking on the class object: the second read inside the lock keeps
            // two racing threads from each installing their own parser.
            synchronized (LoginRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<LoginRequest>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      }
      // Reached only for a MethodToInvoke value that has no case above.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:im.LoginRequest)
    private static final LoginRequest DEFAULT_INSTANCE;
    static {
      // Created once when the class loads; clearProtocol and clearDeviceToken take their defaults
      // from it, and every parser and new builder starts from it.
      DEFAULT_INSTANCE = new LoginRequest();
      // Made immutable so that the instance shared by all these paths cannot be changed through
      // them.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static LoginRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Set lazily by GET_PARSER; volatile so a parser published by one thread is fully visible to
     * every other thread.
     */
    private static volatile com.google.protobuf.Parser<LoginRequest> PARSER;

    public static com.google.protobuf.Parser<LoginRequest> parser() {
      // Goes through GET_PARSER, so the first call anywhere creates the shared parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Adds no accessors because LoginResponse carries no fields.
   */
  public interface LoginResponseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.LoginResponse)
      com.google.protobuf.MessageLiteOrBuilder {

  }

  /**
   * Protobuf type {@code im.LoginResponse}
   */
  public static final class LoginResponse extends
      com.google.protobuf.GeneratedMessageLite<
          LoginResponse, LoginResponse.Builder> implements
      // @@protoc_insertion_point(message_implements:im.LoginResponse)
      LoginResponseOrBuilder {
    /**
     * Nothing to set up, because the message has no fields.
     */
    private LoginResponse() {
    }
    /**
     * Writes nothing; an encoded LoginResponse is an empty byte sequence.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
    }

    /**
     * Always comes to 0; the -1 check and the cache follow the same rule as the messages with
     * fields.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Any well-formed input parses to an empty LoginResponse, since the tag loop skips every field
     * it meets.
     */
    public static LoginResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LoginResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LoginResponse parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LoginResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LoginResponse parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LoginResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LoginResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LoginResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * A zero length prefix, with no bytes after it, reads as one complete LoginResponse.
     */
    public static LoginResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(LoginResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.LoginResponse}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          LoginResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.LoginResponse)
        LoginResponseOrBuilder {
      // Construct using im.LoginResponse.newBuilder()
      private Builder() {
        // The Builder has no setters, so build() always yields a message equal to the default
        // instance.
        super(DEFAULT_INSTANCE);
      }

      // @@protoc_insertion_point(builder_scope:im.LoginResponse)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new LoginResponse();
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
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          LoginResponse other = (LoginResponse) arg1;
          // No fields to compare or merge, so the visit changes nothing.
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
                default: {
                  // Each field in the input is skipped, so any content sent with a LoginResponse
                  // is read past and dropped.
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
          // Reached after the parse as well; with no fields, the parsed instance and this default
          // hold the same content.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<LoginResponse> parser = PARSER;
          if (parser == null) {
            // Same double-checked parser creation as in LoginRequest, guarded by the LoginResponse
            // class lock.
            synchronized (LoginResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<LoginResponse>(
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


    // @@protoc_insertion_point(class_scope:im.LoginResponse)
    private static final LoginResponse DEFAULT_INSTANCE;
    static {
      // The shared empty instance that parsing and newBuilder start from.
      DEFAULT_INSTANCE = new LoginResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static LoginResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LoginResponse> PARSER;

    public static com.google.protobuf.Parser<LoginResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of a paging request made of an offset and a count.
   */
  public interface RangeRequestOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.RangeRequest)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int32 startOffset = 1;</code>
     */
    int getStartOffset();

    /**
     * <code>int32 count = 2;</code>
     */
    int getCount();

  }

  /**
   * Protobuf type {@code im.RangeRequest}
   */
  public static final class RangeRequest extends
      com.google.protobuf.GeneratedMessageLite<
          RangeRequest, RangeRequest.Builder> implements
      // @@protoc_insertion_point(message_implements:im.RangeRequest)
      RangeRequestOrBuilder {
    /**
     * Both fields start at 0 from the Java defaults, which are also the proto defaults, so nothing
     * needs setting.
     */
    private RangeRequest() {
    }
    /**
     * Varint field 1, tag 8.
     */
    public static final int START_OFFSET_FIELD_NUMBER = 1;
    /**
     * Any int32 value, negatives included, is stored and encoded as given.
     */
    private int startOffset_;
    /**
     * <code>int32 startOffset = 1;</code>
     */
    @java.lang.Override
    public int getStartOffset() {
      return startOffset_;
    }
    /**
     * <code>int32 startOffset = 1;</code>
     */
    private void setStartOffset(int value) {
      
      startOffset_ = value;
    }
    /**
     * <code>int32 startOffset = 1;</code>
     */
    private void clearStartOffset() {
      
      startOffset_ = 0;
    }

    /**
     * Varint field 2, tag 2<<3|0 = 16.
     */
    public static final int COUNT_FIELD_NUMBER = 2;
    private int count_;
    /**
     * <code>int32 count = 2;</code>
     */
    @java.lang.Override
    public int getCount() {
      return count_;
    }
    /**
     * <code>int32 count = 2;</code>
     */
    private void setCount(int value) {
      
      // Stores the count without limits; 0 makes the field absent on the wire.
      count_ = value;
    }
    /**
     * <code>int32 count = 2;</code>
     */
    private void clearCount() {
      
      count_ = 0;
    }

    /**
     * A request with startOffset 0 writes only count, because on the wire an offset of 0 and an
     * absent offset look the same.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (startOffset_ != 0) {
        // writeInt32 sign-extends negative values, so a startOffset of -1 costs 10 value bytes
        // plus the tag byte.
        output.writeInt32(1, startOffset_);
      }
      if (count_ != 0) {
        output.writeInt32(2, count_);
      }
    }

    /**
     * Example: startOffset 20 and count 50 each take 1 tag byte and 1 value byte, 4 bytes in
     * total; startOffset 200 needs a two-byte varint, which makes 3 + 2 = 5.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (startOffset_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, startOffset_);
      }
      if (count_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, count_);
      }
      // Cached for later calls; as in LoginRequest, the cache holds only while the two fields stay
      // unchanged.
      memoizedSerializedSize = size;
      return size;
    }

    public static RangeRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RangeRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RangeRequest parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RangeRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RangeRequest parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RangeRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RangeRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RangeRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RangeRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(RangeRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.RangeRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RangeRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.RangeRequest)
        RangeRequestOrBuilder {
      // Construct using im.RangeRequest.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>int32 startOffset = 1;</code>
       */
      @java.lang.Override
      public int getStartOffset() {
        return instance.getStartOffset();
      }
      /**
       * <code>int32 startOffset = 1;</code>
       */
      public Builder setStartOffset(int value) {
        copyOnWrite();
        // Writes into the Builder's own copy, made by copyOnWrite just above.
        instance.setStartOffset(value);
        return this;
      }
      /**
       * <code>int32 startOffset = 1;</code>
       */
      public Builder clearStartOffset() {
        copyOnWrite();
        instance.clearStartOffset();
        return this;
      }

      /**
       * <code>int32 count = 2;</code>
       */
      @java.lang.Override
      public int getCount() {
        return instance.getCount();
      }
      /**
       * <code>int32 count = 2;</code>
       */
      public Builder setCount(int value) {
        copyOnWrite();
        instance.setCount(value);
        return this;
      }
      /**
       * <code>int32 count = 2;</code>
       */
      public Builder clearCount() {
        copyOnWrite();
        instance.clearCount();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.RangeRequest)
    }
    /**
     * Same dispatch as LoginRequest.dynamicMethod, applied to the two int32 fields.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RangeRequest();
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
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          RangeRequest other = (RangeRequest) arg1;
          // visitInt takes the other value only when it is non-zero, so merging in a request with
          // count 0 keeps this request's count.
          startOffset_ = visitor.visitInt(startOffset_ != 0, startOffset_,
              other.startOffset_ != 0, other.startOffset_);
          count_ = visitor.visitInt(count_ != 0, count_,
              other.count_ != 0, other.count_);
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
                case 8: {

                  // Tag 8, startOffset; readInt32 reads a varint and keeps its low 32 bits, so a
                  // 10-byte negative comes back as the same int.
                  startOffset_ = input.readInt32();
                  break;
                }
                case 16: {

                  // Tag 16, count; a repeated occurrence overwrites the earlier value.
                  count_ = input.readInt32();
                  break;
                }
                default: {
                  // Any other tag is skipped and dropped, as in the other messages.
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
          com.google.protobuf.Parser<RangeRequest> parser = PARSER;
          if (parser == null) {
            // Lock on RangeRequest.class, so parser creation for this type does not contend with
            // the other messages.
            synchronized (RangeRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<RangeRequest>(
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


    // @@protoc_insertion_point(class_scope:im.RangeRequest)
    private static final RangeRequest DEFAULT_INSTANCE;
    static {
      // Default instance with offset 0 and count 0, shared by parsing and newBuilder.
      DEFAULT_INSTANCE = new RangeRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static RangeRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<RangeRequest> PARSER;

    public static com.google.protobuf.Parser<RangeRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of one page of conversation items together with the syncCount number.
   */
  public interface RangeResponseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.RangeResponse)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated Item session = 1;</code>
     */
    java.util.List<im.ImConversation.ConversationList.Item> 
        getSessionList();
    /**
     * <code>repeated Item session = 1;</code>
     */
    im.ImConversation.ConversationList.Item getSession(int index);
    /**
     * <code>repeated Item session = 1;</code>
     */
    int getSessionCount();

    /**
     * <code>int32 syncCount = 2;</code>
     */
    int getSyncCount();

  }

  /**
   * Protobuf type {@code im.RangeResponse}
   */
  public static final class RangeResponse extends
      com.google.protobuf.GeneratedMessageLite<
          RangeResponse, RangeResponse.Builder> implements
      // @@protoc_insertion_point(message_implements:im.RangeResponse)
      RangeResponseOrBuilder {
    private RangeResponse() {
      // Starts with the shared empty list, which is not modifiable; the first add goes through
      // ensureSessionIsMutable or the parse path to get a list that can grow.
      session_ = emptyProtobufList();
    }
    /**
     * Field 1 holds embedded messages (wire type 2), giving tag 1<<3|2 = 10; it appears once per
     * item, any number of times.
     */
    public static final int SESSION_FIELD_NUMBER = 1;
    /**
     * Holds the items in wire order; a ProtobufList so it can be frozen when the message is made
     * immutable.
     */
    private com.google.protobuf.Internal.ProtobufList<im.ImConversation.ConversationList.Item> session_;
    /**
     * <code>repeated Item session = 1;</code>
     */
    @java.lang.Override
    public java.util.List<im.ImConversation.ConversationList.Item> getSessionList() {
      // Returns the live list, not a copy; once the message is built the list refuses changes, so
      // callers cannot alter a built response through it.
      return session_;
    }
    /**
     * <code>repeated Item session = 1;</code>
     */
    public java.util.List<? extends im.ImConversation.ConversationList.ItemOrBuilder> 
        getSessionOrBuilderList() {
      // The same list seen through the ItemOrBuilder type; it is read-only in the same way.
      return session_;
    }
    /**
     * <code>repeated Item session = 1;</code>
     */
    @java.lang.Override
    public int getSessionCount() {
      return session_.size();
    }
    /**
     * <code>repeated Item session = 1;</code>
     */
    @java.lang.Override
    public im.ImConversation.ConversationList.Item getSession(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to getSessionCount()-1.
      return session_.get(index);
    }
    /**
     * Replaces a frozen or shared list with a modifiable copy; every mutator below calls it first,
     * so the empty default list and the lists of built messages are not changed in place.
     */
    private void ensureSessionIsMutable() {
      if (!session_.isModifiable()) {
        session_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(session_);
       }
    }
    /**
     * <code>repeated Item session = 1;</code>
     */
    private void setSession(
        int index, im.ImConversation.ConversationList.Item value) {
      // Null items are refused; set only replaces an item, so the index must already exist.
      Objects.requireNonNull(value);
      ensureSessionIsMutable();
      session_.set(index, value);
    }
    /**
     * <code>repeated Item session = 1;</code>
     */
    private void addSession(im.ImConversation.ConversationList.Item value) {
      // Null items are refused before the list is touched, so a failed add leaves the list as it
      // was.
      Objects.requireNonNull(value);
      ensureSessionIsMutable();
      session_.add(value);
    }
    /**
     * <code>repeated Item session = 1;</code>
     */
    private void addAllSession(
        java.lang.Iterable<? extends im.ImConversation.ConversationList.Item> values) {
      // Appends in iteration order after the items already present, rather than replacing them.
      ensureSessionIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, session_);
    }
    /**
     * <code>repeated Item session = 1;</code>
     */
    private void clearSession() {
      // Swaps in the shared empty list instead of clearing the old one, which may be frozen.
      session_ = emptyProtobufList();
    }

    /**
     * Varint field 2, tag 16.
     */
    public static final int SYNC_COUNT_FIELD_NUMBER = 2;
    /**
     * A plain int32 the message carries beside the page; 0 is treated as absent on the wire.
     */
    private int syncCount_;
    /**
     * <code>int32 syncCount = 2;</code>
     */
    @java.lang.Override
    public int getSyncCount() {
      return syncCount_;
    }
    /**
     * <code>int32 syncCount = 2;</code>
     */
    private void setSyncCount(int value) {
      
      syncCount_ = value;
    }
    /**
     * <code>int32 syncCount = 2;</code>
     */
    private void clearSyncCount() {
      
      syncCount_ = 0;
    }

    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Writes each item as its own field-1 record in list order, so the receiver rebuilds the
      // same order; an empty list writes nothing.
      for (int i = 0; i < session_.size(); i++) {
        output.writeMessage(1, session_.get(i));
      }
      if (syncCount_ != 0) {
        output.writeInt32(2, syncCount_);
      }
    }

    /**
     * Sums one record per item plus syncCount, and caches the total like the other messages.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < session_.size(); i++) {
        // computeMessageSize counts the tag, the varint length and the item's own size; a 20-byte
        // item takes 1 + 1 + 20 = 22.
        size += CodedOutputStream
          .computeMessageSize(1, session_.get(i));
      }
      if (syncCount_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, syncCount_);
      }
      // Example: two 20-byte items and syncCount 5 give 22 + 22 + 2 = 46.
      memoizedSerializedSize = size;
      return size;
    }

    public static RangeResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RangeResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RangeResponse parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RangeResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RangeResponse parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RangeResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RangeResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RangeResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RangeResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(RangeResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.RangeResponse}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RangeResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.RangeResponse)
        RangeResponseOrBuilder {
      // Construct using im.RangeResponse.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>repeated Item session = 1;</code>
       */
      @java.lang.Override
      public java.util.List<im.ImConversation.ConversationList.Item> getSessionList() {
        // Wrapped as unmodifiable because the instance's list may still be modifiable while
        // building; changes must go through the Builder so copyOnWrite runs first.
        return java.util.Collections.unmodifiableList(
            instance.getSessionList());
      }
      /**
       * <code>repeated Item session = 1;</code>
       */
      @java.lang.Override
      public int getSessionCount() {
        return instance.getSessionCount();
      }
      /**
       * <code>repeated Item session = 1;</code>
       */
      @java.lang.Override
      public im.ImConversation.ConversationList.Item getSession(int index) {
        return instance.getSession(index);
      }
      /**
       * <code>repeated Item session = 1;</code>
       */
      public Builder setSession(
          int index, im.ImConversation.ConversationList.Item value) {
        copyOnWrite();
        // Replaces the item at index in the Builder's copy; the index must be below
        // getSessionCount().
        instance.setSession(index, value);
        return this;
      }
      /**
       * <code>repeated Item session = 1;</code>
       */
      public Builder addSession(im.ImConversation.ConversationList.Item value) {
        copyOnWrite();
        // Appends to the Builder's copy, after copyOnWrite has separated it from any message
        // already built.
        instance.addSession(value);
        return this;
      }
      /**
       * <code>repeated Item session = 1;</code>
       */
      public Builder addSession(
          im.ImConversation.ConversationList.Item.Builder builderForValue) {
        copyOnWrite();
        // build() runs on builderForValue now, so later changes to that builder do not reach the
        // stored item.
        instance.addSession(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated Item session = 1;</code>
       */
      public Builder addAllSession(
          java.lang.Iterable<? extends im.ImConversation.ConversationList.Item> values) {
        copyOnWrite();
        // Appends every element of values after the existing items, in iteration order.
        instance.addAllSession(values);
        return this;
      }
      /**
       * <code>repeated Item session = 1;</code>
       */
      public Builder clearSession() {
        copyOnWrite();
        // Resets to the shared empty list; setSyncCount is unaffected.
        instance.clearSession();
        return this;
      }

      /**
       * <code>int32 syncCount = 2;</code>
       */
      @java.lang.Override
      public int getSyncCount() {
        return instance.getSyncCount();
      }
      /**
       * <code>int32 syncCount = 2;</code>
       */
      public Builder setSyncCount(int value) {
        copyOnWrite();
        // Stores the value in the Builder's copy; 0 means the field is not written.
        instance.setSyncCount(value);
        return this;
      }
      /**
       * <code>int32 syncCount = 2;</code>
       */
      public Builder clearSyncCount() {
        copyOnWrite();
        instance.clearSyncCount();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.RangeResponse)
    }
    /**
     * Same dispatch as in LoginRequest, with list handling added for freezing, merging and parsing
     * the items.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RangeResponse();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // The one message here with state to freeze: the item list is made immutable so a built
          // RangeResponse cannot gain or lose items.
          session_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          RangeResponse other = (RangeResponse) arg1;
          // visitList for a merge appends the other message's items after this message's items
          // instead of replacing them.
          session_= visitor.visitList(session_, other.session_);
          // syncCount merges like any scalar: a non-zero value from the other message replaces
          // this one.
          syncCount_ = visitor.visitInt(syncCount_ != 0, syncCount_,
              other.syncCount_ != 0, other.syncCount_);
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
                // Tag 10, one session item; each occurrence appends, so items keep their wire
                // order.
                case 10: {
                  // The list may still be the shared empty list or a frozen one, so it is copied
                  // before the first add.
                  if (!session_.isModifiable()) {
                    session_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(session_);
                  }
                  session_.add(
                      input.readMessage(im.ImConversation.ConversationList.Item.parser(), extensionRegistry));
                  break;
                }
                case 16: {

                  // Tag 16, syncCount; a later occurrence overwrites an earlier one.
                  syncCount_ = input.readInt32();
                  break;
                }
                default: {
                  // Other tags are skipped and not kept.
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
          com.google.protobuf.Parser<RangeResponse> parser = PARSER;
          if (parser == null) {
            synchronized (RangeResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<RangeResponse>(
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


    // @@protoc_insertion_point(class_scope:im.RangeResponse)
    private static final RangeResponse DEFAULT_INSTANCE;
    static {
      // Default instance with an empty item list and syncCount 0.
      DEFAULT_INSTANCE = new RangeResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static RangeResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<RangeResponse> PARSER;

    public static com.google.protobuf.Parser<RangeResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of a request naming a recipient, a sequence number and a reception kind.
   */
  public interface SendRequestOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.SendRequest)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string recipientId = 1;</code>
     */
    java.lang.String getRecipientId();
    /**
     * <code>string recipientId = 1;</code>
     */
    com.google.protobuf.ByteString
        getRecipientIdBytes();

    /**
     * <code>int64 sequence = 2;</code>
     */
    long getSequence();

    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    int getReceptionValue();
    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    im.IMPacket.RECEPTION getReception();

  }

  /**
   * Protobuf type {@code im.SendRequest}
   */
  public static final class SendRequest extends
      com.google.protobuf.GeneratedMessageLite<
          SendRequest, SendRequest.Builder> implements
      // @@protoc_insertion_point(message_implements:im.SendRequest)
      SendRequestOrBuilder {
    /**
     * recipientId_ starts as "" so the isEmpty checks work; the long and enum fields start at
     * their zero defaults.
     */
    private SendRequest() {
      recipientId_ = "";
    }
    /**
     * String field 1, tag 10.
     */
    public static final int RECIPIENT_ID_FIELD_NUMBER = 1;
    private java.lang.String recipientId_;
    /**
     * <code>string recipientId = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getRecipientId() {
      return recipientId_;
    }
    /**
     * <code>string recipientId = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getRecipientIdBytes() {
      // Encodes recipientId_ to UTF-8 on every call and returns a new ByteString each time.
      return com.google.protobuf.ByteString.copyFromUtf8(recipientId_);
    }
    /**
     * <code>string recipientId = 1;</code>
     */
    private void setRecipientId(
        java.lang.String value) {
      Objects.requireNonNull(value);
      
      recipientId_ = value;
    }
    /**
     * <code>string recipientId = 1;</code>
     */
    private void clearRecipientId() {
      
      recipientId_ = getDefaultInstance().getRecipientId();
    }
    /**
     * <code>string recipientId = 1;</code>
     */
    private void setRecipientIdBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Bytes must be valid UTF-8, matching what readStringRequireUtf8 accepts on the receiving
      // side.
      checkByteStringIsUtf8(value);
      
      recipientId_ = value.toStringUtf8();
    }

    /**
     * Varint field 2, tag 16, carrying a signed 64-bit value.
     */
    public static final int SEQUENCE_FIELD_NUMBER = 2;
    /**
     * A sequence of 0 cannot be told apart from an unset one on the wire.
     */
    private long sequence_;
    /**
     * <code>int64 sequence = 2;</code>
     */
    @java.lang.Override
    public long getSequence() {
      return sequence_;
    }
    /**
     * <code>int64 sequence = 2;</code>
     */
    private void setSequence(long value) {
      
      sequence_ = value;
    }
    /**
     * <code>int64 sequence = 2;</code>
     */
    private void clearSequence() {
      
      sequence_ = 0L;
    }

    /**
     * Enum field 3 as a varint, tag 3<<3|0 = 24.
     */
    public static final int RECEPTION_FIELD_NUMBER = 3;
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
      im.IMPacket.RECEPTION result = im.IMPacket.RECEPTION.forNumber(reception_);
      // Numbers with no RECEPTION constant come back as UNRECOGNIZED; getReceptionValue returns
      // the raw number.
      return result == null ? im.IMPacket.RECEPTION.UNRECOGNIZED : result;
    }
    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    private void setReceptionValue(int value) {
        // Accepts any int, including numbers RECEPTION has no constant for.
        reception_ = value;
    }
    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    private void setReception(im.IMPacket.RECEPTION value) {
      Objects.requireNonNull(value);
      reception_ = value.getNumber();
      
    }
    /**
     * <code>.im.RECEPTION reception = 3;</code>
     */
    private void clearReception() {
      
      reception_ = 0;
    }

    /**
     * Writes recipientId, sequence and reception in that order, each only when non-default.
     * QueryRequest has the same three names with sequence and reception on fields 3 and 2, so
     * bytes of one type parsed as the other put those two values in each other's fields.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!recipientId_.isEmpty()) {
        output.writeString(1, getRecipientId());
      }
      if (sequence_ != 0L) {
        // writeInt64 uses a plain varint, so a negative sequence costs 10 value bytes.
        output.writeInt64(2, sequence_);
      }
      if (reception_ != 0) {
        output.writeEnum(3, reception_);
      }
    }

    /**
     * Example: recipientId "u1" (1 + 1 + 2 = 4), sequence 300 (1 tag + 2 varint bytes = 3) and
     * reception 1 (2) make 9 bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!recipientId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getRecipientId());
      }
      if (sequence_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(2, sequence_);
      }
      if (reception_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(3, reception_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static SendRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SendRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SendRequest parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SendRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SendRequest parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SendRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SendRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SendRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SendRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SendRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.SendRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SendRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.SendRequest)
        SendRequestOrBuilder {
      // Construct using im.SendRequest.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>string recipientId = 1;</code>
       */
      @java.lang.Override
      public java.lang.String getRecipientId() {
        return instance.getRecipientId();
      }
      /**
       * <code>string recipientId = 1;</code>
       */
      public Builder setRecipientId(java.lang.String value) {
        copyOnWrite();
        // A null id throws from the instance setter before recipientId_ changes.
        instance.setRecipientId(value);
        return this;
      }
      /**
       * <code>string recipientId = 1;</code>
       */
      public Builder clearRecipientId() {
        copyOnWrite();
        instance.clearRecipientId();
        return this;
      }
      /**
       * <code>string recipientId = 1;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getRecipientIdBytes() {
        return instance.getRecipientIdBytes();
      }
      /**
       * <code>string recipientId = 1;</code>
       */
      public Builder setRecipientIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRecipientIdBytes(value);
        return this;
      }

      /**
       * <code>int64 sequence = 2;</code>
       */
      @java.lang.Override
      public long getSequence() {
        return instance.getSequence();
      }
      /**
       * <code>int64 sequence = 2;</code>
       */
      public Builder setSequence(long value) {
        copyOnWrite();
        // Any long is stored, negatives included.
        instance.setSequence(value);
        return this;
      }
      /**
       * <code>int64 sequence = 2;</code>
       */
      public Builder clearSequence() {
        copyOnWrite();
        instance.clearSequence();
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
        // Lets a caller set a number that RECEPTION has no constant for.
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

      // @@protoc_insertion_point(builder_scope:im.SendRequest)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SendRequest();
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
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          SendRequest other = (SendRequest) arg1;
          // The other message's recipientId replaces this one only when it is non-empty.
          recipientId_ = visitor.visitString(!recipientId_.isEmpty(), recipientId_,
              !other.recipientId_.isEmpty(), other.recipientId_);
          // visitLong uses the same rule: a non-zero sequence from the other message wins.
          sequence_ = visitor.visitLong(sequence_ != 0L, sequence_,
              other.sequence_ != 0L, other.sequence_);
          reception_ = visitor.visitInt(reception_ != 0, reception_,    other.reception_ != 0, other.reception_);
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
                // Tag 10, recipientId, checked for valid UTF-8 as it is read.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  recipientId_ = s;
                  break;
                }
                case 16: {

                  // Tag 16, sequence, read as a 64-bit varint.
                  sequence_ = input.readInt64();
                  break;
                }
                case 24: {
                  // Tag 24, reception, kept as the raw number.
                  int rawValue = input.readEnum();

                  reception_ = rawValue;
                  break;
                }
                default: {
                  // Other tags are skipped and not kept, as in the other messages.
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
          com.google.protobuf.Parser<SendRequest> parser = PARSER;
          if (parser == null) {
            // Parser creation for SendRequest is guarded by its own class lock.
            synchronized (SendRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SendRequest>(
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


    // @@protoc_insertion_point(class_scope:im.SendRequest)
    private static final SendRequest DEFAULT_INSTANCE;
    static {
      // Default instance with an empty recipientId, sequence 0 and reception 0.
      DEFAULT_INSTANCE = new SendRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SendRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SendRequest> PARSER;

    public static com.google.protobuf.Parser<SendRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view with the same three values as SendRequest, numbered differently on the wire.
   */
  public interface QueryRequestOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.QueryRequest)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string recipientId = 1;</code>
     */
    java.lang.String getRecipientId();
    /**
     * <code>string recipientId = 1;</code>
     */
    com.google.protobuf.ByteString
        getRecipientIdBytes();

    /**
     * <code>.im.RECEPTION reception = 2;</code>
     */
    int getReceptionValue();
    /**
     * <code>.im.RECEPTION reception = 2;</code>
     */
    im.IMPacket.RECEPTION getReception();

    /**
     * <code>int64 sequence = 3;</code>
     */
    long getSequence();

  }

  /**
   * Protobuf type {@code im.QueryRequest}
   */
  public static final class QueryRequest extends
      com.google.protobuf.GeneratedMessageLite<
          QueryRequest, QueryRequest.Builder> implements
      // @@protoc_insertion_point(message_implements:im.QueryRequest)
      QueryRequestOrBuilder {
    /**
     * recipientId_ starts as "" so the presence checks can call isEmpty.
     */
    private QueryRequest() {
      recipientId_ = "";
    }
    /**
     * String field 1, tag 10.
     */
    public static final int RECIPIENT_ID_FIELD_NUMBER = 1;
    private java.lang.String recipientId_;
    /**
     * <code>string recipientId = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getRecipientId() {
      return recipientId_;
    }
    /**
     * <code>string recipientId = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getRecipientIdBytes() {
      // Encodes recipientId_ to UTF-8 anew on every call.
      return com.google.protobuf.ByteString.copyFromUtf8(recipientId_);
    }
    /**
     * <code>string recipientId = 1;</code>
     */
    private void setRecipientId(
        java.lang.String value) {
      Objects.requireNonNull(value);
      
      recipientId_ = value;
    }
    /**
     * <code>string recipientId = 1;</code>
     */
    private void clearRecipientId() {
      
      recipientId_ = getDefaultInstance().getRecipientId();
    }
    /**
     * <code>string recipientId = 1;</code>
     */
    private void setRecipientIdBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Bytes must be valid UTF-8, matching what the parse loop accepts.
      checkByteStringIsUtf8(value);
      
      recipientId_ = value.toStringUtf8();
    }

    /**
     * Enum field 2 as a varint, tag 16, where SendRequest puts its sequence.
     */
    public static final int RECEPTION_FIELD_NUMBER = 2;
    private int reception_;
    /**
     * <code>.im.RECEPTION reception = 2;</code>
     */
    @java.lang.Override
    public int getReceptionValue() {
      return reception_;
    }
    /**
     * <code>.im.RECEPTION reception = 2;</code>
     */
    @java.lang.Override
    public im.IMPacket.RECEPTION getReception() {
      im.IMPacket.RECEPTION result = im.IMPacket.RECEPTION.forNumber(reception_);
      // UNRECOGNIZED covers numbers that have no RECEPTION constant; the raw number stays
      // available through getReceptionValue.
      return result == null ? im.IMPacket.RECEPTION.UNRECOGNIZED : result;
    }
    /**
     * <code>.im.RECEPTION reception = 2;</code>
     */
    private void setReceptionValue(int value) {
        reception_ = value;
    }
    /**
     * <code>.im.RECEPTION reception = 2;</code>
     */
    private void setReception(im.IMPacket.RECEPTION value) {
      Objects.requireNonNull(value);
      reception_ = value.getNumber();
      
    }
    /**
     * <code>.im.RECEPTION reception = 2;</code>
     */
    private void clearReception() {
      
      reception_ = 0;
    }

    /**
     * Varint field 3, tag 24, carrying a signed 64-bit sequence.
     */
    public static final int SEQUENCE_FIELD_NUMBER = 3;
    private long sequence_;
    /**
     * <code>int64 sequence = 3;</code>
     */
    @java.lang.Override
    public long getSequence() {
      return sequence_;
    }
    /**
     * <code>int64 sequence = 3;</code>
     */
    private void setSequence(long value) {
      
      sequence_ = value;
    }
    /**
     * <code>int64 sequence = 3;</code>
     */
    private void clearSequence() {
      
      sequence_ = 0L;
    }

    /**
     * Field order here is recipientId, reception, sequence, following the field numbers 1, 2, 3.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!recipientId_.isEmpty()) {
        output.writeString(1, getRecipientId());
      }
      if (reception_ != 0) {
        output.writeEnum(2, reception_);
      }
      if (sequence_ != 0L) {
        output.writeInt64(3, sequence_);
      }
    }

    /**
     * Example: sequence -1 is sign-extended to 64 bits and takes 10 value bytes, so that field
     * alone counts 11; recipientId "ab" adds 4.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!recipientId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getRecipientId());
      }
      if (reception_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(2, reception_);
      }
      if (sequence_ != 0L) {
        // Counts the tag plus the varint of sequence_, from 1 value byte for 0 to 127 up to 10
        // bytes for negatives.
        size += CodedOutputStream
          .computeInt64Size(3, sequence_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static QueryRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QueryRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QueryRequest parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QueryRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QueryRequest parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QueryRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QueryRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QueryRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QueryRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(QueryRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.QueryRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          QueryRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.QueryRequest)
        QueryRequestOrBuilder {
      // Construct using im.QueryRequest.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>string recipientId = 1;</code>
       */
      @java.lang.Override
      public java.lang.String getRecipientId() {
        return instance.getRecipientId();
      }
      /**
       * <code>string recipientId = 1;</code>
       */
      public Builder setRecipientId(java.lang.String value) {
        copyOnWrite();
        instance.setRecipientId(value);
        return this;
      }
      /**
       * <code>string recipientId = 1;</code>
       */
      public Builder clearRecipientId() {
        copyOnWrite();
        instance.clearRecipientId();
        return this;
      }
      /**
       * <code>string recipientId = 1;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getRecipientIdBytes() {
        return instance.getRecipientIdBytes();
      }
      /**
       * <code>string recipientId = 1;</code>
       */
      public Builder setRecipientIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRecipientIdBytes(value);
        return this;
      }

      /**
       * <code>.im.RECEPTION reception = 2;</code>
       */
      @java.lang.Override
      public int getReceptionValue() {
        return instance.getReceptionValue();
      }
      /**
       * <code>.im.RECEPTION reception = 2;</code>
       */
      public Builder setReceptionValue(int value) {
        copyOnWrite();
        // Stores the raw number without checking it against RECEPTION.
        instance.setReceptionValue(value);
        return this;
      }
      /**
       * <code>.im.RECEPTION reception = 2;</code>
       */
      @java.lang.Override
      public im.IMPacket.RECEPTION getReception() {
        return instance.getReception();
      }
      /**
       * <code>.im.RECEPTION reception = 2;</code>
       */
      public Builder setReception(im.IMPacket.RECEPTION value) {
        copyOnWrite();
        instance.setReception(value);
        return this;
      }
      /**
       * <code>.im.RECEPTION reception = 2;</code>
       */
      public Builder clearReception() {
        copyOnWrite();
        instance.clearReception();
        return this;
      }

      /**
       * <code>int64 sequence = 3;</code>
       */
      @java.lang.Override
      public long getSequence() {
        return instance.getSequence();
      }
      /**
       * <code>int64 sequence = 3;</code>
       */
      public Builder setSequence(long value) {
        copyOnWrite();
        // Stores any long; 0 makes the field absent on the wire.
        instance.setSequence(value);
        return this;
      }
      /**
       * <code>int64 sequence = 3;</code>
       */
      public Builder clearSequence() {
        copyOnWrite();
        instance.clearSequence();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.QueryRequest)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new QueryRequest();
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
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          QueryRequest other = (QueryRequest) arg1;
          // Merge keeps this recipientId unless the other one is non-empty.
          recipientId_ = visitor.visitString(!recipientId_.isEmpty(), recipientId_,
              !other.recipientId_.isEmpty(), other.recipientId_);
          // Compares raw enum numbers, so a number with no constant still merges when it is
          // non-zero.
          reception_ = visitor.visitInt(reception_ != 0, reception_,    other.reception_ != 0, other.reception_);
          sequence_ = visitor.visitLong(sequence_ != 0L, sequence_,
              other.sequence_ != 0L, other.sequence_);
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
                case 10: {
                  String s = input.readStringRequireUtf8();

                  recipientId_ = s;
                  break;
                }
                // Tag 16 is reception here, whereas in SendRequest tag 16 is the sequence.
                case 16: {
                  int rawValue = input.readEnum();

                  reception_ = rawValue;
                  break;
                }
                // Tag 24 is the 64-bit sequence, read with readInt64.
                case 24: {

                  sequence_ = input.readInt64();
                  break;
                }
                default: {
                  // Unknown tags are skipped and dropped.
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
          com.google.protobuf.Parser<QueryRequest> parser = PARSER;
          if (parser == null) {
            synchronized (QueryRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<QueryRequest>(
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


    // @@protoc_insertion_point(class_scope:im.QueryRequest)
    private static final QueryRequest DEFAULT_INSTANCE;
    static {
      // Default instance with an empty recipientId, reception 0 and sequence 0.
      DEFAULT_INSTANCE = new QueryRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static QueryRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<QueryRequest> PARSER;

    public static com.google.protobuf.Parser<QueryRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of a reception kind, a text and a flag.
   */
  public interface ReadRequestOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.ReadRequest)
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
     * <code>string text = 2;</code>
     */
    java.lang.String getText();
    /**
     * <code>string text = 2;</code>
     */
    com.google.protobuf.ByteString
        getTextBytes();

    /**
     * <code>bool flag = 3;</code>
     */
    boolean getFlag();

  }

  /**
   * Protobuf type {@code im.ReadRequest}
   */
  public static final class ReadRequest extends
      com.google.protobuf.GeneratedMessageLite<
          ReadRequest, ReadRequest.Builder> implements
      // @@protoc_insertion_point(message_implements:im.ReadRequest)
      ReadRequestOrBuilder {
    /**
     * text_ starts as "" so the isEmpty checks hold; reception_ and flag_ start at 0 and false.
     */
    private ReadRequest() {
      text_ = "";
    }
    /**
     * Enum field 1 as a varint, tag 8.
     */
    public static final int RECEPTION_FIELD_NUMBER = 1;
    private int reception_;
    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    @java.lang.Override
    public int getReceptionValue() {
      return reception_;
    }
    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    @java.lang.Override
    public im.IMPacket.RECEPTION getReception() {
      im.IMPacket.RECEPTION result = im.IMPacket.RECEPTION.forNumber(reception_);
      // Numbers with no RECEPTION constant read as UNRECOGNIZED.
      return result == null ? im.IMPacket.RECEPTION.UNRECOGNIZED : result;
    }
    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    private void setReceptionValue(int value) {
        reception_ = value;
    }
    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    private void setReception(im.IMPacket.RECEPTION value) {
      Objects.requireNonNull(value);
      reception_ = value.getNumber();
      
    }
    /**
     * <code>.im.RECEPTION reception = 1;</code>
     */
    private void clearReception() {
      
      reception_ = 0;
    }

    /**
     * String field 2, tag 18.
     */
    public static final int TEXT_FIELD_NUMBER = 2;
    private java.lang.String text_;
    /**
     * <code>string text = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getText() {
      return text_;
    }
    /**
     * <code>string text = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTextBytes() {
      // Encodes text_ to UTF-8 on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(text_);
    }
    /**
     * <code>string text = 2;</code>
     */
    private void setText(
        java.lang.String value) {
      // Null text is refused before text_ changes.
      Objects.requireNonNull(value);
      
      text_ = value;
    }
    /**
     * <code>string text = 2;</code>
     */
    private void clearText() {
      
      text_ = getDefaultInstance().getText();
    }
    /**
     * <code>string text = 2;</code>
     */
    private void setTextBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // Rejects bytes that are not valid UTF-8 before storing them.
      checkByteStringIsUtf8(value);
      
      text_ = value.toStringUtf8();
    }

    /**
     * Varint field 3, tag 24; false counts as absent.
     */
    public static final int FLAG_FIELD_NUMBER = 3;
    private boolean flag_;
    /**
     * <code>bool flag = 3;</code>
     */
    @java.lang.Override
    public boolean getFlag() {
      return flag_;
    }
    /**
     * <code>bool flag = 3;</code>
     */
    private void setFlag(boolean value) {
      
      flag_ = value;
    }
    /**
     * <code>bool flag = 3;</code>
     */
    private void clearFlag() {
      
      flag_ = false;
    }

    /**
     * Writes reception, text and flag in field order, each only when non-default, so a ReadRequest
     * with flag false and empty text writes only the reception number.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (reception_ != 0) {
        output.writeEnum(1, reception_);
      }
      if (!text_.isEmpty()) {
        output.writeString(2, getText());
      }
      if (flag_ != false) {
        output.writeBool(3, flag_);
      }
    }

    /**
     * Example: reception 2 (2 bytes), text "hi" (1 + 1 + 2 = 4) and flag true (2) make 8 bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (reception_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(1, reception_);
      }
      if (!text_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getText());
      }
      // A true flag always costs 2 bytes: the tag and a single value byte.
      if (flag_ != false) {
        size += CodedOutputStream
          .computeBoolSize(3, flag_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static ReadRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ReadRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ReadRequest parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ReadRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ReadRequest parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ReadRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ReadRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ReadRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ReadRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ReadRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.ReadRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ReadRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.ReadRequest)
        ReadRequestOrBuilder {
      // Construct using im.ReadRequest.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>.im.RECEPTION reception = 1;</code>
       */
      @java.lang.Override
      public int getReceptionValue() {
        return instance.getReceptionValue();
      }
      /**
       * <code>.im.RECEPTION reception = 1;</code>
       */
      public Builder setReceptionValue(int value) {
        copyOnWrite();
        // Stores any raw number, known to RECEPTION or not.
        instance.setReceptionValue(value);
        return this;
      }
      /**
       * <code>.im.RECEPTION reception = 1;</code>
       */
      @java.lang.Override
      public im.IMPacket.RECEPTION getReception() {
        return instance.getReception();
      }
      /**
       * <code>.im.RECEPTION reception = 1;</code>
       */
      public Builder setReception(im.IMPacket.RECEPTION value) {
        copyOnWrite();
        instance.setReception(value);
        return this;
      }
      /**
       * <code>.im.RECEPTION reception = 1;</code>
       */
      public Builder clearReception() {
        copyOnWrite();
        instance.clearReception();
        return this;
      }

      /**
       * <code>string text = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getText() {
        return instance.getText();
      }
      /**
       * <code>string text = 2;</code>
       */
      public Builder setText(java.lang.String value) {
        copyOnWrite();
        // A null text throws from the instance setter.
        instance.setText(value);
        return this;
      }
      /**
       * <code>string text = 2;</code>
       */
      public Builder clearText() {
        copyOnWrite();
        instance.clearText();
        return this;
      }
      /**
       * <code>string text = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTextBytes() {
        return instance.getTextBytes();
      }
      /**
       * <code>string text = 2;</code>
       */
      public Builder setTextBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Invalid UTF-8 throws and leaves the previous text in place.
        instance.setTextBytes(value);
        return this;
      }

      /**
       * <code>bool flag = 3;</code>
       */
      @java.lang.Override
      public boolean getFlag() {
        return instance.getFlag();
      }
      /**
       * <code>bool flag = 3;</code>
       */
      public Builder setFlag(boolean value) {
        copyOnWrite();
        // Setting false is the same as clearing: neither one writes the field.
        instance.setFlag(value);
        return this;
      }
      /**
       * <code>bool flag = 3;</code>
       */
      public Builder clearFlag() {
        copyOnWrite();
        instance.clearFlag();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:im.ReadRequest)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ReadRequest();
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
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ReadRequest other = (ReadRequest) arg1;
          // A non-zero reception in the other message replaces this one.
          reception_ = visitor.visitInt(reception_ != 0, reception_,    other.reception_ != 0, other.reception_);
          text_ = visitor.visitString(!text_.isEmpty(), text_,
              !other.text_.isEmpty(), other.text_);
          // Merging in a message whose flag is false cannot turn a true flag off.
          flag_ = visitor.visitBoolean(flag_ != false, flag_,
              other.flag_ != false, other.flag_);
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
                // Tag 8, reception, kept as the raw number.
                case 8: {
                  int rawValue = input.readEnum();

                  reception_ = rawValue;
                  break;
                }
                // Tag 18, text, checked for UTF-8 as it is read.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  text_ = s;
                  break;
                }
                // Tag 24, flag; any non-zero varint reads as true.
                case 24: {

                  flag_ = input.readBool();
                  break;
                }
                default: {
                  // Unknown tags are skipped and dropped.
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
          com.google.protobuf.Parser<ReadRequest> parser = PARSER;
          if (parser == null) {
            synchronized (ReadRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ReadRequest>(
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


    // @@protoc_insertion_point(class_scope:im.ReadRequest)
    private static final ReadRequest DEFAULT_INSTANCE;
    static {
      // Default instance with reception 0, empty text and flag false.
      DEFAULT_INSTANCE = new ReadRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ReadRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ReadRequest> PARSER;

    public static com.google.protobuf.Parser<ReadRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Adds no accessors because PingResponse carries no fields.
   */
  public interface PingResponseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:im.PingResponse)
      com.google.protobuf.MessageLiteOrBuilder {

  }

  /**
   * Protobuf type {@code im.PingResponse}
   */
  public static final class PingResponse extends
      com.google.protobuf.GeneratedMessageLite<
          PingResponse, PingResponse.Builder> implements
      // @@protoc_insertion_point(message_implements:im.PingResponse)
      PingResponseOrBuilder {
    /**
     * Nothing to set up, because the message has no fields.
     */
    private PingResponse() {
    }
    /**
     * Writes nothing, so an encoded PingResponse is an empty byte sequence.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
    }

    /**
     * Always comes to 0 once computed.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Any well-formed input parses to an empty PingResponse, because every field is skipped.
     */
    public static PingResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PingResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PingResponse parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PingResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PingResponse parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PingResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PingResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PingResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * A zero length prefix alone reads as one complete PingResponse.
     */
    public static PingResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PingResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code im.PingResponse}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          PingResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:im.PingResponse)
        PingResponseOrBuilder {
      // Construct using im.PingResponse.newBuilder()
      private Builder() {
        // No setters exist, so build() yields a message equal to the default instance.
        super(DEFAULT_INSTANCE);
      }

      // @@protoc_insertion_point(builder_scope:im.PingResponse)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PingResponse();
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
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          PingResponse other = (PingResponse) arg1;
          // Nothing to merge: the visit returns this instance unchanged.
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
                default: {
                  // Every field is read past and dropped; the loop ends at the zero tag or at an
                  // end-group tag.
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
          com.google.protobuf.Parser<PingResponse> parser = PARSER;
          if (parser == null) {
            synchronized (PingResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<PingResponse>(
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


    // @@protoc_insertion_point(class_scope:im.PingResponse)
    private static final PingResponse DEFAULT_INSTANCE;
    static {
      // The shared empty instance that parsing and newBuilder start from.
      DEFAULT_INSTANCE = new PingResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static PingResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<PingResponse> PARSER;

    /**
     * The first call creates the shared parser through GET_PARSER; later calls return the same
     * one.
     */
    public static com.google.protobuf.Parser<PingResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  // @@protoc_insertion_point(outer_class_scope)
}
