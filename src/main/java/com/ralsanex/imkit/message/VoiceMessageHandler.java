/*
 * Prepares a voice message for sending by making sure its recording has a remote address.
 * handleWithCallback reports success at once when fileUri is already set, and fails when the local
 * file is missing. Otherwise it uploads the file through ApiClient, stores the returned URL in
 * fileUri, and then reports success with the same message.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.TextUtils;

import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.core.RequestCallback;
import com.ralsanex.imlib.core.request.ApiClient;
import com.ralsanex.imlib.model.Message;

import java.io.File;

/**
 * @brief 语音消息处理类，发送前先上传本地录音文件
 */
public class VoiceMessageHandler extends MessageHandler<VoiceMessage> {

    public VoiceMessageHandler(Context context) {
        super(context);
    }

    /**
     * 没有远端地址时上传本地录音，成功后写入 fileUri 再继续发送
     */
    @Override
    public void handleWithCallback(final Message message, final ResultCallback<Message> callback) {
        final VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
        // An existing fileUri means nothing needs uploading, so the message continues unchanged.
        if (!TextUtils.isEmpty(voiceMessage.getFileUri())) {
            callback.onSuccess(message);
            return;
        }
        String path = voiceMessage.getLocalUrl();
        File file = path == null ? null : new File(path);
        // A null local path and a deleted file both end in an error, before any network call.
        if (file == null || !file.exists()) {
            callback.onError(ImError.fromMessage("文件不存在"));
            return;
        }
        new ApiClient(getContext()).uploadFile(file, new RequestCallback<String>() {
            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onError(ImError.fromMessage(error));
            }

            @Override
            public void onSuccess(String url) {
                // The URL is written into the content of the message that is passed on, so the
                // continuing send carries it.
                voiceMessage.setFileUri(url);
                callback.onSuccess(message);
            }
        });
    }

    @Override
    public void handle(Message message, VoiceMessage content) {

    }
}
