/*
 * Receives Mars push messages and routes each one to the CommandHandler that declares its command
 * id. onPushMessage only queues the message. A background thread, started by the constructor,
 * takes messages in arrival order and posts each dispatch to the main looper, so handlers run one
 * at a time on the main thread.
 */
package com.ralsanex.imlib.core.push;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import sdk.mars.wrapper.remote.PushMessage;
import sdk.mars.wrapper.remote.PushMessageHandler;

public class PushReceiver implements PushMessageHandler {

    private LinkedBlockingQueue<PushMessage> queue = new LinkedBlockingQueue<>();
    private Thread thread;
    /**
     * Array order is dispatch priority: when several handlers share a command id, the earlier one
     * sees the message first.
     */
    private CommandHandler[] handlers = new CommandHandler[]{
            new ImNotificationHandler(),
            new NetworkStatsHandler(),
            new ConnectionStatusHandler(),
            new AuthResponseHandler()
    };

    public PushReceiver() {
        startReceiver();
    }

    private boolean containsCommand(int[] commands, int command) {
        for (int cmd : commands) {
            if (cmd == command) {
                return true;
            }
        }
        return false;
    }

    private final Runnable receiverLoop = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    PushMessage pushMessage = queue.take();
                    if (pushMessage != null) {
                        // Each dispatch is a separate main-thread post, so the receiver thread
                        // goes back to take without waiting for handlers.
                        new Handler(Looper.getMainLooper()).post(() -> dispatch(pushMessage));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // After an interrupt, the loop pauses 500 ms and then keeps taking messages.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                    }
                }
            }
        }

        private void dispatch(PushMessage pushMessage) {
            Log.d("received-push", "cmd:" + pushMessage.cmdId);
            for (CommandHandler handler : handlers) {
                if (containsCommand(handler.getCommandIds(), pushMessage.cmdId)) {
                    // A handler that returns false leaves the message for any later handler whose
                    // ids also match. True stops the search.
                    if (handler.handle(pushMessage)) {
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onPushMessage(PushMessage pushMessage) {
        queue.offer(pushMessage);
    }

    public List<Integer> getRegisteredCommandIds() {
        // Ids are de-duplicated in handler order, giving 10001, 10004, 10003, 10002, 10005, 20001,
        // 20006 for the current array.
        List<Integer> list = new ArrayList<Integer>();
        for (CommandHandler handler : handlers) {
            for (int commandId : handler.getCommandIds()) {
                if (!list.contains(commandId)) {
                    list.add(commandId);
                }
            }
        }
        return list;
    }

    public void startReceiver() {
        if (thread == null) {
            thread = new Thread(receiverLoop, "PUSH-RECEIVER");
            thread.start();
        }
    }
}
