/*
 * Sends one chat message to a single recipient as action 101 and records the outcome on the
 * Message object. The constructor stamps the current user onto the content, and fillRequest sends
 * the encoded content as a string along with its type from JsonUtils. On success, parseResponse
 * copies the server's id, version and timestamp into the message, marks it SENT, records the
 * stored maximum version for the recipient and saves it. A failure that goes through
 * failWithMessage marks it FAILED.
 */
package com.ralsanex.imlib.task;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.task.base.AuthenticatedTask;
import com.ralsanex.imlib.utils.JsonUtils;

import im.IMChat;
import im.IMPacket;

import mars.wrapper.remote.task.TaskProperty;

/**
 * 发送消息
 */
@TaskProperty(actID = 101, host = "localhost", longChannelSupport = true, path = "", shortChannelSupport = false)
public class SendMessageTask extends AuthenticatedTask<IMChat.SendMessageRequest.Builder, IMChat.SendMessageResponse.Builder> {
    private String recipientId;
    private Message message;

    public SendMessageTask(String recipientId, Message msg) {
        super(IMChat.SendMessageRequest.newBuilder(), IMChat.SendMessageResponse.newBuilder());
        this.recipientId = recipientId;
        this.message = msg;

        // The Message is the caller's own object, so the caller sees this sender info too; it is
        // set before encoding, so the sent content includes it.
        message.getContent().setUser(ImCore.getInstance().getCurrentUserInfo());
    }

    @Override
    public void failWithMessage(String message) {
        super.failWithMessage(message);
        // The status is set after the base class has already passed the error to the error
        // callback.
        this.message.setSentStatus(Message.SentStatus.FAILED);

    }

    @Override
    public void fillRequest(IMChat.SendMessageRequest.Builder request) {
        request.setReception(IMPacket.RECEPTION.SINGLE);
        request.setRecipientId(recipientId);
        // new String decodes the encoded bytes with the platform default charset.
        request.setContent(new String(message.getContent().encode(false)));
        request.setMessageType(JsonUtils.getMessageType(message.getContent().getClass()));
    }

    @Override
    public void parseResponse(IMChat.SendMessageResponse.Builder response) {
        message.setSentStatus(Message.SentStatus.SENT);
        message.setMsgId(response.getMsgId());
        message.setVersion(response.getVersion());
        message.setTimestamp(response.getTimestamp());

        // This is read before saveMessage, so the value comes from the store as it was before this
        // message was added.
        message.setMaxVersion(DataManager.getDbMaxVersion(recipientId));
        DataManager.saveMessage(message);


    }

}
