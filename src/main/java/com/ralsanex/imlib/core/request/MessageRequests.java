/*
 * Submits chat tasks through StatReporter and turns their replies into callbacks: fetching a range
 * of conversations, paging chat history in either version order, marking a conversation read and
 * sending a message. History pages of 20 items go through handleMessages. It converts each item to
 * a Message, stores it, and groups messages per target into MessageBatch objects with unread
 * counts. It also reports whether the page held the caller's last version and whether more pages
 * remain. A null task reply is dropped, so the caller's callback is then never invoked.
 */
package com.ralsanex.imlib.core.request;

import android.text.TextUtils;

import client.net.remote.task.core.BaseTask;
import client.net.remote.task.core.StatReporter;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imlib.db.cache.MessageRecord;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.task.ChatHistoryTask;
import com.ralsanex.imlib.task.RangeTask;
import com.ralsanex.imlib.task.SingleQueryTask;
import com.ralsanex.imlib.task.SendMessageTask;
import com.ralsanex.imlib.task.base.PacketTask;
import com.ralsanex.imlib.utils.JsonUtils;
import com.tencent.mars.xlog.Log;

import im.ImChat;
import im.ImConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MessageRequests {

    /**
     * Loads at most limit conversations starting at from. A null reply or a null callback skips
     * the result, and errors go straight to errorCallback.
     */
    public static void fetchMessages(int from, int limit,
                                     final MessageListCallback callback,
                                     PacketTask.ErrorCallback errorCallback) {
        submitTask(new RangeTask(from, limit)
                .setSuccessListener(value -> {
                    if (value != null && callback != null) {
                        callback.onResult(value.getSessionList(), value.getSyncCount());
                    }
                })
                .setErrorCallback(errorCallback));
    }

    /**
     * Requests 20 history items for lastMsgId in descending version order. The size 20 is the same
     * full-page size that handleMessages compares against.
     */
    public static void syncMessagesDesc(String imUid, long lastMsgId,
                                        final DataManager.SyncCallback callback) {
        submitTask(ChatHistoryTask.ofDescVersion(imUid, lastMsgId, 20)
                .setSuccessListener(response -> {
                    if (response != null) {
                        handleMessages(response.getItemList(), imUid, lastMsgId, "ver.desc", callback);
                    }
                })
                .setErrorCallback(result -> {
                    if (callback != null) {
                        callback.onError(result);
                    }
                }));
    }

    /**
     * Ascending counterpart of syncMessagesDesc, with the same page size and callback handling.
     */
    public static void syncMessages(String imUid, long lastMsgId,
                                    final DataManager.SyncCallback callback) {
        submitTask(ChatHistoryTask.ofVersion(imUid, lastMsgId, 20)
                .setSuccessListener(response -> {
                    if (response != null) {
                        handleMessages(response.getItemList(), imUid, lastMsgId, "ver", callback);
                    }
                })
                .setErrorCallback(result -> {
                    if (callback != null) {
                        callback.onError(result);
                    }
                }));
    }

    /**
     * callback is run without a null check once the task succeeds, so it must not be null.
     * Failures are not reported to it.
     */
    public static void markRead(String conversationId, long msgId, final Runnable callback) {
        submitTask(new SingleQueryTask(conversationId, msgId)
                .setSuccessListener(result -> callback.run()));
    }

    /**
     * order selects how each item's previous version (prevTs) is found: "ver" for ascending pages,
     * "ver.desc" for descending ones.
     */
    private static void handleMessages(List<ImChat.ChatHistory.Item> result, String imUid,
                                       long sinceId, String order,
                                       DataManager.SyncCallback callback) {
        if (result == null) return;
        Map<String, DataManager.MessageBatch> cache = new HashMap<>();
        Message message;
        int countItem = 0;
        boolean hasSynced = false;
        int dataSize = result.size();

        for (int i = 0; i < dataSize; i++) {
            ImChat.ChatHistory.Item item = result.get(i);
            // hasSynced becomes true if any item carries exactly the version the caller passed as
            // sinceId.
            if (!hasSynced && sinceId == item.getVersion())
                hasSynced = true;
            long prevTs = 0;
            if (!TextUtils.isEmpty(imUid)) {
                // In ascending pages the previous version comes from the item before. For versions
                // 5, 6, 7 the second and third items get 5 and 6, and the first takes the version
                // of its stored record, or 0 if it isn't stored.
                if ("ver".equals(order)) {
                    if (i == 0) {
                        //第一个msg查库
                        MessageRecord msg = DataManager.findDbMessageById(result.get(i).getVersion());
                        //如果没查到，说明是第一条消息
                        prevTs = msg != null ? msg.getVersion() : 0;
                    } else {
                        prevTs = result.get(i - 1).getVersion();
                    }
                } else if ("ver.desc".equals(order)) {
                    if (i == result.size() - 1) {
                        //最后一个msg查库
                        MessageRecord msg = DataManager.findDbMessageById(result.get(i).getVersion());
                        //如果没查到，说明是第一条消息
                        prevTs = msg != null ? msg.getVersion() : 0;
                    } else {
                        prevTs = result.get(i + 1).getVersion();
                    }
                }
            } else if (TextUtils.isEmpty(imUid) && "ver".equals(order)) {
                String otherSideUid = String.valueOf(ImCore.getCurrentUid().equals(String.valueOf(item.getFromUid())) ? item.getToUid() : item.getFromUid());
                if (!TextUtils.isEmpty(otherSideUid)) {
                    prevTs = DataManager.getDbMaxVersion(otherSideUid);
                }
            }
            message = JsonUtils.toMessage(item, prevTs);

            // A missing annotation counts the message toward the unread total, as does one whose
            // isCount is true.
            MessageSubscribe subscribe = message.getContent().getClass().getAnnotation(MessageSubscribe.class);
            //如果是收到的新消息，则标记为需要通知的消息
            boolean isNotifMsg = message.getTargetId().equals(message.getSenderId())
                    //库里面没查到，才是应该通知的消息
                    && DataManager.findDbMessageById(message.getVersion()) == null
                    //看一下远端标记的偏移量
                    && message.getVersion() > DataManager.getConversation(message.getTargetId()).getReadVersion()
                    && message.isNotifiable();

            // Saving comes after isNotifMsg is computed. Otherwise the database check there would
            // find the message just stored and never mark it for notice.
            DataManager.saveMessage(message);
            // One batch per target id collects that target's messages in page order, together with
            // its unread count.
            if (!cache.containsKey(message.getTargetId())) {
                cache.put(message.getTargetId(), new DataManager.MessageBatch(
                        message.getTargetId(), new ArrayList<Message>()));
            }
            DataManager.MessageBatch bat = cache.containsKey(message.getTargetId())
                    ? cache.get(message.getTargetId())
                    : new DataManager.MessageBatch(message.getTargetId(), new ArrayList<Message>());
            Objects.requireNonNull(bat).getMessages().add(message);
            if (isNotifMsg) {
                //未标注或标注为计数的消息才计入未读数
                if (subscribe == null || subscribe.isCount()) {
                    bat.setCount(bat.getCount() + 1);
                }
            }
        }

        // countItem sums the batch sizes taken after filterNewMessages has run on each list.
        for (String key : cache.keySet()) {
            List<Message> msgList = Objects.requireNonNull(cache.get(key)).getMessages();
            if (msgList != null) {
                DataManager.filterNewMessages(key, msgList);
                countItem += msgList.size();
            }
        }

        // A page of 12 items reports no further pages. A full page of 20 does, as long as the
        // batches still hold at least one message.
        if (callback != null) {
            callback.onSuccess(new ArrayList<DataManager.MessageBatch>(cache.values()),
                    hasSynced,
                    //返回满一页时，认为还有更多
                    countItem > 0
                            && dataSize == 20);
        }
    }

    /**
     * Success means the reply carries a version above 0. The callback then receives the same
     * Message object that was passed in; otherwise onError gets code -1.
     */
    public static void sendMessage(String imUid, final Message data, final MessageCallback callback) {
        SendMessageTask sendTask = new SendMessageTask(imUid, data);
        submitTask(sendTask
                .setSuccessListener(result -> {
                    if (result != null && callback != null) {
                        if (result.getVersion() > 0) {
                            callback.onSuccess(data);
                        } else {
                            callback.onError(-1, "response error");
                        }
                    }
                })
                .setErrorCallback(error -> {
                    if (callback != null) {
                        callback.onError(error.getCode(), error.getMessage());
                    }
                })
        );
    }

    /**
     * Every task in this class goes through here, which hands it to StatReporter and logs its
     * toString under the "sendTask" tag.
     */
    public static void submitTask(BaseTask task) {
        StatReporter.submit(task);
        Log.d("sendTask", task.toString());
    }

    /**
     * Receives the conversation list items and the sync count from a range fetch.
     */
    public interface MessageListCallback {
        void onResult(List<ImConversation.ConversationList.Item> msgList, int syncCount);
    }
}
