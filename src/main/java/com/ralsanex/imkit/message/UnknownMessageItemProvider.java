/*
 * Renders UnknownMessage items as a fixed layout with nothing bound. The summary is the
 * unknown-type text, and a tap shows a long toast with the message's object name and raw content.
 * ProviderConfig centres the row horizontally, hides the portrait and enables the read-state
 * display.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imlib.message.UnknownMessage;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;

/**
 * 未知类型消息
 */
@ProviderConfig(messageContent = UnknownMessage.class, centerInHorizontal = true, showReadState = true, showPortrait = false)
public class UnknownMessageItemProvider extends BaseItemProvider<UnknownMessage, UnknownMessageItemProvider.UnknownViewHolder> {

    /**
     * Nothing is bound, because the inflated layout is static.
     */
    @Override
    public void bindView(Context mContext, UnknownViewHolder holder, int position, UnknownMessage data, Message message) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_unknown_message, null);
    }

    @Override
    public Spannable getSummary(UnknownMessage data) {
        // The summary is the same fixed text for every unknown message.
        return new SpannableString("未知消息类型");
    }

    @Override
    public UnknownViewHolder createViewHolder(@NonNull View view) {
        return new UnknownViewHolder(view);
    }

    @Override
    public void onItemClick(Context mContext, UnknownViewHolder holder, int position, UnknownMessage content, Message message) {
        // The object name and the content appear on two lines; a name "X" with content "{}" gives
        // "X", then "{}".
        Toast.makeText(mContext, content.getObjectName() + "\n" + content.getContent(), Toast.LENGTH_LONG).show();
    }

    /**
     * Looks up no views, because bindView writes nothing to the row.
     */
    public class UnknownViewHolder extends BaseViewHolder2 {

        public UnknownViewHolder(@NonNull View view) {
            super(view);
        }

    }
}
