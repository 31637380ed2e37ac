/*
 * Shows an info notification message as plain text, with the bubble background and the portrait
 * hidden through ProviderConfig, and uses the same text as its summary. Taps do nothing.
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

@ProviderConfig(messageContent = InfoNotifyMessage.class, hideBackground = true, showPortrait = false)
public class InfoNotifyMessageItemProvider extends BaseItemProvider<InfoNotifyMessage, InfoNotifyMessageItemProvider.InfoNotifyViewHolder> {

    @Override
    public void bindView(Context context, InfoNotifyViewHolder holder, int position, InfoNotifyMessage data, Message message) {
        // The text is set as it is, without the emoji parsing that the text and silence providers
        // apply.
        holder.textView.setText(data.getMessage());
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_infontf_message, null);
    }

    @Override
    public Spannable getSummary(InfoNotifyMessage data) {
        // The summary is the full message text, not truncated.
        return new SpannableString(data.getMessage());
    }

    @Override
    public InfoNotifyViewHolder createViewHolder(@NonNull View view) {
        return new InfoNotifyViewHolder(view);
    }

    /**
     * Left empty, so taps on this row are ignored.
     */
    @Override
    public void onItemClick(Context context, InfoNotifyViewHolder holder, int position, InfoNotifyMessage content, Message message) {

    }

    /**
     * Holds the single text view this row needs, looked up once per inflated row.
     */
    public static class InfoNotifyViewHolder extends BaseViewHolder2 {
        TextView textView;

        private InfoNotifyViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.im_info_ntf_msg_tv);
        }
    }
}
