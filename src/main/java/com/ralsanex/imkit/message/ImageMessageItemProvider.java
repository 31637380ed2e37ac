/*
 * Renders image messages as a bubble sized from the image's aspect ratio, loads the best available
 * source into it, and on tap opens a swipeable preview of every image message in the conversation.
 * bindView resets the progress spinner, the failure icon and the click listener, then starts an
 * asynchronous load. The load's callbacks either install the preview click or show the failure
 * icon, and tapping the failure icon rebinds the row to retry. Upload progress is read from the
 * ConversationCache entry that the upload callbacks write. A long-press menu saves the full image
 * to the gallery, and getDisplayUrl chooses the source for both the bubble and the preview
 * thumbnails.
 */
package com.ralsanex.imkit.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.image.ImageUtils;
import com.ralsanex.imkit.ui.PicPreviewActivity;
import com.ralsanex.imkit.ui.ReadStateParam;
import com.ralsanex.imkit.ui.ConversationCache;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imkit.ui.conversation.provider.ItemOptions;
import com.ralsanex.imkit.widget.prompt.PromptItem;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.core.RequestCallback;
import com.ralsanex.imlib.db.ImDbManager;
import com.ralsanex.imlib.db.cache.MessageRecord;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;
import com.ralsanex.imlib.utils.DisplayUtils;
import com.ralsanex.imlib.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片消息
 */
@ProviderConfig(messageContent = ImageMessage.class, hideBackground = true, showReadState = true)
public class ImageMessageItemProvider extends BaseItemProvider<ImageMessage, ImageMessageItemProvider.ImageViewHolder> {

    @Override
    public void bindView(Context context, ImageViewHolder holder, int position, ImageMessage imageMessage, Message message) {
        // Without both dimensions the container keeps its inflated size; requiring both to be
        // above zero also avoids dividing by a zero width.
        if (imageMessage.getHeight() > 0f && imageMessage.getWidth() > 0f) {
            int maxWidth = DisplayUtils.dpToPx(context, 160);
            int minWidth = DisplayUtils.dpToPx(context, 60);
            // The ratio is height over width, capped at 2.7. Width is maxWidth divided by the
            // ratio, clamped to [minWidth, maxWidth], and height is the ratio times that width.
            // Take 160 dp as 320 px and 60 dp as 120 px. An 800-wide, 400-high image gives ratio
            // 0.5 and width 640, clamped to 320, so height is 160. A 400-wide, 1600-high image
            // gives ratio 4, capped to 2.7, width 118.5 raised to 120, and height 324.
            float ratio = Math.min((imageMessage.getHeight() / imageMessage.getWidth()), 2.7f);
            float width = maxWidth / ratio;
            if (width < minWidth) {
                width = minWidth;
            }
            if (width > maxWidth) {
                width = maxWidth;
            }
            float height = ratio * width;
            // The cast requires the container's layout params to be FrameLayout params; any other
            // type throws ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
            layoutParams.width = (int) width;
            layoutParams.height = (int) height;
            holder.container.setLayoutParams(layoutParams);
            holder.container.requestLayout();
        }
        // Rows are recycled, so the loading state is reset on every bind. The click listener is
        // cleared so that a tap cannot open the preview of a previously bound image while this one
        // loads.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.failIcon.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        // An empty display source means nothing can be loaded, so the else branch shows the
        // failure icon at once.
        if (!TextUtils.isEmpty(getDisplayUrl(imageMessage))) {
            ImCore.getUserInfoProvider().loadWithCallback(context, getDisplayUrl(imageMessage), new ResultCallback<String>() {
                @Override
                public void onError(ImError error) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(String uri) {
                    holder.progressBar.setVisibility(View.GONE);
                    // The preview opens only after a successful load, so pending or failed images
                    // do not respond to taps on the row.
                    holder.itemView.setOnClickListener(v -> openPreview(message, imageMessage, context, v));
                }

            }, holder.imageView);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.failIcon.setVisibility(View.VISIBLE);
        }
        // The failure icon retries by re-running bindView on the same row, which resets the state
        // and starts a new load.
        holder.failIcon.setOnClickListener(v -> onPreviewClick(context, holder, position, imageMessage, message, v));
        ReadStateParam itemState = ConversationCache.getItemState(message.getMessageId());
        if (itemState != null) {
            // The percentage text is visible only for states 1..99; for example, 37 displays "37
            // %". The text is set even when it is hidden.
            holder.progressText.setVisibility(itemState.getState() > 0 && itemState.getState() < 100 ? View.VISIBLE : View.GONE);
            holder.progressText.setText(itemState.getState() + " %");
        } else {
            holder.progressText.setVisibility(View.GONE);
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_image_message, null);
    }

    @Override
    public ItemOptions createPromptMenu(Context context, ImageViewHolder holder, ImageMessage data) {

        return new ItemOptions() {

            private void saveImage(Context context, ImageMessage imageMessage, View v) {
                // Loads the full image from its remote URI, not the local or thumbnail source,
                // then writes the bitmap to the gallery. A toast appears only when saving returns
                // true.
                ImCore.getUserInfoProvider().loadBitmap(context, imageMessage.getImageUri(), new RequestCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap result) {
                        if (ImageUtils.saveBitmapToGallery(context, result)) {
                            Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public List<PromptItem> getPromptItems() {
                // The long-press menu has a single entry, which saves the image.
                List<PromptItem> promptItems = new ArrayList<>();
                promptItems.add(new PromptItem("保存", v -> saveImage(context, data, v)));
                return promptItems;
            }
        };
    }

    /**
     * Left empty because taps are handled by the listener that bindView installs after a
     * successful load.
     */
    @Override
    public void onItemClick(Context context, ImageViewHolder holder, int position, ImageMessage content, Message message) {
    }

    @Override
    public Spannable getSummary(ImageMessage data) {
        // The summary is the fixed image tag, whatever the content.
        return new SpannableString("[图片]");
    }

    @Override
    public ImageViewHolder createViewHolder(@NonNull View view) {
        return new ImageViewHolder(view);
    }

    /**
     * Retries the image load by rebinding the row with the same data.
     */
    private void onPreviewClick(Context context, ImageViewHolder holder, int position, ImageMessage imageMessage, Message message, View v) {
        bindView(context, holder, position, imageMessage, message);
    }

    private String getDisplayUrl(ImageMessage imageMessage) {
        // Picks the first non-empty value of local path, thumbnail URI and full image URI. For
        // example, a received message with only a thumbnail URI and an image URI gives the
        // thumbnail. If all three are empty, the image URI is returned, and it is empty too.
        return !TextUtils.isEmpty(imageMessage.getLocalUrl()) ? imageMessage.getLocalUrl() : (!TextUtils.isEmpty(imageMessage.getThumbUri()) ? imageMessage.getThumbUri() : imageMessage.getImageUri());
    }

    private void openPreview(Message message, ImageMessage content, Context context, View view) {
        // Loads every stored record of this conversation tagged with the image message type, in
        // the order the DAO returns them, to build the preview pages.
        List<MessageRecord> messageRecords = ImDbManager.getInstance().getMessageDao().getMessagesByTag(message.getTargetId(), JsonUtils.typeKeyOf(ImageMessage.class));
        int startIndex = 0;

        ArrayList<String> thumbList = new ArrayList<>();
        ArrayList<String> imgList = new ArrayList<>();

        // Each image adds a display source to thumbList and its full URI to imgList at the same
        // position, so the two lists stay aligned.
        for (int i = 0; i < messageRecords.size(); i++) {
            Message recordMessage = JsonUtils.toMessage(messageRecords.get(i));
            if (recordMessage.getContent() instanceof ImageMessage) {
                thumbList.add(getDisplayUrl((ImageMessage) recordMessage.getContent()));
                imgList.add(((ImageMessage) recordMessage.getContent()).getImageUri());
                // The tapped image is matched by its full image URI. With duplicate URIs the last
                // match wins, and with no match the preview starts at 0.
                if (TextUtils.equals(((ImageMessage) recordMessage.getContent()).getImageUri(), content.getImageUri())) {
                    startIndex = i;
                }
            }
        }
        Intent intent = new Intent(context, PicPreviewActivity.class);
        // The cast requires the context to be an Activity. The shared-element transition animates
        // from the tapped view under a name read from a string resource.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view, context.getString(R.string.im_photo_tran));
        // The two lists and the start index are passed as intent extras under these keys.
        intent.putStringArrayListExtra("thumbList", thumbList);
        intent.putStringArrayListExtra("imgList", imgList);
        intent.putExtra("startIndex", startIndex);
        context.startActivity(intent, options.toBundle());
    }

    /**
     * Holds the container that bindView resizes, the image target, the percentage text, the
     * loading spinner and the failure icon. The constructor is private, so only the enclosing
     * provider can create it.
     */
    public static class ImageViewHolder extends BaseViewHolder2 {

        FrameLayout container;
        ImageView imageView;
        TextView progressText;
        ProgressBar progressBar;
        ImageView failIcon;

        private ImageViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.image_message_lay);
            this.imageView = view.findViewById(R.id.image_message_iv);
            this.progressText = view.findViewById(R.id.image_message_progress_tv);
            this.progressBar = view.findViewById(R.id.image_message_pb);
            this.failIcon = view.findViewById(R.id.image_message_fail_iv);
        }
    }
}
