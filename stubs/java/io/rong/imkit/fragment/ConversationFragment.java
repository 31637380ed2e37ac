// Stand-in for RongCloud IMKit 4.x (not served): ConversationFragment, the chat screen. It shows the stored
// messages of the conversation named by its URI (rong://<pkg>/conversation/<type>?targetId=&title=) in a
// RecyclerView whose item views come from the registered providers (newView/bindView), with the sender
// beside each item, and the input bar with the extension plugins below. Clicks go to the app's
// ConversationBehaviorListener first, then to the item's provider.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationFragment extends UriFragment implements RongIMClient.OnStoreChangedListener {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private RecyclerView messageList;
    private RongExtension extension;
    private final MessageListAdapter adapter = new MessageListAdapter();
    private boolean resumed;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Uri uri = getUri();
        if (uri != null) {
            conversationType = Conversation.ConversationType.fromName(uri.getLastPathSegment());
            targetId = uri.getQueryParameter("targetId");
        }
        if (conversationType == null) {
            conversationType = Conversation.ConversationType.PRIVATE;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        extension.setConversation(this, conversationType, targetId);
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RongIMClient.getInstance().addOnStoreChangedListener(this);
        reload();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnStoreChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            extension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public RongExtension getRongExtension() {
        return extension;
    }

    @Override
    public void onStoreChanged() {
        if (resumed) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
        reload();
    }

    private void reload() {
        if (messageList == null || targetId == null) {
            return;
        }
        List<UIMessage> items = new ArrayList<>();
        for (Message message : RongIMClient.getInstance().getMessages(conversationType, targetId)) {
            items.add(UIMessage.obtain(message));
        }
        adapter.setItems(items);
        if (!items.isEmpty()) {
            messageList.scrollToPosition(items.size() - 1);
        }
    }

    private static IContainerItemProvider.MessageProvider providerOf(UIMessage message) {
        return RongIM.getMessageTemplate(message.getContent() != null ? message.getContent().getClass() : null);
    }

    private class MessageListAdapter extends RecyclerView.Adapter<ItemHolder> {
        private List<UIMessage> items = new ArrayList<>();
        private final List<IContainerItemProvider.MessageProvider> viewTypes = new ArrayList<>();

        void setItems(List<UIMessage> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            IContainerItemProvider.MessageProvider provider = providerOf(items.get(position));
            int index = viewTypes.indexOf(provider);
            if (index < 0) {
                viewTypes.add(provider);
                index = viewTypes.size() - 1;
            }
            return index;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            IContainerItemProvider.MessageProvider provider = viewTypes.get(viewType);
            return new ItemHolder(parent.getContext(), provider, provider.newView(parent.getContext(), parent));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            UIMessage message = items.get(position);
            holder.bind(message, position);
            holder.provider.bindView(holder.contentView, position, message.getContent(), message);
        }
    }

    /** One item: the sender's name above a row of portrait, bubble (the provider's view) and send status. */
    private class ItemHolder extends RecyclerView.ViewHolder {
        final IContainerItemProvider.MessageProvider provider;
        final View contentView;
        final TextView nameView;
        final TextView portraitView;
        final FrameLayout bubble;
        final TextView statusView;
        final LinearLayout row;
        final boolean center;
        final boolean showPortrait;

        ItemHolder(Context context, IContainerItemProvider.MessageProvider provider, View contentView) {
            super(new LinearLayout(context));
            this.provider = provider;
            this.contentView = contentView;
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            center = tag != null && tag.centerInHorizontal();
            showPortrait = tag == null || tag.showPortrait();
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (6 * density);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nameView = new TextView(context);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nameView.setTextColor(Color.parseColor("#999999"));
            root.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            portraitView = new TextView(context);
            portraitView.setGravity(Gravity.CENTER);
            portraitView.setTextColor(Color.WHITE);
            portraitView.setBackgroundColor(Color.parseColor("#8AA4C8"));
            portraitView.setLayoutParams(new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
            bubble = new FrameLayout(context);
            bubble.setPadding(padding, 0, padding, 0);
            ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
            bubble.addView(contentView, contentParams != null ? new FrameLayout.LayoutParams(contentParams) : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bubble.setLayoutParams(new LinearLayout.LayoutParams(center ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, center ? 1 : 0));
            statusView = new TextView(context);
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            statusView.setTextColor(Color.RED);
        }

        @SuppressWarnings("unchecked")
        void bind(UIMessage message, int position) {
            boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
            UserInfo user = send ? RongIM.getInstance().getCurrentUserInfo() : message.getUserInfo();
            if (send && user == null) {
                user = message.getUserInfo();
            }
            String name = user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : message.getSenderUserId();
            row.removeAllViews();
            if (center) {
                nameView.setVisibility(View.GONE);
                row.setGravity(Gravity.CENTER);
                row.addView(bubble);
            } else {
                nameView.setVisibility(showPortrait && !send ? View.VISIBLE : View.GONE);
                nameView.setText(name);
                nameView.setGravity(send ? Gravity.END : Gravity.START);
                portraitView.setText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1));
                bubble.setBackgroundColor(Color.parseColor(send ? "#C8E6FF" : "#FFFFFF"));
                Message.SentStatus status = message.getSentStatus();
                statusView.setText(!send ? "" : status == Message.SentStatus.FAILED ? "发送失败" : status == Message.SentStatus.SENDING ? "发送中" : "");
                row.setGravity((send ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
                if (send) {
                    row.addView(statusView);
                    row.addView(bubble);
                    if (showPortrait) {
                        row.addView(portraitView);
                    }
                } else {
                    if (showPortrait) {
                        row.addView(portraitView);
                    }
                    row.addView(bubble);
                }
            }
            Context context = itemView.getContext();
            UserInfo portraitUser = user != null ? user : new UserInfo(message.getSenderUserId(), null, null);
            portraitView.setOnClickListener(v -> {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    listener.onUserPortraitClick(context, message.getConversationType(), portraitUser);
                }
            });
            portraitView.setOnLongClickListener(v -> {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                return listener != null && listener.onUserPortraitLongClick(context, message.getConversationType(), portraitUser);
            });
            contentView.setOnClickListener(v -> {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener == null || !listener.onMessageClick(context, v, message.getMessage())) {
                    provider.onItemClick(v, getBindingAdapterPosition(), message.getContent(), message);
                }
            });
            contentView.setOnLongClickListener(v -> {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener == null || !listener.onMessageLongClick(context, v, message.getMessage())) {
                    provider.onItemLongClick(v, getBindingAdapterPosition(), message.getContent(), message);
                }
                return true;
            });
        }
    }
}
