/*
 * Binds Conversation entries to list rows that show a title, time, avatar and unread count, plus
 * either the draft or a digest of the latest message with its send state. Clicks and long presses
 * go to a ConversationActionListener that is set after construction and may be absent.
 */
package com.ralsanex.imkit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.listener.ConversationActionListener;
import com.ralsanex.imkit.widget.BaseRecyclerAdapter;
import com.ralsanex.imkit.widget.BaseViewHolder;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.utils.DateUtils;

import java.util.List;

public class ConversationListAdapter2 extends BaseRecyclerAdapter<ConversationListAdapter2.ConversationListViewHolder, Conversation> {
    private Context context;
    private List<Conversation> conversations;
    /**
     * Optional and set through setActionListener; while it is null, row clicks and long presses
     * are ignored.
     */
    private ConversationActionListener listener;

    public ConversationListAdapter2(Context context, List<Conversation> conversations) {
        super(conversations);
        this.conversations = conversations;
        this.context = context;
    }

    private void onItemClick(Conversation conversation, View view) {
        if (listener != null) {
            listener.onItemClick(context, conversation);
        }
    }

    /**
     * Always returns false, so the long press is never reported as consumed.
     */
    private boolean onItemLongClick(Conversation conversation, View view) {
        if (listener != null) {
            listener.onItemLongClick(context, conversation);
        }
        return false;
    }

    @Override
    public void onBindItem(@NonNull ConversationListViewHolder holder, Conversation conversation, int position) {
        // Pinned (top) conversations use the gray selector background.
        holder.contentView.setBackground(ContextCompat.getDrawable(context, conversation.isTop() ? R.drawable.im_selector_gray_list_item : R.drawable.im_selector_list_item));
        // An empty title falls back to the raw target id.
        if (!TextUtils.isEmpty(conversation.getConversationTitle())) {
            holder.nameText.setText(conversation.getConversationTitle());
        } else {
            holder.nameText.setText(conversation.getTargetId());
        }
        // A sentTime of zero or less shows no time.
        holder.timeText.setText(conversation.getSentTime() <= 0 ? "" : DateUtils.formatTime(conversation.getSentTime()));

        if (!TextUtils.isEmpty(conversation.getPortraitUrl())) {
            ImCore.getUserInfoProvider().loadImage(context, conversation.getPortraitUrl(), holder.avatar);
        } else {
            holder.avatar.setImageResource(R.mipmap.def_user);
        }

        // 设置未读消息
        holder.unreadDot.setVisibility(conversation.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        // The dot and the count appear only for a positive unread count; the count text is set
        // even while hidden.
        holder.unreadText.setVisibility(conversation.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        holder.unreadText.setText(String.valueOf(conversation.getUnreadCount()));

        // 草稿
        if (TextUtils.isEmpty(conversation.getDraft())) {
            // With no draft, the row shows a digest of the latest message and its send state.
            holder.draftText.setVisibility(View.GONE);
            String name = ImCore.getInstance().getContentDigest(conversation.getTargetId(), conversation.getLatestMessage());
            // When no digest can be built, the stored latest-message text is shown and the time is
            // cleared.
            if (TextUtils.isEmpty(name)) {
                holder.messageText.setText(conversation.getLatestMessageText());
                holder.timeText.setText("");
            } else {
                holder.messageText.setText(name);
            }

            // 设置消息状态
            if (conversation.getSentStatus() == Message.SentStatus.SENDING) {
                holder.stateIcon.setImageResource(R.drawable.im_msg_sending);
                holder.stateIcon.setVisibility(View.VISIBLE);
                // While sending, the time slot shows a status string, overriding the time set
                // above.
                holder.timeText.setText("正在发送中");
            } else if (conversation.getSentStatus() == Message.SentStatus.FAILED) {
                holder.stateIcon.setImageResource(R.drawable.im_msg_send_failure);
                holder.stateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.stateIcon.setVisibility(View.GONE);
            }

        } else {
            // A draft replaces the message text and hides the send-state icon whatever the
            // conversation's status.
            holder.draftText.setVisibility(View.VISIBLE);
            holder.stateIcon.setVisibility(View.GONE);
            holder.messageText.setText(conversation.getDraft());
        }

        // Listeners are rebound on every bind so that they capture the current conversation.
        holder.itemView.setOnClickListener(v -> onItemClick(conversation, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(conversation, v));
    }

    @Override
    public @NonNull
    ConversationListViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConversationListViewHolder viewHolder = new ConversationListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_conversation_list, parent, false));
        return viewHolder;
    }

    public static class ConversationListViewHolder extends BaseViewHolder {
        // 通用属性
        TextView nameText;
        TextView timeText;
        TextView messageText;
        ImageView avatar;
        // 未读信息
        ImageView unreadDot;
        TextView unreadText;
        // 消息状态
        ImageView stateIcon;
        // 草稿
        TextView draftText;

        View contentView;

        public ConversationListViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.con_name_tv);
            timeText = itemView.findViewById(R.id.con_time_tv);
            messageText = itemView.findViewById(R.id.con_message_tv);
            avatar = itemView.findViewById(R.id.con_iv);
            unreadDot = itemView.findViewById(R.id.im_unread_iv);
            unreadText = itemView.findViewById(R.id.con_unread_tv);
            stateIcon = itemView.findViewById(R.id.con_state_iv);
            draftText = itemView.findViewById(R.id.con_draft_tv);
            contentView = itemView.findViewById(R.id.con_view_lay);
        }
    }

    /**
     * Can be called at any time; later clicks use the latest listener.
     */
    public void setActionListener(ConversationActionListener listener) {
        this.listener = listener;
    }
}
