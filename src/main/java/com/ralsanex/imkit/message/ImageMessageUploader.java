/*
 * Prepares image messages before they are sent. A message whose full image URI is already set
 * passes straight through to the callback. Otherwise its local file is compressed and handed to
 * ImageUploadListener, which uploads the file and later completes the callback. Results are
 * reported only through the callback passed to handleWithCallback.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.TextUtils;

import com.ralsanex.imkit.image.ImageUtils;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.model.Message;

import java.io.File;

public class ImageMessageUploader extends MessageHandler<ImageMessage> {

    /**
     * Kept as a field so ImageUploadListener can read it directly for its toast.
     */
    Context context;

    public ImageMessageUploader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void handleWithCallback(final Message message, final ResultCallback<Message> callback) {
        // If the local file is missing, the send fails at once without compression.
        if (TextUtils.isEmpty(((ImageMessage) message.getContent()).getImageUri())) {
            File file = new File(((ImageMessage) message.getContent()).getLocalUrl());
            if (file.exists() && TextUtils.isEmpty(((ImageMessage) message.getContent()).getImageUri())) {
                // Compression runs asynchronously, so this method returns before any upload has
                // started.
                ImageUtils.compressAsync(context, file.getPath(), new ImageUploadListener(this, message, file, callback));
            } else {
                callback.onError(ImError.fromMessage("文件不存在"));
            }
        } else {
            // A non-empty image URI means the image already has a remote address, so the message
            // is returned unchanged.
            callback.onSuccess(message);
        }
    }

    @Override
    public void handle(Message message, ImageMessage content) {

    }
}
