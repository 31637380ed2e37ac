/*
 * Continues an image send after compression by starting two uploads: the compressed file as the
 * thumbnail and the original file as the full image. Each upload reports to its own callback,
 * which reads this object's fields. The thumbnail upload only sets the thumbnail URI; the original
 * upload completes or fails the send callback.
 */
package com.ralsanex.imkit.message;

import android.widget.Toast;

import com.ralsanex.imkit.image.ImageUtils;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imlib.core.request.ApiClient;
import com.ralsanex.imlib.model.Message;

import java.io.File;

class ImageUploadListener implements ImageUtils.CompressCallback {
    ImageMessageUploader uploader;
    Message message;
    File originalFile;
    ResultCallback<Message> callback;

    ImageUploadListener(ImageMessageUploader uploader, Message message, File originalFile, ResultCallback<Message> callback) {
        this.uploader = uploader;
        this.message = message;
        this.originalFile = originalFile;
        this.callback = callback;
    }

    @Override
    public void onSuccess(File compressedFile) {
        // The two uploads start together and run independently; nothing orders their results.
        new ApiClient(uploader.getContext()).uploadFile(compressedFile, new ThumbnailUploadCallback(this));
        new ApiClient(uploader.getContext()).uploadFile(originalFile, new OriginalUploadCallback(this));
    }

    @Override
    public void onFailure() {
        // When compression fails, the message is removed from storage and a damaged-image toast is
        // shown.
        DataManager.deleteMessage(message);
        Toast.makeText(uploader.context, "图片已损坏", Toast.LENGTH_LONG).show();
    }
}
