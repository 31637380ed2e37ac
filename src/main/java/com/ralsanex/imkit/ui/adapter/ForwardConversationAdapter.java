/*
 * Lists conversations as forwarding targets. Each bind blanks the row, starts a user lookup for
 * the conversation's target id and fills in the name and avatar when the result arrives. The
 * holder remembers its last bound target id so the callback can tell whether it still applies. A
 * tap hands the conversation to the OnForwardSelectListener.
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

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.widget.BaseRecyclerAdapter;
import com.ralsanex.imkit.widget.BaseViewHolder;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.imlib.ImCore;

import java.util.List;

public class ForwardConversationAdapter extends BaseRecyclerAdapter<ForwardConversationAdapter.ForwardConversationViewHolder, Conversation> {
    private Context context;
    /**
     * Set through setOnForwardSelectListener; while it is null, taps are ignored.
     */
    private OnForwardSelectListener listener;

    public interface OnForwardSelectListener {
        void onSelect(Conversation item);
    }

    public ForwardConversationAdapter(Context context, List<Conversation> list) {
        super(list);
        this.context = context;
    }

    private void onItemClick(Conversation item, View view) {
        if (listener != null) {
            listener.onSelect(item);
        }
    }

    @Override
    public void onBindItem(@NonNull ForwardConversationViewHolder holder, Conversation item, int position) {
        // The name and avatar are cleared here and then set by this asynchronous lookup; a result
        // that arrives after the holder is bound to another conversation is ignored.
        holder.nameText.setText("");
        holder.avatar.setImageDrawable(null);
        final String targetId = item.getTargetId();
        // Recorded before the lookup starts so the callback compares against the holder's latest
        // binding.
        holder.boundTargetId = targetId;
        ImCore.loadUserInfo(context, targetId, new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null result also leaves the row blank.
                if (userInfo == null || !TextUtils.equals(holder.boundTargetId, targetId)) {
                    return;
                }
                // An empty name or portrait keeps the cleared value, so a row can end up with no
                // name and no image.
                if (!TextUtils.isEmpty(userInfo.getName())) {
                    holder.nameText.setText(userInfo.getName());
                }
                if (!TextUtils.isEmpty(userInfo.getPortraitUri())) {
                    ImCore.getUserInfoProvider().loadImage(context, userInfo.getPortraitUri(), holder.avatar);
                }
            }

            // Errors are ignored, leaving the row as it was cleared.
            @Override
            public void onError(ImError error) {
            }
        });
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    public @NonNull
    ForwardConversationViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ForwardConversationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_forward_conversation, parent, false));
    }

    public static class ForwardConversationViewHolder extends BaseViewHolder {
        TextView nameText;
        ImageView avatar;
        /**
         * Target id of the conversation this holder was last bound to; the lookup callback reads
         * it.
         */
        String boundTargetId;

        public ForwardConversationViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.forward_con_name_tv);
            avatar = itemView.findViewById(R.id.forward_con_iv);
        }
    }

    public void setOnForwardSelectListener(OnForwardSelectListener listener) {
        this.listener = listener;
    }
}
