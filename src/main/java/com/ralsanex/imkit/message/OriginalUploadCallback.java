/*
 * Receives the result of uploading the original image and finishes the send. Progress codes go
 * into ConversationCache, where the image row shows them as a percentage. Success stores the
 * remote URI on the message and passes the message to the send callback. Failure clears the
 * progress and reports the error.
 */
package com.ralsanex.imkit.message;

import com.ralsanex.imkit.ui.ConversationCache;
import com.ralsanex.imkit.ui.ReadStateParam;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.core.RequestCallback;

class OriginalUploadCallback extends RequestCallback<String> {

    ImageUploadListener uploadListener;

    OriginalUploadCallback(ImageUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // The cache entry is cleared before the error is reported, so the percentage text is
        // hidden on the next bind.
        ConversationCache.resetItem(uploadListener.message.getMessageId());
        uploadListener.callback.onError(ImError.fromMessage(error));
    }

    @Override
    public void onErrorCode(int code) {
        // The code is stored as the item state; values 1..99 appear as a percentage in the image
        // row.
        ConversationCache.setItemState(uploadListener.message.getMessageId(), new ReadStateParam(code));
    }

    @Override
    public void onSuccess(String httpUri) {
        ConversationCache.resetItem(uploadListener.message.getMessageId());
        ((ImageMessage) uploadListener.message.getContent()).setImageUri(httpUri);
        uploadListener.callback.onSuccess(uploadListener.message);
    }
}
