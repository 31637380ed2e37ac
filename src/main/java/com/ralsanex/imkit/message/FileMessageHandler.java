/*
 * Uploads the local file behind a file message before it is sent, then hands the message back
 * through a callback. handleWithCallback checks whether the content already has a remote URL. If
 * it has none, it uploads the file at the content's local URL with ApiClient. On success it stores
 * the returned URL in the content. The ConversationCache entry keyed by the message id is updated
 * as the upload ends, either reset or given a state object built from an error code.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.TextUtils;

import com.ralsanex.imkit.ui.ConversationCache;
import com.ralsanex.imkit.ui.ReadStateParam;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.core.RequestCallback;
import com.ralsanex.imlib.core.request.ApiClient;
import com.ralsanex.imlib.model.Message;

import java.io.File;

/**
 * @brief file消息处理类，在此处做上传处理
 */
public class FileMessageHandler extends MessageHandler<FileMessage> {
    private Context context;

    public FileMessageHandler(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Finishes in one of four ways: immediate success when a remote URL exists, immediate error
     * when the local file is missing, or a later success or error from the asynchronous upload.
     */
    @Override
    public void handleWithCallback(final Message message, final ResultCallback<Message> callback) {
        // An empty or null remote URL means the file has not been uploaded yet. A message that
        // already carries a URL goes straight to onSuccess without a second upload.
        if (TextUtils.isEmpty(((FileMessage) message.getContent()).getRemoteUrl())) {
            String path = ((FileMessage) message.getContent()).getLocalUrl();
            File file = new File(path);
            // A missing local file fails at once with an error message, and no upload request is
            // made.
            if (file.exists()) {
                ApiClient mApiClient = new ApiClient(getContext());
                mApiClient.uploadFile(file, new RequestCallback<String>() {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        // The cache entry is reset before the error is reported, so the caller
                        // sees the cleared state when its callback runs.
                        ConversationCache.resetItem(message.getMessageId());
                        callback.onError(ImError.fromMessage(error));
                    }

                    @Override
                    public void onErrorCode(int code) {
                        // Only records the code as the item's state; the send callback is not
                        // called from here.
                        ConversationCache.setItemState(message.getMessageId(),new ReadStateParam(code));
                    }

                    @Override
                    public void onSuccess(String url) {
                        // The returned URL is written into the same content object, so the message
                        // passed to onSuccess now takes the remote-URL branch if it is handled
                        // again.
                        ConversationCache.resetItem(message.getMessageId());
                        ((FileMessage) message.getContent()).setRemoteUrl(url);
                        callback.onSuccess(message);
                    }
                });
            } else {
                callback.onError(ImError.fromMessage("文件不存在"));
            }
        } else {
            callback.onSuccess(message);
        }
    }

    /**
     * Left empty: the upload work for this type happens only in handleWithCallback.
     */
    @Override
    public void handle(Message message, FileMessage content) {

    }


}
