/*
 * Turns database records and server history items into Message objects, and maps content classes
 * to their object names. A content class is named by the value of its MessageSubscribe annotation.
 * getMessageType, getTypeName, typeNameOf and typeKeyOf all return that same name, which a record
 * keeps in its tag column. Both conversions rebuild the content through parseContent, which asks
 * the ImCore singleton's message sender first and falls back to UnknownMessage. The history
 * conversion also reads the current uid from ImCore, so the target it picks depends on that uid
 * being set.
 */
package com.ralsanex.imlib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.db.cache.MessageRecord;
import com.ralsanex.imlib.message.UnknownMessage;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;

import im.ImChat;

/**
 * 消息内容与 json、数据库记录、服务端历史消息之间的转换
 */
public class JsonUtils {
    /**
     * The object name given to a null class or to one without a MessageSubscribe annotation.
     */
    private static final String UNKNOWN_TYPE = "LJ:UnknownMsg";

    /**
     * 解析 json 对象，空串或格式错误时返回空对象
     */
    public static JSONObject parseJson(String json) {
        // Null and empty input both return a new empty object right away.
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            JSONObject object = JSON.parseObject(json);
            // A null parse result and any parse exception also give a new empty object, so callers
            // never get null and can write into the result.
            return object == null ? new JSONObject() : object;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * 内容类的对象名，即其 MessageSubscribe 注解的 value（如 "LJ:TxtMsg"）
     */
    public static String getObjectName(Class<?> contentClass) {
        MessageSubscribe subscribe = contentClass == null ? null : contentClass.getAnnotation(MessageSubscribe.class);
        return subscribe == null ? UNKNOWN_TYPE : subscribe.value();
    }

    /**
     * 发送给服务端的消息类型，与对象名相同
     */
    public static String getMessageType(Class<?> contentClass) {
        return getObjectName(contentClass);
    }

    public static String getTypeName(Class<?> contentClass) {
        return getObjectName(contentClass);
    }

    public static String typeNameOf(Class<?> contentClass) {
        return getObjectName(contentClass);
    }

    /**
     * 数据库 tag 列中保存的类型键，与对象名相同
     */
    public static String typeKeyOf(Class<?> contentClass) {
        return getObjectName(contentClass);
    }

    /**
     * 按对象名把 json 还原为消息内容；未注册的类型得到 UnknownMessage
     */
    public static MessageContent parseContent(String content, String objectName) {
        // The sender is asked only when one is set; with no sender, or when it returns null, the
        // object name and raw content are passed to UnknownMessage.create.
        if (ImCore.getInstance().getMessageSender() != null) {
            MessageContent messageContent = ImCore.getInstance().getMessageSender().createMessageContent(content, objectName);
            if (messageContent != null) {
                return messageContent;
            }
        }
        return UnknownMessage.create(objectName, content);
    }

    /**
     * Same as recordToMessage, so a null record gives null.
     */
    public static Message toMessage(MessageRecord record) {
        return recordToMessage(record);
    }

    /**
     * 数据库记录还原为消息
     */
    public static Message recordToMessage(MessageRecord record) {
        if (record == null) {
            return null;
        }
        Message message = new Message();
        message.setId(record.getId());
        message.setVersion(record.getVersion());
        message.setBeforeVersion(record.getBeforeVersion());
        message.setTargetId(record.getTargetId());
        message.setSenderId(record.getSenderId());
        // The record keeps one time value, and it fills both the sent time and the local time.
        message.setSentTime(record.getTime());
        message.setLocalTime(record.getTime());
        // The tag column holds the object name, so it picks the content type here and is copied as
        // the message's object name below.
        MessageContent content = parseContent(record.getContent(), record.getTag());
        // The extra columns go through parseJson, so empty or malformed stored json becomes an
        // empty object instead of failing the whole conversion.
        content.setExtra(parseJson(record.getExtra()));
        content.setLocalExtra(parseJson(record.getLocalExtra()));
        message.setContent(content);
        message.setObjectName(record.getTag());
        message.setUuid(record.getUuid());
        // A record with no stored conversation type is read as a private chat.
        message.setConversationType(TextUtils.isEmpty(record.getConversationType())
                ? ConversationType.PRIVATE : ConversationType.parse(record.getConversationType()));
        message.setRecalled(record.isRecalled());
        message.setReal(record.isReal());
        message.setLocal(record.isLocal());
        message.setSentStatus(Message.SentStatus.parseValue(record.getSentStatus()));
        message.setReceivedStatus(new Message.ReceivedStatus(record.getReceivedStatus()));
        return message;
    }

    /**
     * 服务端历史消息转为消息；会话目标是收发双方中不是当前用户的一方
     *
     * @param prevVersion 前一条消息的版本号
     */
    public static Message toMessage(ImChat.ChatHistory.Item item, long prevVersion) {
        String fromUid = String.valueOf(item.getFromUid());
        String toUid = String.valueOf(item.getToUid());
        // The target is the other party: with current uid 7, an item from 7 to 9 and one from 9 to
        // 7 both get target 9. If the current uid is null, the sender becomes the target.
        String targetId = fromUid.equals(ImCore.getCurrentUid()) ? toUid : fromUid;
        Message message = new Message();
        message.setTargetId(targetId);
        message.setSenderId(fromUid);
        // History items are always built as private messages with SENT status; local time, uuid
        // and the local flags are not set here.
        message.setConversationType(ConversationType.PRIVATE);
        message.setContent(parseContent(item.getContent(), item.getMessageType()));
        message.setObjectName(item.getMessageType());
        message.setMsgId(item.getMsgId());
        message.setVersion(item.getVersion());
        // The caller's previous version is stored as the before-version, linking this message to
        // the one before it.
        message.setBeforeVersion(prevVersion);
        message.setSentTime(item.getTimestamp());
        message.setSentStatus(Message.SentStatus.SENT);
        return message;
    }
}
