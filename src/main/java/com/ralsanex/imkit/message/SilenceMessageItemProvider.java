/*
 * Shows a silence message as text with emoji parsed, in a view that auto-links, using the default
 * ProviderConfig flags. The summary uses the raw content. Taps do nothing.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.emoji.EmojiParser;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imkit.widget.AutoLinkTextView;
import com.ralsanex.imlib.message.SilenceMessage;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;

@ProviderConfig(messageContent = SilenceMessage.class)
public class SilenceMessageItemProvider extends BaseItemProvider<SilenceMessage, SilenceMessageItemProvider.SilenceViewHolder> {

    @Override
    public void bindView(Context context, SilenceViewHolder holder, int position, SilenceMessage data, Message message) {
        // The content is passed through EmojiParser before display, so the row shows the parsed
        // result rather than the stored string.
        holder.messageView.setText(EmojiParser.parse(data.getContent()));
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_silence_message, null);
    }

    @Override
    public Spannable getSummary(SilenceMessage data) {
        // The summary uses the raw content, not the parsed result, and is not truncated.
        return new SpannableString(data.getContent());
    }

    @Override
    public SilenceViewHolder createViewHolder(@NonNull View view) {
        return new SilenceViewHolder(view);
    }

    /**
     * Left empty, so taps on this row are ignored.
     */
    @Override
    public void onItemClick(Context context, SilenceViewHolder holder, int position, SilenceMessage content, Message message) {

    }

    /**
     * Holds the auto-linking text view, looked up once per inflated row.
     */
    public static class SilenceViewHolder extends BaseViewHolder2 {
        AutoLinkTextView messageView;

        public SilenceViewHolder(@NonNull View view) {
            super(view);
            this.messageView = view.findViewById(R.id.silence_message_tv);
        }
    }
}
