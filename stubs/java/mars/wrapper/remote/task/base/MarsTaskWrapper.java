// Stand-in for the Mars sample wrapper's protobuf task wrapper (as the app names it); the same role as
// client.net.remote.task.core.BaseTask, under the name the tasks extend.
package mars.wrapper.remote.task.base;

import com.google.protobuf.GeneratedMessageLite;

import client.net.remote.task.core.BaseTask;

public abstract class MarsTaskWrapper<Req extends GeneratedMessageLite.Builder, Resp extends GeneratedMessageLite.Builder>
        extends BaseTask<Req, Resp> {

    public MarsTaskWrapper(Req request, Resp response) {
        super(request, response);
    }
}
