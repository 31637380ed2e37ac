/*
 * Stores the remote URI of the uploaded thumbnail on the image message. It leaves the send
 * callback and the progress state alone, so only the original upload completes the send.
 */
package com.ralsanex.imkit.message;

import com.ralsanex.imlib.core.RequestCallback;

class ThumbnailUploadCallback extends RequestCallback<String> {

    ImageUploadListener uploadListener;

    ThumbnailUploadCallback(ImageUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void onSuccess(String httpUri) {
        ((ImageMessage) uploadListener.message.getContent()).setThumbUri(httpUri);
    }
}
