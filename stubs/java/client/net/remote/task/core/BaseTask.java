// Stand-in for the Mars sample wrapper's task base (as the app names it): holds the request and response
// builders of one task; the in-process STN (StatReporter) encodes, runs and decodes it.
package client.net.remote.task.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import mars.wrapper.remote.task.TaskProperty;

public abstract class BaseTask<Req extends GeneratedMessageLite.Builder, Resp extends GeneratedMessageLite.Builder> {

    protected final Req request;
    protected final Resp response;

    public BaseTask(Req request, Resp response) {
        this.request = request;
        this.response = response;
    }

    public abstract void onPreEncode(Req request);

    public abstract void onPostDecode(Resp response);

    public abstract void onTaskEnd(int errType, int errCode);

    private TaskProperty property() {
        return getClass().getAnnotation(TaskProperty.class);
    }

    public int getActId() {
        TaskProperty property = property();
        return property == null ? 0 : property.actID();
    }

    public boolean isNeedAuth() {
        TaskProperty property = property();
        return property == null || property.needAuth();
    }

    /**
     * Fills the request through onPreEncode and returns its wire bytes.
     */
    public byte[] encode() {
        onPreEncode(request);
        return request.build().toByteArray();
    }

    /**
     * Parses a reply into a fresh response and hands it to onPostDecode.
     */
    public void decode(byte[] buffer) throws InvalidProtocolBufferException {
        response.clear();
        response.mergeFrom(buffer);
        onPostDecode(response);
    }
}
