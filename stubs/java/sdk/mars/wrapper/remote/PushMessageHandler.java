// Stand-in for the Mars sample wrapper's push handler interface (as the app names it).
package sdk.mars.wrapper.remote;

public interface PushMessageHandler {

    void onPushMessage(PushMessage pushMessage);
}
