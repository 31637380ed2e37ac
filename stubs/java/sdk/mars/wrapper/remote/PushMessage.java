// Stand-in for the Mars sample wrapper's push message (as the app names it).
package sdk.mars.wrapper.remote;

public class PushMessage {

    public int cmdId;
    public byte[] buffer;

    public PushMessage() {
    }

    public PushMessage(int cmdId, byte[] buffer) {
        this.cmdId = cmdId;
        this.buffer = buffer;
    }
}
