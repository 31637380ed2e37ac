// Stand-in for RongCloud IMLib 4.x (not served; its server cannot be had). The conversations and messages
// the server and the local database would keep live here, in-process: connect with a token, connection
// status, send and insert, history, delete, unread counts, pin to top and removal. A token names its user:
// "<userId>@<rest>" gives userId, any other non-empty token is the user id itself. Messages from other
// users reach the app through deliverIncomingMessage, the way the server's push would.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held only in memory, so every conversation and message is lost when the process ends. The
     * SDK keeps them in a local database across restarts.
     */
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final List<OnStoreChangedListener> storeListeners = new ArrayList<>();
    /**
     * Ids count up from 1 for the life of the process and are given only to messages whose type is
     * stored. The SDK's ids come from its database.
     */
    private int nextMessageId = 1;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener receiveMessageListener;

    public static RongIMClient getInstance() {
        return instance;
    }

    // ---- connection ----

    public static RongIMClient connect(String token, ConnectCallback callback) {
        instance.doConnect(token, callback);
        return instance;
    }

    private void doConnect(String token, ConnectCallback callback) {
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        // The connect result arrives on a later turn of the main looper, with no server round
        // trip. Until then the status reads CONNECTING.
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(token)) {
                setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                if (callback != null) {
                    callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                }
                return;
            }
            int at = token.indexOf('@');
            // Unlike the SDK, where the server checks the token and names the user, any non-empty
            // token is accepted here. "u1@abc" gives "u1", and a token that begins with '@' (at is
            // 0) becomes the user id as a whole.
            String userId = at > 0 ? token.substring(0, at) : token;
            synchronized (RongIMClient.this) {
                // Connecting as a different user drops the previous user's data outright.
                // Switching back later starts from an empty store, where the SDK would reopen that
                // user's database.
                if (currentUserId != null && !currentUserId.equals(userId)) {
                    conversations.clear();
                    messages.clear();
                }
                currentUserId = userId;
            }
            if (callback != null) {
                // This always reports success, since there is no database file to open.
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            }
            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) {
                callback.onSuccess(userId);
            }
            notifyStoreChanged();
        });
    }

    /**
     * Only the status changes, here and in disconnect; the store and the current user id stay as
     * they were.
     */
    public void logout() {
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        instance.connectionStatusListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Sets the status and tells the listener (the server dropping or kicking the link ends up here too). */
    public void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            runOnMain(() -> connectionStatusListener.onChanged(newStatus));
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        instance.receiveMessageListener = listener;
    }

    // ---- store ----

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content != null ? content.getClass().getAnnotation(MessageTag.class) : null;
        return tag != null ? tag.flag() : MessageTag.ISCOUNTED;
    }

    /** Stores a message (when its type is persisted) and updates its conversation. */
    private synchronized Message store(Message message) {
        int flag = flagOf(message.getContent());
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return message;
        }
        message.setMessageId(nextMessageId++);
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        list.add(message);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = Conversation.obtain(message.getConversationType(), message.getTargetId(), null);
            conversations.put(key, conversation);
        }
        conversation.setLatestMessage(message.getContent());
        conversation.setLatestMessageId(message.getMessageId());
        conversation.setObjectName(message.getObjectName());
        conversation.setSenderUserId(message.getSenderUserId());
        conversation.setSentTime(message.getSentTime());
        conversation.setReceivedTime(message.getReceivedTime());
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                && !message.getReceivedStatus().isRead() && (flag & 2) != 0) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        return message;
    }

    private synchronized void refreshLatest(String key) {
        Conversation conversation = conversations.get(key);
        List<Message> list = messages.get(key);
        if (conversation == null) {
            return;
        }
        Message latest = list == null || list.isEmpty() ? null : list.get(list.size() - 1);
        conversation.setLatestMessage(latest != null ? latest.getContent() : null);
        conversation.setLatestMessageId(latest != null ? latest.getMessageId() : 0);
        conversation.setObjectName(latest != null ? latest.getObjectName() : null);
        int unread = 0;
        if (list != null) {
            for (Message message : list) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && !message.getReceivedStatus().isRead() && (flagOf(message.getContent()) & 2) != 0) {
                    unread++;
                }
            }
        }
        conversation.setUnreadMessageCount(unread);
    }

    private Message newMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        long now = System.currentTimeMillis();
        message.setSentTime(now);
        message.setReceivedTime(now);
        return message;
    }

    // ---- sending and inserting ----

    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        return sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /** Stores the message as sent by the current user; the in-process server accepts it at once. */
    public Message sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // With no server, the outcome is settled at once from the current status. CONNECTED gives
        // SENT and onSuccess, anything else gives FAILED and RC_NET_UNAVAILABLE, and either way
        // the callback runs on the caller's thread before this returns. The SDK reports success
        // only after the server answers, and the sent time here comes from the device clock.
        long now = System.currentTimeMillis();
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentTime(now);
        message.setReceivedTime(now);
        message.setReceivedStatus(new Message.ReceivedStatus(1));
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message);
        if (callback != null) {
            callback.onAttached(message);
        }
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            message.setSentStatus(Message.SentStatus.FAILED);
            notifyStoreChanged();
            if (callback != null) {
                callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
            }
            return message;
        }
        message.setSentStatus(Message.SentStatus.SENT);
        notifyStoreChanged();
        if (callback != null) {
            callback.onSuccess(message);
        }
        return message;
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, ResultCallback<Message> callback) {
        insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, System.currentTimeMillis(), callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = newMessage(type, targetId, content);
        message.setSentTime(sentTime);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setReceivedStatus(receivedStatus != null ? receivedStatus : new Message.ReceivedStatus(0));
        store(message);
        notifyStoreChanged();
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, ResultCallback<Message> callback) {
        insertOutgoingMessage(type, targetId, sentStatus, content, System.currentTimeMillis(), callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = newMessage(type, targetId, content);
        message.setSentTime(sentTime);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setReceivedStatus(new Message.ReceivedStatus(1));
        message.setSentStatus(sentStatus);
        store(message);
        notifyStoreChanged();
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /**
     * A message from another user arrives (the server's push): it is stored, then the receive listener
     * is told. Returns the stored message.
     */
    public Message deliverIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message message = newMessage(type, targetId, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedTime(System.currentTimeMillis());
        store(message);
        OnReceiveMessageListener listener = receiveMessageListener;
        runOnMain(() -> {
            if (listener != null) {
                // left is always 0 here, since each push is delivered on its own. The SDK passes
                // how many messages of a batch are still to come.
                listener.onReceived(message, 0);
            }
            notifyStoreChanged();
        });
        return message;
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (this) {
            for (Map.Entry<String, List<Message>> entry : messages.entrySet()) {
                boolean changed = false;
                for (int i = entry.getValue().size() - 1; i >= 0; i--) {
                    int id = entry.getValue().get(i).getMessageId();
                    for (int wanted : messageIds) {
                        if (id == wanted && id != 0) {
                            entry.getValue().remove(i);
                            changed = true;
                            break;
                        }
                    }
                }
                if (changed) {
                    found = true;
                    refreshLatest(entry.getKey());
                }
            }
        }
        notifyStoreChanged();
        if (callback != null) {
            if (found) {
                callback.onSuccess(true);
            } else {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /** Messages older than oldestMessageId (-1: from the newest), newest first, at most count; null when there are none (the app's chat screen reads null as a new chat). */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> list = messages.get(key(type, targetId));
            if (list != null) {
                for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message message = list.get(i);
                    if (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId) {
                        result.add(message);
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(result.isEmpty() ? null : result);
        }
    }

    /** Every stored message of a conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    // ---- conversations ----

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation = getConversation(type, targetId);
        if (callback != null) {
            callback.onSuccess(conversation);
        }
    }

    /** Conversations of the given types (all when none given): pinned first, then newest first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        for (Conversation conversation : conversations.values()) {
            if (wanted == null || wanted.contains(conversation.getConversationType())) {
                result.add(conversation);
            }
        }
        Collections.sort(result, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getSentTime(), a.getSentTime());
        });
        return result;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = getConversationList(types);
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
            messages.remove(key(type, targetId));
        }
        notifyStoreChanged();
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        Conversation conversation;
        synchronized (this) {
            conversation = conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setTop(isTop);
            }
        }
        notifyStoreChanged();
        if (callback != null) {
            if (conversation != null) {
                callback.onSuccess(true);
            } else {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean changed = false;
        synchronized (this) {
            List<Message> list = messages.get(key(type, targetId));
            if (list != null) {
                for (Message message : list) {
                    if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
                        message.getReceivedStatus().setRead();
                        changed = true;
                    }
                }
            }
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null && conversation.getUnreadMessageCount() != 0) {
                conversation.setUnreadMessageCount(0);
                changed = true;
            }
        }
        if (changed) {
            notifyStoreChanged();
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation conversation : getConversationList(types)) {
            count += conversation.getUnreadMessageCount();
        }
        return count;
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int count = getUnreadCount(types);
        if (callback != null) {
            callback.onSuccess(count);
        }
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        Conversation conversation = getConversation(type, targetId);
        if (callback != null) {
            callback.onSuccess(conversation != null ? conversation.getUnreadMessageCount() : 0);
        }
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        getUnreadCount(callback);
    }

    // ---- change notification (for the kit's screens and observers) ----

    public void addOnStoreChangedListener(OnStoreChangedListener listener) {
        synchronized (storeListeners) {
            if (!storeListeners.contains(listener)) {
                storeListeners.add(listener);
            }
        }
    }

    public void removeOnStoreChangedListener(OnStoreChangedListener listener) {
        synchronized (storeListeners) {
            storeListeners.remove(listener);
        }
    }

    /** Tells the kit's screens and observers that something they show changed. */
    public void notifyChanged() {
        notifyStoreChanged();
    }

    private void notifyStoreChanged() {
        List<OnStoreChangedListener> copy;
        synchronized (storeListeners) {
            copy = new ArrayList<>(storeListeners);
        }
        runOnMain(() -> {
            for (OnStoreChangedListener listener : copy) {
                listener.onStoreChanged();
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public interface OnStoreChangedListener {
        void onStoreChanged();
    }

    // ---- nested API types ----

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode connectionErrorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004), RC_CONN_USER_BLOCKED(31009), RC_CONNECTION_EXIST(34001), UNKNOWN(-1);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), PARAMETER_ERROR(33003, "parameter error"),
        RC_NET_UNAVAILABLE(30002, "not connected"), IPC_DISCONNECT(-2, "disconnected");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), UNCONNECTED(2),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3), TOKEN_INCORRECT(4), SERVER_INVALID(5), SIGN_OUT(6);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
