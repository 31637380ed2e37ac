/*
 * Shows a notification message as plain text, with the bubble background and the portrait hidden
 * through ProviderConfig, and uses the same text as its summary. Taps do nothing.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;

@ProviderConfig(messageContent = NotificationMessage.class, hideBackground = true, showPortrait = false)
public class NotificationMessageItemProvider extends BaseItemProvider<NotificationMessage, NotificationMessageItemProvider.NotificationViewHolder> {

    @Override
    public void bindView(Context context, NotificationViewHolder holder, int position, NotificationMessage data, Message message) {
        // The content is set as it is, without emoji parsing.
        holder.textView.setText(data.getContent());
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_notification_message, null);
    }

    @Override
    public Spannable getSummary(NotificationMessage data) {
        // The summary is the full content, not truncated.
        return new SpannableString(data.getContent());
    }

    @Override
    public NotificationViewHolder createViewHolder(@NonNull View view) {
        return new NotificationViewHolder(view);
    }

    /**
     * Left empty, so taps on this row are ignored.
     */
    @Override
    public void onItemClick(Context context, NotificationViewHolder holder, int position, NotificationMessage content, Message message) {

    }

    /**
     * Holds the single text view this row needs, looked up once per inflated row.
     */
    public static class NotificationViewHolder extends BaseViewHolder2 {
        TextView textView;

        private NotificationViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.notification_message_tv);
        }
    }
}
