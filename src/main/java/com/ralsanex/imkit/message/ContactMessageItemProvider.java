/*
 * Renders user-card messages in the chat list. newView inflates the card layout, createViewHolder
 * finds its portrait and name views, and bindView fills them from the ContactMessage. getSummary
 * gives the one-line preview text. A tap rebuilds a UserInfo from the card and hands it to the
 * chat listener's portrait-click callback.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.core.ImContext;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;
import com.ralsanex.imlib.model.UserInfo;

/**
 * 名片消息：头像和名字，点击交给聊天监听的头像点击（打开这个用户）
 */
@ProviderConfig(messageContent = ContactMessage.class)
public class ContactMessageItemProvider extends BaseItemProvider<ContactMessage, ContactMessageItemProvider.ContactViewHolder> {

    @Override
    public void bindView(Context context, ContactViewHolder holder, int position, ContactMessage data, Message message) {
        // When the card has no name, the user id is shown instead, so the row is blank only when
        // both are empty.
        holder.nameView.setText(TextUtils.isEmpty(data.getName()) ? data.getUserId() : data.getName());
        if (!TextUtils.isEmpty(data.getPortrait())) {
            // Image loading is delegated to the host's user info provider; a card without a
            // portrait shows the default user image.
            ImCore.getUserInfoProvider().loadImage(context, data.getPortrait(), holder.portraitView);
        } else {
            holder.portraitView.setImageResource(R.mipmap.def_user);
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_contact_message, null);
    }

    @Override
    public Spannable getSummary(ContactMessage data) {
        // The name is appended after the card prefix; an unnamed card previews as the prefix
        // alone, with no fallback to the user id as in bindView.
        return new SpannableString("[名片] " + (TextUtils.isEmpty(data.getName()) ? "" : data.getName()));
    }

    @Override
    public ContactViewHolder createViewHolder(@NonNull View view) {
        return new ContactViewHolder(view);
    }

    @Override
    public void onItemClick(Context context, ContactViewHolder holder, int position, ContactMessage content, Message message) {
        // With no chat listener registered, the tap does nothing.
        ImContext.ChatListener listener = ImContext.getInstance().getListener();
        if (listener != null) {
            // The carded user is passed as if that user's portrait had been tapped, together with
            // the current conversation type.
            listener.onUserPortraitClick(context, message.getConversationType(),
                    new UserInfo(content.getUserId(), content.getName(), content.getPortrait()));
        }
    }

    public static class ContactViewHolder extends BaseViewHolder2 {
        ImageView portraitView;
        TextView nameView;

        public ContactViewHolder(@NonNull View view) {
            super(view);
            // Both ids come from im_item_contact_message, the layout that newView inflates.
            this.portraitView = view.findViewById(R.id.contact_message_iv);
            this.nameView = view.findViewById(R.id.contact_message_name_tv);
        }
    }
}
