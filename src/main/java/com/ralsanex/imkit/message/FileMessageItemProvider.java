/*
 * Renders file messages in the conversation list and, on tap, opens the file, downloading it first
 * when no local copy is recorded. bindView shows the name, the formatted size and a type icon. It
 * shows a progress bar only while this message's entry in ConversationCache is between 1 and 99.
 * The download callbacks in onItemClick write that same cache entry, as progress codes and then a
 * reset, so the next bind reflects them. On success the local path is stored on the message and
 * persisted before openFile builds an intent to view the file.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.image.FileUtils;
import com.ralsanex.imkit.ui.ReadStateParam;
import com.ralsanex.imkit.ui.ConversationCache;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imkit.widget.EllipsizeTextView;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imlib.core.RequestCallback;
import com.ralsanex.imlib.core.request.ApiClient;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

/**
 * 文件消息
 */
@ProviderConfig(messageContent = FileMessage.class, showReadState = true)
public class FileMessageItemProvider extends BaseItemProvider<FileMessage, FileMessageItemProvider.FileViewHolder> {

    @Override
    public void bindView(Context context, FileViewHolder holder, int position, FileMessage file, final Message message) {
        holder.fileNameView.setAdaptiveText(file.getFileName());
        long size = file.getFileSize();
        holder.fileSizeView.setText(FileUtils.formatSize(size));
        holder.fileTypeImage.setImageResource(FileUtils.getIconResId(context, file.getFileName()));
        ReadStateParam itemState = ConversationCache.getItemState(message.getMessageId());
        // Only values strictly between 0 and 100 count as in progress; a missing entry, 0, 100 or
        // a negative value all hide the bar. For example, a state of 42 shows the bar at 42, while
        // 100 hides it.
        if (itemState != null && itemState.getState() > 0 && itemState.getState() < 100) {
            holder.uploadProgress.setVisibility(View.VISIBLE);
            holder.uploadProgress.setProgress(itemState.getState());
        } else {
            // INVISIBLE rather than GONE keeps the bar's space, so the row's layout does not
            // change size when progress appears or disappears.
            holder.uploadProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Spannable getSummary(FileMessage data) {
        // Builds the file tag, a space, then the file name; a file named a.pdf gives "[文件] a.pdf".
        return new SpannableString(new StringBuilder("[文件]").append(" ").append(data.getFileName()));
    }

    @Override
    public FileViewHolder createViewHolder(@NonNull View view) {
        return new FileViewHolder(view);
    }

    @Override
    public void onItemClick(final Context context, FileViewHolder holder, int position, final FileMessage file, final Message message) {
        // An empty local path means no downloaded copy is known, so the file is fetched from its
        // remote URL under its own file name.
        if (TextUtils.isEmpty(file.getLocalUrl())) {
            Toast.makeText(context, "下载中，请稍后", Toast.LENGTH_SHORT).show();
            new ApiClient(context).downloadFile(file.getFileUrl(), file.getFileName(), new RequestCallback<File>() {
                @Override
                public void onErrorCode(int code) {
                    super.onErrorCode(code);
                    // The int passed here is stored as the item state, which bindView reads as a
                    // progress percentage when it lies in 1..99. It goes to the cache rather than
                    // the view, so it only shows on the next bind of this row.
                    ConversationCache.setItemState(message.getMessageId(), new ReadStateParam(code));
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    // Resetting the entry hides any progress bar left from the failed download on
                    // the next bind.
                    ConversationCache.resetItem(message.getMessageId());
                    Toast.makeText(context, "无法下载文件", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(File result) {
                    FileMessage fileMessage = (FileMessage) message.getContent();
                    // The path is written onto the message's own content and the message is saved,
                    // so later taps find the local copy and skip the download.
                    fileMessage.setLocalUrl(result.getPath());
                    DataManager.saveMessage(message);
                    ConversationCache.resetItem(message.getMessageId());
                    openFile(context, file.getFileName(), file.getLocalUrl());
                }
            });
        } else if (new File(file.getLocalUrl()).exists()) {
            openFile(context, file.getFileName(), file.getLocalUrl());
        } else {
            // The recorded file is no longer on disk, so the path is cleared and the method
            // re-entered. With an empty path the call takes the download branch, so it recurses
            // only once.
            file.setLocalUrl("");
            onItemClick(context, holder, position, file, message);
        }
    }

    private void openFile(Context context, String fileName, String localUrl) {
        try {
            Intent openIntent = FileUtils.buildOpenIntent(context, fileName, localUrl);
            // A null intent means none could be built for this file, so only a toast is shown and
            // nothing is started.
            if (openIntent != null) {
                // The read-URI grant lets the receiving app read the file the intent points to.
                openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(openIntent);
            } else {
                Toast.makeText(context, "无法打开文件", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "无法打开文件", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflating with a null parent means the root's layout params from the XML are not applied
        // at inflation time.
        return LayoutInflater.from(context).inflate(R.layout.im_item_file_message, null);
    }

    /**
     * Holds the four views bindView writes to, looked up once per inflated row so that rebinding a
     * recycled row does not repeat findViewById.
     */
    public static class FileViewHolder extends BaseViewHolder2 {
        public RoundedImageView fileTypeImage;
        public EllipsizeTextView fileNameView;
        public TextView fileSizeView;
        public ProgressBar uploadProgress;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            fileTypeImage = itemView.findViewById(R.id.iv_file_type_image);
            fileNameView = itemView.findViewById(R.id.im_msg_tv_file_name);
            fileSizeView = itemView.findViewById(R.id.im_msg_tv_file_size);
            uploadProgress = itemView.findViewById(R.id.im_msg_pb_file_upload_progress);
        }
    }
}
