// Stand-in for the Mars sample wrapper's service proxy (as the app names it) together with an in-process STN:
// no socket and no native code. Commands (4000x) open or close the long link to the replacement IM server
// (com.ralsanex.imservice.server.ImServer) and push the link status (20001) and the identify result (20006);
// each submitted task's AuthPacket is handed to that server on the STN thread and its DataPacket reply is
// decoded back into the task. The server's notifies reach the registered push handlers.
package mars.service.wrapper.core.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ralsanex.imservice.server.ImServer;
import com.ralsanex.imservice.wrapper.service.LinkConfigProvider;
import com.ralsanex.imservice.wrapper.service.MarsServiceNative;
import com.tencent.mars.app.AppLogic;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import client.net.remote.task.core.BaseTask;
import im.IMPacket;
import sdk.mars.wrapper.remote.PushMessage;
import sdk.mars.wrapper.remote.PushMessageHandler;

public class StatReporter {

    public static final Service service = new Service();

    private static final int CMD_DISCONNECT = 40001;
    private static final int CMD_CONNECT = 40002;
    private static final int CMD_RECONNECT = 40003;
    private static final int CMD_SWITCH_ACCOUNT = 40004;

    private static final int PUSH_CONNECTION_STATUS = 20001;
    private static final int PUSH_AUTH_RESULT = 20006;

    // Mars error types and codes the tasks understand (PacketTask.buildErrorResult)
    private static final int ERR_TYPE_SOCKET = 4;
    private static final int ERR_TYPE_ENDECODE = 7;
    private static final int ERR_CODE_NO_NET = -6;

    private static final Map<Integer, List<PushMessageHandler>> pushHandlers = new ConcurrentHashMap<>();
    private static final ExecutorService stn = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "stn");
        thread.setDaemon(true);
        return thread;
    });
    private static Context context;
    private static Handler callbackHandler;

    public static class Service {
        public AppLogic.AccountInfo accountInfo = new AppLogic.AccountInfo();
        private volatile boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static void init(Context context, Looper looper, String processName) {
        StatReporter.context = context;
        StatReporter.callbackHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        ImServer.getInstance().setPushListener(StatReporter::push);
    }

    public static void registerPushHandler(int cmdId, PushMessageHandler handler) {
        List<PushMessageHandler> handlers = pushHandlers.get(cmdId);
        if (handlers == null) {
            handlers = new CopyOnWriteArrayList<>();
            pushHandlers.put(cmdId, handlers);
        }
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    private static void push(int cmdId, byte[] buffer) {
        List<PushMessageHandler> handlers = pushHandlers.get(cmdId);
        if (handlers == null) {
            return;
        }
        for (PushMessageHandler handler : handlers) {
            handler.onPushMessage(new PushMessage(cmdId, buffer));
        }
    }

    private static void pushStatus(String status) {
        push(PUSH_CONNECTION_STATUS, status.getBytes(Charset.forName("UTF-8")));
    }

    public static void send(int cmd) {
        sendWithCallback(cmd, null);
    }

    public static void report(int cmd) {
        send(cmd);
    }

    /**
     * Runs the command on the STN thread. The callback (the command taken) is posted to the looper given to init
     * before the command runs, so it comes before the link status the command pushes.
     */
    public static void sendWithCallback(int cmd, Runnable callback) {
        stn.execute(() -> {
            if (callback != null) {
                handler().post(callback);
            }
            switch (cmd) {
                case CMD_DISCONNECT:
                    ImServer.getInstance().disconnect();
                    break;
                case CMD_CONNECT:
                case CMD_RECONNECT:
                case CMD_SWITCH_ACCOUNT:
                    connect();
                    break;
                default:
                    // 40005 (network changed) and others: the in-process link does not depend on the network
                    break;
            }
        });
    }

    private static Handler handler() {
        if (callbackHandler == null) {
            callbackHandler = new Handler(Looper.getMainLooper());
        }
        return callbackHandler;
    }

    /**
     * Opens the long link: connecting, then the identify step with the provider's auth buffer (a login
     * AuthPacket); once the server took it, connected (4) and then the identify result (20006), which the
     * client reads after the session that connected sets its user; or token failure (100).
     */
    private static void connect() {
        ImServer server = ImServer.getInstance();
        server.disconnect();
        pushStatus("3");
        push(PUSH_AUTH_RESULT, new byte[0]);
        Supplier<LinkConfigProvider> supplier = MarsServiceNative.getIdentifyTaskProvider();
        LinkConfigProvider provider = supplier == null ? null : supplier.get();
        byte[] authBuffer = provider != null && provider.isLoggedIn(context) ? provider.getAuthBuffer(context) : null;
        if (authBuffer == null) {
            // no account: the link is up without a session
            pushStatus("4");
            return;
        }
        byte[] reply;
        try {
            reply = server.handle(IMPacket.AuthPacket.parseFrom(authBuffer));
        } catch (InvalidProtocolBufferException e) {
            pushStatus("2");
            return;
        }
        byte[] accepted = provider.onIdentifyResponse(context, reply, null);
        if (accepted == null) {
            server.disconnect();
            pushStatus("2,100");
            return;
        }
        pushStatus("4");
        push(PUSH_AUTH_RESULT, accepted);
    }

    public static void submit(BaseTask task) {
        stn.execute(() -> run(task));
    }

    private static void run(BaseTask task) {
        byte[] reply;
        try {
            reply = ImServer.getInstance().handle(IMPacket.AuthPacket.parseFrom(task.encode()));
        } catch (InvalidProtocolBufferException e) {
            task.onTaskEnd(ERR_TYPE_ENDECODE, -1);
            return;
        }
        if (reply == null) {
            task.onTaskEnd(ERR_TYPE_SOCKET, ERR_CODE_NO_NET);
            return;
        }
        try {
            task.decode(reply);
        } catch (InvalidProtocolBufferException e) {
            task.onTaskEnd(ERR_TYPE_ENDECODE, -1);
            return;
        }
        task.onTaskEnd(0, 0);
    }
}
