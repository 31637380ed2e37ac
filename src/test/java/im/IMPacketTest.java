/*
 * Serializes protobuf AuthPacket messages to bytes and parses them back. It checks that each field
 * set on the builder survives the round trip, and that an action number without an enum constant
 * keeps its number.
 */
package im;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import org.junit.Test;

/** The IM envelope as the library sends it to the IM server and reads it back. */
public class IMPacketTest {

    @Test
    public void authPacketRoundTrip() throws Exception {
        IMPacket.AuthPacket sent = IMPacket.AuthPacket.newBuilder()
                .setSequence(42L)
                .setAction(IMPacket.ACTION.MESSAGE_SEND_REQ)
                .setData(ByteString.copyFromUtf8("你好"))
                .setToken("token-1")
                .setUid("u100")
                .setExtra("{\"k\":1}")
                .build();

        IMPacket.AuthPacket read = IMPacket.AuthPacket.parseFrom(sent.toByteArray());

        assertEquals(42L, read.getSequence());
        assertEquals(IMPacket.ACTION.MESSAGE_SEND_REQ, read.getAction());
        // The bytes set through setData are read back with getData2 and decoded as UTF-8, so the
        // non-ASCII text is compared exactly.
        assertEquals("你好", read.getData2().toStringUtf8());
        assertEquals("token-1", read.getToken());
        assertEquals("u100", read.getUid());
        assertEquals("{\"k\":1}", read.getExtra());
    }

    @Test
    public void unknownActionKeepsItsNumber() throws Exception {
        // setActionValue writes the raw number, which lets the test send 999 even though no ACTION
        // constant exists for it.
        IMPacket.AuthPacket sent = IMPacket.AuthPacket.newBuilder().setActionValue(999).build();

        IMPacket.AuthPacket read = IMPacket.AuthPacket.parseFrom(sent.toByteArray());

        assertEquals(999, read.getActionValue());
        // Proto3 enums keep unknown numbers: the raw value stays readable, while the typed getter
        // returns UNRECOGNIZED.
        assertEquals(IMPacket.ACTION.UNRECOGNIZED, read.getAction());
    }
}
