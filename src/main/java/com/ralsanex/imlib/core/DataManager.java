package com.ralsanex.imlib.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.common.SyncState;
import com.ralsanex.imlib.core.request.MessageRequests;
import com.ralsanex.imlib.db.ImDbManager;
import com.ralsanex.imlib.db.cache.ConversationRecord;
import com.ralsanex.imlib.db.cache.MessageRecord;
import com.ralsanex.imlib.db.cache.UserRecord;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.imlib.task.SingleSendTask;
import com.ralsanex.imlib.utils.JsonUtils;

import im.ImConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

import androidx.annotation.NonNull;

public class DataManager extends Observable {
    private static final List<Conversation> conversations;
    private static Context appContext;
    /**
     * key 为会话 id，value 为该会话缓存的消息列表
     */
    private static final ConcurrentHashMap<String, List<Message>> messagesByConversation = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, MutableLiveData<Long>> versionLiveDataMap = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, MutableLiveData<Boolean>> refreshLiveDataMap = new ConcurrentHashMap<>();
    private static final MutableLiveData<Boolean> conversationListLiveData = new MutableLiveData<>();
    private static final MutableLiveData<Integer> unreadCountLiveData = new MutableLiveData<>();

    static {
        conversations = new ArrayList<>();
    }

    /**
     * Messages synced for one conversation. count is the number of new unread messages to add to
     * the conversation's unread total.
     */
    public static class MessageBatch {
        private final String targetId;
        private final List<Message> messages;
        private int count = 0;

        public MessageBatch(String targetId, List<Message> messages) {
            this.targetId = targetId;
            this.messages = messages;
        }

        public List<Message> getMessages() {
            return messages;
        }

        public int getCount() {
            return count;
        }

        public String getTargetId() {
            return targetId;
        }

        /**
         * Merged messages are re-sorted newest first.
         */
        public void addMessages(List<Message> messages) {
            this.messages.addAll(messages);
            DataManager.sortMessages(this.messages);
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public static void init(Context context) {
        appContext = context;
        ImDbManager.init(context);
    }

    public static MutableLiveData<Boolean> getConversationListLiveData() {
        return conversationListLiveData;
    }

    public static MutableLiveData<Integer> getUnreadCountLiveData() {
        return unreadCountLiveData;
    }

    /**
     * When shouldSyncRemote is true, the local unread and read-version update runs only after
     * markRead receives its completion task.
     */
    public static void notifyReadState(String targetId, long readBadgeVersion, boolean shouldSyncRemote) {
        Runnable updateTask = () -> {
            clearUnreadCount(targetId);
            updateConversationWithRefresh(targetId, v -> v.setReadVersion(readBadgeVersion), false);
        };
        if (shouldSyncRemote) {
            MessageRequests.markRead(targetId, readBadgeVersion, updateTask);
        } else {
            updateTask.run();
        }
    }

    public static void ensureConversationsLoaded(long currentlyComputedMaxVersion) {
        // Conversations are fetched only when the computed version is ahead of every known
        // conversation. SYNC_END is posted on every path.
        if (currentlyComputedMaxVersion > getMaxConversationVersion()) {
            loadConversations(new ConversationListCallback() {
                @Override
                public void onSuccess(List<Conversation> conversationList, boolean hasMore) {
                    ImCore.getStatusLive().postValue(SyncState.SYNC_END);
                }

                @Override
                public void onError(ImError error) {
                    super.onError(error);
                    ImCore.getStatusLive().postValue(SyncState.SYNC_END);
                }
            });
        } else {
            ImCore.getStatusLive().postValue(SyncState.SYNC_END);
        }
    }

    public static void fillMissingUserInfo(Context context, List<Conversation> parsedConversations, Runnable onComplete) {
        StringBuilder missingUserIds = new StringBuilder();
        for (Conversation conv : parsedConversations) {
            // Only conversations with neither a title nor a portrait are looked up. The ids are
            // joined as a comma-separated list.
            if (!TextUtils.isEmpty(conv.getTitle()) || !TextUtils.isEmpty(conv.getPortraitUrl())) {
                continue;
            }
            if (!TextUtils.isEmpty(missingUserIds)) {
                missingUserIds.append(",");
            }
            missingUserIds.append(conv.getTargetId());
        }
        // A missing context or an empty id list completes at once, without a request.
        if (TextUtils.isEmpty(missingUserIds) || context == null) {
            onComplete.run();
            return;
        }
        ImCore.queryUserInfos(context, missingUserIds.toString(), new ResultCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> fetchedUsers) {
                boolean updated = false;
                for (Conversation conv : parsedConversations) {
                    for (UserInfo fetchedUser : fetchedUsers) {
                        // Matching is nested, so each conversation gets every fetched user whose
                        // id equals its target id.
                        if (fetchedUser.getUserId().equals(conv.getTargetId())) {
                            updateConversationWithRefresh(conv.getTargetId(), v -> {
                                v.setTitle(fetchedUser.getName());
                                v.setPortraitUrl(fetchedUser.getPortraitUrl());
                            }, false);
                            updated = true;
                        }
                    }
                }
                if (updated) {
                    sortAndRefreshConversations();
                }
                onComplete.run();
            }

            @Override
            public void onError(ImError error) {
                onComplete.run();
            }
        });
    }

    /**
     * Creates an empty list on first access, so callers never get null. The check and the put are
     * separate steps, not one atomic operation.
     */
    public static List<Message> getMessageList(String targetId) {
        if (!messagesByConversation.containsKey(targetId)) {
            messagesByConversation.put(targetId, new ArrayList<>());
        }
        return messagesByConversation.get(targetId);
    }

    private static void raiseConversationVersion(String targetId, long version) {
        // Versions only increase here. A lower value is ignored.
        if (getConversation(targetId).getVersion() < version) {
            getConversation(targetId).setVersion(version);
        }
    }

    public static void sortAndRefreshConversations() {
        sortConversations(conversations);
        refreshConversationList(false);
    }

    public static Message getLastMessage(String targetId) {
        ImLog.debugKv("DataManager", "getDbLastRealMessage" + targetId);
        MessageRecord latestRecord = ImDbManager.getInstance().getMessageDao().getLatestRealMessage(targetId);
        if (latestRecord != null) {
            Message newLatestMessage = JsonUtils.recordToMessage(latestRecord);
            Message stillLatestMessage = getMessageList(targetId).isEmpty() ? null : getMessageList(targetId).get(0);
            // An outgoing in-memory message newer than the latest stored real message is
            // preferred, since it may not have been persisted as real yet.
            return stillLatestMessage != null && stillLatestMessage.getSentTime() > newLatestMessage.getSentTime() && stillLatestMessage.isOutgoing() ? stillLatestMessage : newLatestMessage;
        }
        return null;
    }

    public static void syncAllSince(long currentlyComputedMaxVersion) {
        // An empty conversation id syncs all conversations, because getDbMaxVersion then uses the
        // global maximum.
        syncMessages("", currentlyComputedMaxVersion, (isRefresh, changedThreadMessages) -> {
            ImCore.getStatusLive().postValue(SyncState.SYNC_END);
            Iterator<MessageBatch> it = changedThreadMessages.iterator();
            while (it.hasNext()) {
                syncUserInfoFromLastMessage((it.next()).getTargetId()); // 根据每个会话的最后一条消息更新会话的用户信息
            }
        });
    }

    public static void sortMessagesOf(String conversationId) {
        sortMessages(getMessageList(conversationId));
    }

    public static long getLastMessageVersion(String targetId) {
        List<Message> asList = getMessageList(targetId);
        long version = 0L;
        if (!asList.isEmpty()) {
            version = asList.get(asList.size() - 1).getVersion();
        }
        // Falls back to the conversation's version when nothing is cached, or when the oldest
        // cached message has version 0.
        return version == 0L ? getConversation(targetId).getVersion() : version;
    }

    private static long getMaxConversationVersion() {
        long latest = 0L;
        for (Conversation conversation : conversations) {
            latest = Math.max(latest, conversation.getVersion());
        }
        return latest;
    }

    public static MutableLiveData<Long> getVersionLiveData(String targetId) {
        if (!versionLiveDataMap.containsKey(targetId)) {
            versionLiveDataMap.put(targetId, new MutableLiveData<>());
        }
        return versionLiveDataMap.get(targetId);
    }

    public static void deleteConversationRemote(String targetId, long version) {
        MessageRequests.submitTask(new SingleSendTask(targetId, version).setSuccessListener(result -> removeConversationVersion(targetId, version)));
    }

    public static Message sendMessage(String targetId, Message message) {
        // The message is marked sending before it is cached and stored, so the conversation shows
        // the pending state.
        message.setSentStatus(Message.SentStatus.SENDING);
        appendMessage(targetId, message);
        return message;
    }

    public static void refreshConversationList(boolean shouldReload) {
        getConversationListLiveData().postValue(shouldReload);
        ImLog.debugKv("DataManager", "refreshConversationList_" + shouldReload);
    }

    public static void reloadConversations(String reason) {
        if (!TextUtils.isEmpty(reason)) {
            // An empty reason leaves the list untouched.
            conversations.clear();
            conversations.addAll(loadConversationsFromDb());
            refreshConversationList(false);
        }
    }

    public static List<Conversation> loadConversationsFromDb() {
        List<Conversation> list = new ArrayList<>();
        try {
            for (ConversationRecord record : ImDbManager.getInstance().getConversationDao().getConversationList()) {
                list.add(record.toConversation());
            }
        } catch (Exception e) {
            // A failed database read yields the rows collected so far, possibly none.
            e.getMessage();
        }
        return list;
    }

    public static void sortMessages(List<Message> messages) {
        Collections.sort(messages, (lhs, rhs) -> {
            // Local messages have no server ordering, so client time decides whenever either side
            // is local and both client times are set. Sorting is newest first, so index 0 is the
            // latest message.
            if ((lhs.isLocal() || rhs.isLocal()) && rhs.getClientTime() != null && lhs.getClientTime() != null) {
                return Long.compare(rhs.getClientTime(), lhs.getClientTime());
            }
            return Long.compare(getMessageSortKey(rhs), getMessageSortKey(lhs));
        });
        ImLog.debugKv("DataManager", "sort messageList");
    }

    private static long getMessageSortKey(Message message) {
        // Uses whichever of local time and sent time is later. For example, a local time of 500
        // and a sent time of 480 sort by 500.
        return Math.max(message.getLocalTime(), message.getSentTime());
    }

    public static void syncConversationSince(String targetId, long currentlyComputedMaxVersion) {
        syncMessages(targetId, currentlyComputedMaxVersion, (isRefresh, changedThreadMessages) -> {
            Iterator<MessageBatch> it = changedThreadMessages.iterator();
            while (it.hasNext()) {
                syncUserInfoFromLastMessage((it.next()).getTargetId());
            }
        });
    }

    public static void refreshUnreadCount() {
        int total = 0;
        for (Conversation conversation : conversations) {
            total += conversation.getUnreadCount();
        }
        unreadCountLiveData.postValue(total);
    }

    public static void removeConversation(String targetId) {
        if (hasConversation(targetId)) {
            removeConversationVersion(targetId, getConversation(targetId).getVersion());
        }
    }

    public static void onReadStateChanged(String targetId) {
        MessageRecord latestMessage = ImDbManager.getInstance().getMessageDao().getLatestMessage(targetId);
        if (latestMessage != null) {
            // The remote mark-read is requested only when the latest stored message is past the
            // read version already recorded.
            notifyReadState(targetId, latestMessage.getVersion(), latestMessage.getVersion() > getConversation(targetId).getReadVersion());
            ImLog.debugKv("DataManager", "notifyReadState");
        }
    }

    /**
     * 这里是整理出新消息
     */
    public static List<Message> filterNewMessages(String targetId, List<Message> networkMessages) {
        List<Message> newMessages = new ArrayList<>();
        for (Message networkMessage : networkMessages) {
            if (!containsMessage(targetId, networkMessage.getVersion())) {
                newMessages.add(networkMessage);
            }
        }
        return newMessages;
    }

    public static void recallMessage(Message message) {
        message.setRecalled(true);
        saveMessage(message);
        Conversation conversation = getConversation(message.getTargetId());
        // 对方发来的未读消息，会话未读数减一
        if (conversation.getReadVersion() < message.getVersion() && message.getTargetId().equals(message.getSenderId()) && conversation.getUnreadCount() > 0) {
            updateConversation(message.getTargetId(), v -> {
                v.setUnreadCount(v.getUnreadCount() - 1);
                refreshUnreadCount();
            });
        }
        refreshConversation(message.getTargetId(), false);
        refreshConversationForLastMessage(message.getTargetId());
    }

    public static UserInfo getCachedUserInfo(String userId) {
        UserRecord record = ImDbManager.getInstance().getUserDao().findUserById(userId);
        if (record != null) {
            return new UserInfo(record.getId(), record.getName(), record.getPortraitUri());
        }
        return null;
    }

    public static void insertSentMessage(String targetId, String senderId, MessageContent content) {
        Message message = Message.create(targetId, senderId, ConversationType.PRIVATE, content);
        message.setSentStatus(Message.SentStatus.SENT);
        // Marked local so it sorts by client time and survives gap trimming.
        message.setLocal(true);
        appendMessage(targetId, message);
    }

    /**
     * Messages whose version is already cached are skipped. For each new one the conversation
     * version is raised before the messages are merged and re-sorted.
     */
    public static void addMessages(String targetId, @NonNull List<Message> messagesToAdd) {
        List<Message> filterNewMessages = filterNewMessages(targetId, messagesToAdd);
        if (!filterNewMessages.isEmpty()) {
            for (Message message : filterNewMessages) {
                raiseConversationVersion(targetId, message.getVersion());
            }
            List<Message> messageList = getMessageList(targetId);
            messageList.addAll(filterNewMessages);
            sortMessages(messageList);
            refreshConversation(targetId, false);
        }
    }

    public static MessageRecord findDbMessageById(long version) {
        return ImDbManager.getInstance().getMessageDao().getMessageByVersion(version);
    }

    public static MessageRecord findDbMessageByTime(long clientTimestamp) {
        return ImDbManager.getInstance().getMessageDao().getMessageByTime(clientTimestamp);
    }

    public static long getDbMaxVersion(String targetId) {
        Long l;
        if (TextUtils.isEmpty(targetId)) {
            l = ImDbManager.getInstance().getMessageDao().getMaxVersion();
        } else {
            l = ImDbManager.getInstance().getMessageDao().getLatestVersionByTarget(targetId);
        }
        ImLog.debugKv("DataManager", "getDbMaxVersion " + targetId);
        // No stored messages gives 0, which callers treat as having nothing locally.
        return l != null ? l : 0L;
    }

    public static void cacheUserInfo(UserInfo userInfo) {
        cacheUserInfoAtTime(userInfo, System.currentTimeMillis());
    }

    public static void cacheUserInfoAtTime(UserInfo userInfo, long timestamp) {
        boolean isNeedToRefresh = false;
        UserRecord existingUser = ImDbManager.getInstance().getUserDao().findUserById(userInfo.getUserId());
        // 已缓存完整的用户信息时，不用不完整的信息覆盖
        if ((TextUtils.isEmpty(userInfo.getName()) || TextUtils.isEmpty(userInfo.getPortraitUrl())) && existingUser != null && !TextUtils.isEmpty(existingUser.getName()) && !TextUtils.isEmpty(existingUser.getPortraitUri())) {
            return;
        }
        if (existingUser != null) {
            // Updates older than the stored update time are ignored, so info applied out of order
            // can't roll back a newer name.
            if (timestamp < existingUser.getUpdateDate()) {
                return;
            }
            // Both fields are dereferenced here, so name and portrait must be non-null when a
            // cached record exists.
            isNeedToRefresh = !userInfo.getName().equals(existingUser.getName()) || !userInfo.getPortraitUrl().equals(existingUser.getPortraitUri());
        }
        // The row is saved even when nothing changed, which moves its update time forward to
        // timestamp.
        ImDbManager.getInstance().getUserDao().insert(new UserRecord(userInfo.getUserId(), userInfo.getName(), userInfo.getPortraitUrl(), "", timestamp));
        if (isNeedToRefresh) {
            // 昵称、头像变更，更新会话列表
            updateConversationWithRefresh(userInfo.getUserId(), v -> {
                v.setTitle(userInfo.getName());
                v.setPortraitUrl(userInfo.getPortraitUrl());
            }, false);
            // 更新内存中的消息体
            for (Message messages : getMessageList(userInfo.getUserId())) {
                if (messages.getSenderId().equals(userInfo.getUserId())) {
                    messages.getContent().setUser(userInfo);
                }
            }
            refreshConversation(userInfo.getUserId(), false);
        }
        ImLog.debugKv("DataManager", "cacheUserInfo id" + userInfo.getUserId());
    }

    public static void clearUnreadCount(String targetId) {
        if (getConversation(targetId).getUnreadCount() > 0) {
            updateConversation(targetId, conversation -> conversation.setUnreadCount(0));
            refreshUnreadCount();
        }
    }

    public static void updateCachedMessage(String targetId, long version, MessageFilter filter) {
        List<Message> messages = getMessageList(targetId);
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            // Only the first cached message with this version is considered. It is persisted only
            // if the filter accepts it.
            if (message.getVersion() == version) {
                if (filter.accept(message)) {
                    saveMessage(message);
                    refreshConversation(targetId, false);
                    ImLog.debugKv("DataManager", "updateLocalMessage " + version);
                    return;
                }
                return;
            }
        }
    }

    public static long getDbReadVersion(String targetId) {
        Long v;
        v = ImDbManager.getInstance().getMessageDao().getLatestVersionByTarget(targetId);
        return v != null ? v : 0L;
    }

    public static void refreshConversation(String targetId, boolean shouldReload) {
        // On the main thread the shown list hears of the change at once, before a layout can bind the changed list
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getRefreshLiveData(targetId).setValue(shouldReload);
        } else {
            getRefreshLiveData(targetId).postValue(shouldReload);
        }
        ImLog.debugKv("DataManager", "refreshConversation_" + shouldReload);
    }

    public static Conversation getConversation(String id) {
        return getOrCreateConversation(id, ConversationType.PRIVATE);
    }

    public static List<Conversation> getConversationList() {
        return conversations;
    }

    private static void sortConversations(List<Conversation> conversations) {
        // Two stable sorts: first by sent time, newest first, then by the top flag. Pinned
        // conversations come first, and each group stays in time order.
        Collections.sort(conversations, (conv1, conv2) -> Long.compare(conv2.getSentTime(), conv1.getSentTime()));
        Collections.sort(conversations, (conv1, conv2) -> Boolean.compare(conv2.isTop(), conv1.isTop()));
    }

    public static void loadConversations(ConversationListCallback callback) {
        fetchConversations(1, callback);
    }

    public static void loadMoreConversations(ConversationListCallback callback) {
        int remain = conversations.size();
        for (Conversation conv : conversations) {
            if (conv.isLocal()) {
                remain--;
            }
        }
        // Ten is the page size used by fetchConversations. Local-only conversations are not
        // counted because the server never returned them. For example, 23 conversations with 3
        // local ones request page 1 + 20/10 = 3.
        fetchConversations(1 + (remain / 10), callback);
    }

    /**
     * Clears memory only. Version observers and database rows are kept.
     */
    public static void clearAll() {
        messagesByConversation.clear();
        refreshLiveDataMap.clear();
        conversations.clear();
        refreshUnreadCount();
        refreshConversationList(false);
    }

    public static boolean containsMessage(String targetId, long messageId) {
        List<Message> messages = getMessageList(targetId);
        if (messages != null) {
            // Searches from the end, where the oldest messages sit after the newest-first sort.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getVersion() == messageId) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void applyConversationUpdate(String targetId, ConversationUpdater updater, boolean shouldSave, boolean shouldSortAndRefresh) {
        Conversation conversation = getConversation(targetId);
        long oldVersion = conversation.getVersion();
        if (updater != null) {
            updater.update(conversation);
        }
        // Version observers are notified only when the updater actually changed the version.
        if (conversation.getVersion() != oldVersion) {
            getVersionLiveData(conversation.getTargetId()).postValue(conversation.getVersion());
        }
        if (shouldSave) {
            ImDbManager.getInstance().getConversationDao().insert(new ConversationRecord(conversation));
        }
        if (shouldSortAndRefresh) {
            sortAndRefreshConversations();
        }
        ImLog.debugKv("DataManager", "updateLocalConversation");
    }

    /**
     * Loads a page of history for one conversation starting at serverVersion. Local rows are used
     * only when they contain no gap; otherwise the network is asked. A serverVersion of -1 skips
     * the local read and the network request, so only the callback-less path runs and the callback
     * is never called. A serverVersion of 0 reads locally but never goes to the network.
     */
    public static void loadMessageHistory(String targetId, long serverVersion, SyncCallback callback) {
        boolean noGap = true;
        List<MessageBatch> result = new ArrayList<>();
        long nextVersion = -1L;
        if (serverVersion != -1) {
            List<Message> history = loadMessagesFromDb(targetId, serverVersion);
            int i = 0;
            while (true) {
                if (i < history.size()) {
                    Message hm = history.get(i);
                    // 遇到缺口标记的消息（且不是最后一条）
                    if ((hm.getPrevVersion() == -1 || hm.getPrevVersion() == 0) && !hm.isLocal() && i != history.size() - 1) {
                        nextVersion = hm.getVersion();
                        noGap = false;
                        break;
                    }
                    i++;
                } else {
                    // 本地消息没有缺口
                    noGap = true;
                    break;
                }
            }
            if (noGap) {
                result.add(new MessageBatch(targetId, history));
                // 本地历史消息已满一页，直接返回
                if (history.size() >= 20) {
                    addMessages(targetId, history);
                    if (callback != null) {
                        callback.onSuccess(result, true, true);
                        return;
                    }
                    return;
                }
            } else if (!TextUtils.isEmpty(targetId)) {
                // 有缺口：移除缓存中早于缺口的非本地消息
                Iterator<Message> iterator = getMessageList(targetId).iterator();
                boolean removed = false;
                while (iterator.hasNext()) {
                    Message next = iterator.next();
                    if (next.getVersion() < nextVersion && !next.isLocal()) {
                        iterator.remove();
                        removed = true;
                    }
                }
                if (removed) {
                    refreshConversation(targetId, false);
                }
            }
        }
        if (serverVersion != 0 && serverVersion != -1) {
            MessageRequests.syncMessagesDesc(targetId, serverVersion, new SyncCallback() {
                @Override
                public void onSuccess(List<MessageBatch> newMessageBatches, boolean refresh, boolean hasMore) {
                    // Only local messages survive from the local batch. Server rows come back in
                    // the network batch, and keeping both would duplicate them.
                    if (!result.isEmpty()) {
                        for (MessageBatch localBatch : result) {
                            // 只保留本地消息，合并到网络返回的同一会话中
                            for (int i = localBatch.messages.size() - 1; i >= 0; i--) {
                                if (!localBatch.messages.get(i).isLocal()) {
                                    localBatch.messages.remove(i);
                                }
                            }

                            for (MessageBatch newBatch : newMessageBatches) {
                                if (newBatch.targetId.equals(localBatch.targetId)) {
                                    newBatch.addMessages(localBatch.messages);
                                }
                            }
                        }
                    }
                    for (MessageBatch newBatch : newMessageBatches) {
                        addMessages(newBatch.getTargetId(), newBatch.getMessages()); //缓存历史消息
                    }
                    if (callback != null) {
                        callback.onSuccess(newMessageBatches, refresh, hasMore);
                    }
                }

                @Override
                public void onError(ImError error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        }
    }

    /**
     * Not finding a conversation creates and adds one. So getConversation always returns a
     * non-null value and registers the id as a side effect.
     */
    public static Conversation getOrCreateConversation(String targetId, ConversationType type) {
        for (Conversation conversation : conversations) {
            if (targetId.equals(conversation.getTargetId())) {
                return conversation;
            }
        }
        Conversation conversation = Conversation.create(type, targetId, "");

        UserInfo cachedUserInfo = getCachedUserInfo(targetId);
        if (cachedUserInfo != null) {
            conversation.setTitle(cachedUserInfo.getName());
            conversation.setPortraitUrl(cachedUserInfo.getPortraitUrl());
        }
        conversations.add(conversation );
        return conversation;
    }

    public static void saveMessage(final Message message) {
        // 按客户端时间查找已入库的记录
        MessageRecord inDb;
        // Messages without a client time can't be matched to a stored row and are treated as new.
        if (message.getClientTime() != null) {
            inDb = findDbMessageByTime(message.getClientTime());
        } else {
            inDb = null;
        }
        if (inDb == null) {
            raiseConversationVersion(message.getTargetId(), message.getVersion());
        } else {
            // A stored row marked recalled, when the incoming message is not, sends the message
            // through recallMessage. That calls saveMessage again with recalled set, so this
            // branch is not taken a second time.
            if (inDb.isRecalled() && !message.isRecalled()) {
                recallMessage(message);
            }
        }

        // 判定数据库是否有，是的话无需入库
        if (ImDbManager.getInstance().getMessageDao().getMessageByTime(message.getSentTime()) == null) {
            long rowId = ImDbManager.getInstance().getMessageDao().insert(new MessageRecord(message));
            message.setId(rowId);
            ImLog.debugKv("DataManager", "cacheMessage id " + message.getId());
        }
    }

    public static void removeConversationVersion(String targetId, long version) {
        Iterator<Conversation> iterator = conversations.iterator();
        while (true) {
            if (iterator.hasNext()) {
                Conversation conversation = iterator.next();
                if (targetId.equals(conversation.getTargetId())) {
                    // The cached conversation is removed only when its version matches. The cached
                    // messages and the database rows are deleted regardless.
                    if (conversation.getVersion() == version) {
                        conversations.remove(conversation);
                        break;
                    }
                }
            } else {
                break;
            }
        }
        messagesByConversation.remove(targetId);
        refreshLiveDataMap.remove(targetId);
        refreshConversationList(false);
        ImDbManager.getInstance().getConversationDao().deleteByTargetId(targetId);
        ImDbManager.getInstance().getMessageDao().deleteByTargetId(targetId);
    }

    public static MutableLiveData<Boolean> getRefreshLiveData(String targetId) {
        if (!refreshLiveDataMap.containsKey(targetId)) {
            refreshLiveDataMap.put(targetId, new MutableLiveData<>());
        }
        return refreshLiveDataMap.get(targetId);
    }

    public static boolean hasConversation(String targetId) {
        Iterator<Conversation> it = conversations.iterator();
        while (it.hasNext()) {
            if (targetId.equals(it.next().getTargetId())) {
                return true;
            }
        }
        return false;
    }

    public static void deleteMessage(Message mb) {
        String targetId = mb.getTargetId();
        List<Message> messages = getMessageList(targetId);
        messages.remove(mb);
        ImDbManager.getInstance().getMessageDao().deleteById(mb.getClientTime());
        refreshConversationForLastMessage(targetId);
        refreshConversation(targetId, false);
    }

    public static void refreshConversationForLastMessage(String targetId) {
        Message lastMessage = getLastMessage(targetId);
        if (lastMessage != null) {
            updateConversation(targetId, conversation -> {
                conversation.setObjectName(lastMessage.getObjectName());
                conversation.setLatestMessage(lastMessage.getContent());
                conversation.setSentStatus(lastMessage.getSentStatus());
                conversation.setSentTime(Math.max(lastMessage.getLocalTime(), lastMessage.getSentTime()));
                // The stored maximum version can raise the conversation version but never lower
                // it.
                long dbMaxVersion = getDbMaxVersion(targetId);
                if (dbMaxVersion > conversation.getVersion()) {
                    conversation.setVersion(dbMaxVersion);
                }
            });
        }
        ImLog.debugKv("DataManager", "refreshConversationForDbLastMessage " + targetId);
    }

    public static void updateConversationWithRefresh(String targetId, ConversationUpdater updater, boolean shouldSortAndRefresh) {
        applyConversationUpdate(targetId, updater, true, shouldSortAndRefresh);
    }

    protected static void appendMessage(String targetId, Message message) {
        List<Message> messages = getMessageList(targetId);
        message.setLocalTime(System.currentTimeMillis());
        boolean found = false;
        // 已在缓存中的消息（如重发）移到最前
        if (message.getSentTime() != 0 && !messages.isEmpty()) {
            int i = 0;
            while (true) {
                if (i < messages.size()) {
                    // The ids are compared before they are reassigned below, so the message being
                    // resent must still hold its previous row id.
                    if (messages.get(i).getId() == message.getId()) {
                        found = true;
                        Collections.swap(messages, i, 0);
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
        }

        // 保存入库
        long rowId = ImDbManager.getInstance().getMessageDao().insert(new MessageRecord(message));
        message.setId(rowId);

        if (!found) {
            messages.add(0, message);
        }
        updateConversation(targetId, (conversation -> {
            conversation.setObjectName(message.getObjectName());
            conversation.setLatestMessage(message.getContent());
            conversation.setSentStatus(message.getSentStatus());
        }));
        refreshConversation(targetId, false);
    }

    public static void updateConversation(String targetId, ConversationUpdater update) {
        applyConversationUpdate(targetId, update, true, true);
    }

    private static void fetchConversations(int page, ConversationListCallback callback) {
        if (callback != null) {
            callback.onPageStart(page);
        }
        MessageRequests.fetchMessages(page, 10, (records, hasMore) -> {
            List<Conversation> parsedConversations = new ArrayList<>();
            boolean needsSort = false;

            for (ImConversation.ConversationList.Item record : records) {
                if (!TextUtils.isEmpty(record.getTargetId())) {
                    // The previous version is read before the packet overwrites it. Only a newer
                    // server version triggers a message sync for that conversation.
                    long oldVersion = getConversation(String.valueOf(record.getTargetId())).getVersion();
                    Conversation conv = buildConversationFromPacket(record);
                    if (conv.getVersion() > oldVersion) {
                        syncConversationSince(conv.getTargetId(), conv.getVersion());
                        needsSort = true;
                    }
                    parsedConversations.add(conv);
                }
            }
            boolean finalNeedsSort = needsSort;

            // Sorting, the unread total and the callback all wait until the missing titles are
            // filled in, or until that lookup fails.
            fillMissingUserInfo(appContext, parsedConversations, () -> {
                sortConversations(parsedConversations);
                refreshUnreadCount();
                if (finalNeedsSort) {
                    refreshConversationList(false);
                }
                if (callback != null) {
                    // hasMore is inferred from a full page of ten. An exact multiple of ten
                    // therefore leads to one extra, empty page request.
                    callback.onSuccess(parsedConversations, records.size() == 10);
                }
            });
        }, error -> {
            if (callback != null) {
                callback.onError(error);
            }
        });
    }

    private static Conversation buildConversationFromPacket(ImConversation.ConversationList.Item record) {
        Conversation conv;
        String targetId = String.valueOf(record.getTargetId());
        conv = getConversation(targetId);
        conv.setSentTime(record.getTime());
        conv.setUnreadCount(record.getUnreadCount());
        conv.setVersion(record.getVersion());
        conv.setLocal(false);
        // An unread count of 0 from the server means everything up to its version has been read.
        if (record.getUnreadCount() == 0) {
            conv.setReadVersion(record.getVersion());
        }

        MessageContent content = null;
        final List<Message> messageList = getMessageList(targetId);
        Message inMemoryLast = null;
        if (messageList != null && !messageList.isEmpty()) {
            inMemoryLast = messageList.get(0);
        }

        // A pending or failed outgoing message newer than the server's last message is still
        // shown. Otherwise the server's copy would hide it.
        if (inMemoryLast != null && (inMemoryLast.getSentStatus() == Message.SentStatus.SENDING || inMemoryLast.getSentStatus() == Message.SentStatus.FAILED) && inMemoryLast.getSentTime() > record.getTime()) {
            content = inMemoryLast.getContent();
            conv.setObjectName(inMemoryLast.getObjectName());
            conv.setSentStatus(inMemoryLast.getSentStatus());
            conv.setExtra(inMemoryLast.getExtra());
        } else {
            // 1. 更新Content
            content = JsonUtils.parseContent(record.getContent(), record.getObjectName());
            // 缓存消息中携带的用户信息
            if (content.getUser() != null) {
                cacheUserInfoAtTime(content.getUser(), record.getTime());
            }

            // 检查数据库中的最后一条消息
            Message dbLastMessage = getLastMessage(targetId);
            // A stored message newer than the server's time wins. For example, a row sent at 1200
            // beats a server time of 1000.
            if (dbLastMessage != null && dbLastMessage.getSentTime() > record.getTime()) {
                content = dbLastMessage.getContent();
                conv.setSentTime(dbLastMessage.getSentTime());
                conv.setExtra(dbLastMessage.getExtra());
                conv.setObjectName(dbLastMessage.getObjectName());
            } else {
                conv.setObjectName(JsonUtils.typeNameOf(content.getClass()));
            }
            conv.setSentStatus(Message.SentStatus.SENT);
            conv.setExtra(new Message.Extra(0));
        }

        //2.更新用户信息
        UserInfo from = null;
        // The name and portrait carried in the content are used only when the peer sent it.
        // Otherwise the cached user row is used.
        if (content.getUser() != null && content.getUser().getUserId().equals(targetId)) { // 用户发的
            from = content.getUser();
        } else {
            from = getCachedUserInfo(targetId);
        }
        if(from != null){
            conv.setTitle(from.getName());
            conv.setPortraitUrl(from.getPortraitUrl());
        }

        conv.setLatestMessage(content);
        ImDbManager.getInstance().getConversationDao().insert(new ConversationRecord(conv));
        return conv;
    }

    /**
     * Rows are read only when a stored message exists with exactly serverVersion. Otherwise the
     * result is empty and the caller treats it as having no gap.
     */
    private static List<Message> loadMessagesFromDb(String conversationId, long serverVersion) {
        List<Message> messages = new ArrayList<>();
        MessageRecord anchorMessage = findDbMessageById(serverVersion);
        if (anchorMessage != null) {
            List<MessageRecord> records = ImDbManager.getInstance().getMessageDao().getRecentMessages(conversationId, serverVersion, 20);
            String latestSender = null;
            if (records != null) {
                for (MessageRecord record : records) {
                    if (TextUtils.isEmpty(latestSender)) {
                        latestSender = record.getSenderId();
                    }
                    messages.add(JsonUtils.recordToMessage(record));
                }
            }
        }
        return messages;
    }

    /**
     * Chooses between an incremental and a full sync. Nothing is fetched when the database already
     * holds currentlyComputedMaxVersion or there is no session. In that case the callback gets
     * isEnd false and an empty list.
     */
    private static void syncMessages(String conversationId, long currentlyComputedMaxVersion, SyncResultCallback callback) {
        long localVersion = DataManager.getDbMaxVersion(conversationId);
        if (localVersion < currentlyComputedMaxVersion) {
            ImCore.getInstance();
            if (ImCore.getCurrentUserInfo() != null) {
                // A local max version of 0 means nothing is stored yet, so a history load replaces
                // the incremental sync.
                if (localVersion != 0) {
                    MessageRequests.syncMessages(conversationId, localVersion, new SyncCallback() {
                        @Override
                        public void onSuccess(List<MessageBatch> list, boolean isEnd, boolean hasMore) {
                            long cachedMaxVersion = DataManager.getDbMaxVersion(conversationId);
                            // If the database is still behind the target version after the sync,
                            // conversations are reloaded. The synced batches are then passed on
                            // without being saved here.
                            if (currentlyComputedMaxVersion > cachedMaxVersion && cachedMaxVersion != 0) {
                                loadConversations(new ConversationListCallback() {
                                    @Override
                                    public void onSuccess(List<Conversation> conversationList, boolean hasMore) {
                                        if (callback != null) {
                                            callback.onResult(true, list);
                                        }
                                    }
                                });
                            } else {
                                saveSyncedMessages(list);
                                if (callback != null) {
                                    callback.onResult(true, list);
                                }
                            }
                        }

                        @Override
                        public void onError(ImError error) {
                            if (callback != null) {
                                callback.onResult(true, new ArrayList());
                            }
                        }
                    });
                } else {
                    loadMessageHistory(conversationId, currentlyComputedMaxVersion, new SyncCallback() {
                        @Override
                        public void onError(ImError error) {
                            if (callback != null) {
                                callback.onResult(true, new ArrayList());
                            }
                        }

                        @Override
                        public void onSuccess(List<MessageBatch> list, boolean isEnd, boolean hasMore) {
                            if (callback != null) {
                                callback.onResult(true, list);
                            }
                        }
                    });
                }
                ImLog.debugKv("DataManager", "messageSync");
                return;
            }
        }
        if (callback != null) {
            callback.onResult(false, new ArrayList());
        }
    }

    private static void saveSyncedMessages(List<MessageBatch> messageBatchList) {
        boolean needLoadConversations = false;
        for (MessageBatch messageBatch : messageBatchList) {
            String conversationId = messageBatch.getTargetId();
            List<Message> messages = messageBatch.getMessages();
            sortMessages(messages);
            addMessages(conversationId, messages);
            if (!DataManager.hasConversation(conversationId)) {
                needLoadConversations = true;
            }

            for (Message message : messages) {
                // Only messages sent by the conversation's peer are dispatched. The peer's id is
                // the target id, so outgoing echoes are skipped.
                boolean senderIsNotTarget = !message.getSenderId().equals(message.getTargetId());
                if (senderIsNotTarget) {
                    continue;
                }
                // A previous version of 0 means this message starts a chain the client has no
                // conversation record for, so the list must be fetched again.
                if (message.getPrevVersion() == 0L) {
                    needLoadConversations = true;
                }
                ImCore.getInstance().dispatchMessage(message);
            }

            // Once a reload is pending, per-conversation unread and last-message updates are
            // skipped, because the reload overwrites them. The flag is never reset, so every later
            // batch in the loop is skipped too.
            if (!needLoadConversations) {
                if (messageBatch.getCount() > 0) {
                    updateConversation(conversationId, v -> v.setUnreadCount(v.getUnreadCount() + messageBatch.getCount()));
                    refreshUnreadCount();
                }
                refreshConversationForLastMessage(conversationId);
            }
        }
        if (needLoadConversations) {
            loadConversations(null);
        }
    }

    private static void syncUserInfoFromLastMessage(String targetId) {
        MessageRecord lastRecord = ImDbManager.getInstance().getMessageDao().getLatestMessage(targetId);
        if (lastRecord != null) {
            Message lastRealMessage = JsonUtils.recordToMessage(lastRecord);
            if (targetId.equals(lastRealMessage.getSenderId())) {
                final UserInfo userInfo = lastRealMessage.getContent().getUser();
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.getName())) {
                        return;
                    }
                    cacheUserInfoAtTime(userInfo, lastRealMessage.getSentTime());
                    Conversation conv = DataManager.getConversation(targetId);
                    if (userInfo.getUserId().equals(conv.getTargetId()) && (!userInfo.getName().equals(conv.getTitle()) || !userInfo.getPortraitUrl().equals(conv.getPortraitUrl()))) {
                        updateConversationWithRefresh(conv.getTargetId(), v -> {
                            v.setTitle(userInfo.getName());
                            v.setPortraitUrl(userInfo.getPortraitUrl());
                        }, false);
                    }
                }
            }
        }
        ImLog.debugKv("DataManager", "updateUserInfoFromLastMessage " + targetId);
    }

    public abstract static class ConversationListCallback {
        public void onError(ImError error) {
        }

        public abstract void onSuccess(List<Conversation> parsedConversations, boolean hasMore);

        public void onPageStart(int page) {
        }

        /**
         * A loaded conversation was removed from the list; DataManager itself does not report
         * removals through this callback.
         */
        public void onItemRemoved(int position) {
        }
    }

    public interface SyncCallback {
        void onError(ImError error);

        void onSuccess(List<MessageBatch> syncedBatches, boolean isEnd, boolean hasMore);
    }

    private interface SyncResultCallback {
        void onResult(boolean isEnd, List<MessageBatch> batches);
    }

    public interface MessageFilter {
        boolean accept(Message message);
    }

    public interface ConversationUpdater {
        void update(Conversation conversation);
    }
}
