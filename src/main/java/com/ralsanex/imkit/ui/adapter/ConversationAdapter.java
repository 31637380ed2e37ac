/*
 * Binds chat messages to RecyclerView rows. Each bind looks up a ProviderConfig and a
 * BaseItemProvider for the message's content class. It lays out the avatars, bubble background,
 * time header, progress bars and failure icon, then lets the provider inflate and fill the content
 * area. Clicks and long presses on the content go first to the provider and then to the global
 * ImContext listener; a long press that neither handles opens a prompt menu with forward, recall
 * or delete entries. Sender names and avatars arrive through an asynchronous user lookup guarded
 * by an item-view tag, and when the context is a LifecycleOwner the adapter stays registered with
 * ConversationCache until ON_DESTROY.
 */
package com.ralsanex.imkit.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.ConversationCache;
import com.ralsanex.imkit.ui.ConversationFragment2;
import com.ralsanex.imkit.ui.ProviderContainerView;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imkit.ui.conversation.provider.ItemOptions;
import com.ralsanex.imkit.widget.BaseRecyclerAdapter;
import com.ralsanex.imkit.widget.BaseViewHolder;
import com.ralsanex.imkit.widget.prompt.PromptContentView;
import com.ralsanex.imkit.widget.prompt.PromptHelper;
import com.ralsanex.imkit.widget.prompt.PromptItem;
import com.ralsanex.imkit.widget.prompt.PromptLocation;
import com.ralsanex.imkit.widget.prompt.PromptOptions;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imlib.core.ImContext;
import com.ralsanex.imlib.core.SimpleCallback;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.imlib.utils.DateUtils;
import com.ralsanex.imlib.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;

public class ConversationAdapter extends BaseRecyclerAdapter<ConversationAdapter.MessageViewHolder, Message>implements LifecycleObserver {
    private Context context;
    /**
     * Same list reference given to the base adapter; onBindItem reads rows and their next
     * neighbour from it by position, and the helper getters at the bottom scan it.
     */
    private List<Message> messages;
    /**
     * Peer id of the conversation; getLastTargetTimestamp counts only messages whose sender equals
     * it.
     */
    private String targetId;
    private ConversationFragment2 fragment;
    /**
     * Used to attach one-shot scroll listeners that close an open prompt menu.
     */
    private RecyclerView recyclerView;
    /**
     * Static, so providers cached by content class are shared by every adapter instance; only
     * non-null lookups are stored, so a class with no template is looked up again on each bind.
     */
    private static HashMap<Class, BaseItemProvider> providers = new HashMap<>();

    public ConversationAdapter(ConversationFragment2 fragment, String targetId, List<Message> messages,
                               RecyclerView recyclerView) {
        super(messages);
        this.messages = messages;
        this.context = fragment.requireContext();
        this.targetId = targetId;
        this.fragment = fragment;
        this.recyclerView = recyclerView;

        // Registration with ConversationCache happens only inside this branch, so it is always
        // paired with the ON_DESTROY unregistration below.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
            ConversationCache.registerAdapter(this, recyclerView);
        }
    }

    /**
     * The provider handles the click first, then the global listener is told as well when one is
     * set; neither step can stop the other.
     */
    private void onItemClick(BaseItemProvider provider, BaseViewHolder2 providerHolder, int position, Message message, View v, View view) {
        provider.onItemClick(context, providerHolder, position, message.getContent(), message);
        if (ImContext.getInstance().getListener() != null) {
            ImContext.getInstance().getListener().onMessageClick(context, v, message);
        }
    }

    /**
     * Long presses run in a fixed order: the provider, then the global listener, then the built-in
     * prompt menu, and the first that returns true ends it. Returns true when a menu is shown and
     * false when the provider offers no ItemOptions, which leaves the press unconsumed.
     */
    private boolean onItemLongClick(BaseItemProvider provider, View v, int position, Message message, BaseViewHolder2 providerHolder, ProviderConfig messageOptions, MessageViewHolder holder, View view) {

        if (provider.onItemLongClick(context, v, position, message)) {
            return true;
        }

        if (ImContext.getInstance().getListener() != null) {
            if (ImContext.getInstance().getListener().onMessageLongClick(context, v, message)) {
                return true;
            }
        }

        ItemOptions itemOptions = provider.createPromptMenu(context, providerHolder, message.getContent());
        if (itemOptions != null) {
            // With the bubble background hidden, the menu anchors to the inflated content itself;
            // otherwise it anchors to the whole container including the bubble, matching the 0
            // versus 8 dp offset set below.
            View anchor = messageOptions.hideBackground() ? holder.contentContainer.getCurrentInflateView() : holder.contentContainer;
            PromptHelper helper = new PromptHelper((Activity) context, itemOptions);

            // True only for sent messages, which selects the right-hand menu locations.
            boolean hasPortrait = message.getDirection() == Message.MessageDirection.SEND;
            PromptOptions options = new PromptOptions();
            options.setDirection(message.getDirection()); // 设置消息方向
            options.setOffset(messageOptions.hideBackground() ? 0 : DensityUtils.dp2px(context, 8));
            options.setWidth(anchor.getMeasuredWidth());

            // 判断锚点在屏幕中的位置，动态调整弹窗位置
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // An anchor whose top is at least 150 dp down the window gets a TOP location, and one
            // nearer the top gets BOTTOM. For example, a sent message anchored below the 150 dp
            // mark gets TOP_RIGHT, while one above it gets BOTTOM_RIGHT.
            boolean isVisibleOnScreen = location[1] >= DensityUtils.dp2px(context, 150);
            options.setLocation(hasPortrait ? (isVisibleOnScreen ? PromptLocation.TOP_RIGHT : PromptLocation.BOTTOM_RIGHT) : (isVisibleOnScreen ? PromptLocation.TOP_LEFT : PromptLocation.BOTTOM_LEFT)); // 上左、上右、下左、下右

            // Extra entries are appended to the list returned by the ItemOptions itself.
            List<PromptItem> itemList = itemOptions.getPromptItems();
            // Forward and recall are offered only for messages with SENT status; every other
            // status, including SENDING and FAILED, gets a single delete entry.
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                if (itemOptions.canForward()) {
                    itemList.add(new PromptItem("转发", clickedView -> this.forwardMessage(message, clickedView)));
                }
                // Recall needs the sender to differ from the conversation target and the message
                // to be younger than 86,400,000 ms. A message sent 23 hours ago is 82,800,000 ms
                // old, so recall is offered; at 25 hours it is not.
                if (!message.getTargetId().equals(message.getSenderUserId()) && System.currentTimeMillis() - message.getSentTime() < 24 * 60 * 60 * 1000) {
                    itemList.add(new PromptItem("撤回", clickedView -> ImCore.recallMessage(message)));
                }
            } else {
                itemList.add(new PromptItem("删除", clickedView -> DataManager.deleteMessage(message)));
            }

            helper.setContentView(new PromptContentView((Activity) context, itemList, options));
            helper.show(anchor);

            // 列表滚动时关闭弹窗
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    helper.dismiss();
                    // 移除滚动监听器（确保仅关闭一次）
                    ConversationAdapter.this.recyclerView.removeOnScrollListener(this);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Passes the user carried in the message content, not the sender id, and does nothing when no
     * global listener is set.
     */
    private void onAvatarClick(Message message, View view) {
        if (ImContext.getInstance().getListener() != null) {
            ImContext.getInstance().getListener().onUserPortraitClick(context, message.getConversationType(), message.getContent().getUser());
        }
    }

    /**
     * Returns false when no global listener is set, so the long press stays unconsumed.
     */
    private boolean onAvatarLongClick(Message message, View view) {
        if (ImContext.getInstance().getListener() != null) {
            return ImContext.getInstance().getListener().onUserPortraitLongClick(context, message.getConversationType(), message.getContent().getUser());
        }
        return false;
    }

    /**
     * Makes the final visibility decision for a progress bar: it is visible only for a non-null
     * SENDING message whose config allows progress, and a null message hides it. Nothing changes
     * once the hosting Activity is finishing.
     */
    private void updateProgress(Message message, ProviderConfig messageOptions, ProgressBar progressBar) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (message != null && message.getSentStatus() == Message.SentStatus.SENDING && messageOptions.showProgress()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void forwardMessage(Message message, View view) {
        fragment.forwardMessage(message.getContent());
    }

    /**
     * After confirmation the same Message object is resent through ImCore.sendMessage; cancel only
     * closes the dialog.
     */
    private void confirmResend(Message message, View view) {
        new AlertDialog.Builder(context)
                .setTitle("是否重发这条消息？")
                .setPositiveButton("确定", (DialogInterface dialogInterface, int i) -> {
                    ImCore.sendMessage(message);
                })
                .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    /**
     * 内容绑定点击和长按事件
     */
    private void bindContentListeners(MessageViewHolder holder, BaseViewHolder2 providerHolder, int position, Message message, BaseItemProvider provider, ProviderConfig messageOptions) {
        // Listeners go on the view the container currently holds for this provider, so this must
        // run after contentContainer.inflate. Each bind replaces the previous listeners with ones
        // that capture the new message and position.
        View inflateContentView = holder.contentContainer.getCurrentInflateView();
        inflateContentView.setOnClickListener(view -> onItemClick(provider, providerHolder, position, message, inflateContentView, view));
        inflateContentView.setOnLongClickListener(view -> onItemLongClick(provider, inflateContentView, position, message, providerHolder, messageOptions, holder, view));
        View.OnClickListener avatarClickListener = view -> onAvatarClick(message, view);
        holder.leftAvatar.setOnClickListener(avatarClickListener);
        holder.rightAvatar.setOnClickListener(avatarClickListener);
        View.OnLongClickListener avatarLongClickListener = view -> onAvatarLongClick(message, view);
        holder.leftAvatar.setOnLongClickListener(avatarLongClickListener);
        holder.rightAvatar.setOnLongClickListener(avatarLongClickListener);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, normally the main thread during binding. The first row waits 200 ms; other rows
     * post with no delay but still run after the current bind returns.
     */
    private void postProgressUpdate(Message message, ProgressBar progressBar, ProviderConfig messageOptions, boolean isFirst) {
        new Handler().postDelayed(() -> updateProgress(message, messageOptions, progressBar), isFirst ? 200L : 0L);
    }

    @Override
    public void onBindItem(@NonNull MessageViewHolder holder, Message message, int position) {
        // isFirst only changes the delay of the posted progress updates.
        boolean isFirst = position == 0 ? true : false;
        // 设置时间
        Message message1 = messages.get(position);
        // Display rules for this content class; the code below uses the result without a null
        // check, so every bound content class needs a registered config.
        ProviderConfig messageOptions = ImManager.getManager().getMessageType(message1.getContent().getClass());
        holder.timeText.setText(DateUtils.formatTime(message1.getSentTime()));
        // The time header is hidden only when a next row exists and this sentTime minus the next
        // one's is at most 300,000 ms. For example, 1,000,000 and 800,000 give 200,000, so the
        // header is hidden; a negative difference also hides it, and the last row always shows it.
        boolean visibility = (position + 1 < messages.size()) &&
                (message1.getSentTime() - messages.get(position + 1).getSentTime()) <= 5 * 60 * 1000 ? false : true;
        holder.timeText.setVisibility(visibility ? View.VISIBLE : View.GONE);

        // 设置气泡
        boolean hasRight = message1.getDirection() == Message.MessageDirection.SEND && messageOptions.showPortrait();

        // Neither side is set when showPortrait is false, which hides both avatar columns and
        // makes the bubble background transparent.
        boolean hasLeft = message1.getDirection() == Message.MessageDirection.RECEIVE && messageOptions.showPortrait();

        holder.rightAvatar.setVisibility(hasRight ? View.VISIBLE : View.GONE);
        holder.rightStateIcon.setVisibility(hasRight ? View.VISIBLE : View.GONE);
        holder.rightLayout.setVisibility(hasRight ? View.VISIBLE : View.GONE);
        // Names stay hidden on both sides; the user lookup below fills a name field but never
        // makes it visible.
        holder.rightName.setVisibility(View.GONE);

        // On the sending path the right bar is shown and the left bar hidden directly; every other
        // case defers to updateProgress, which decides visibility again.
        if (hasRight && message1.getSentStatus() == Message.SentStatus.SENDING && messageOptions.showProgress()) {
            holder.rightLoading.setVisibility(View.VISIBLE);
        } else {
            // A recycled holder may still show a progress bar from its previous message; the
            // posted update settles it for this one.
            postProgressUpdate(message1, holder.rightLoading, messageOptions, isFirst);
        }

        if (hasLeft && message1.getSentStatus() == Message.SentStatus.SENDING && messageOptions.showProgress()) {
            holder.leftLoading.setVisibility(View.GONE);
        } else {
            // Passing null for rows without a left side makes updateProgress hide the left bar.
            postProgressUpdate(hasLeft ? message1 : null, holder.leftLoading, messageOptions, isFirst);
        }

        holder.leftAvatar.setVisibility(hasLeft ? View.VISIBLE : View.GONE);
        holder.leftStateIcon.setVisibility(hasLeft ? View.VISIBLE : View.GONE);
        holder.leftLayout.setVisibility(hasLeft ? View.VISIBLE : View.GONE);
        holder.leftName.setVisibility(View.GONE);
        // Background choice: transparent when the config hides it, the received bubble for left
        // rows, the sent bubble for right rows, and transparent when neither side applies.
        holder.contentContainer.setBackgroundResource(messageOptions.hideBackground() ? R.drawable.im_chat_trans : hasLeft ? R.drawable.im_chat_from_bg : hasRight ? R.drawable.im_chat_to_bg : R.drawable.im_chat_trans);

        // 设置用户名和头像
        boolean isLeft = hasLeft;
        // The callback can finish after this holder is rebound to another position, so it writes
        // only while the holder still shows this message.
        holder.itemView.setTag(R.id.im_layout, message1);
        // isLeft picks which name and avatar views the callback fills; an empty portrait URI falls
        // back to the default image.
        ImCore.loadUserInfo(context, message1.getSenderUserId(), new SimpleCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (holder.itemView.getTag(R.id.im_layout) != message1) {
                    return;
                }
                (isLeft ? holder.leftName : holder.rightName).setText(userInfo.getName());
                if (!TextUtils.isEmpty(userInfo.getPortraitUri())) {
                    ImCore.getUserInfoProvider().loadImage(context, userInfo.getPortraitUri(), isLeft ? holder.leftAvatar : holder.rightAvatar);
                } else {
                    (isLeft ? holder.leftAvatar : holder.rightAvatar).setImageResource(R.mipmap.def_user);
                }
            }
        });

        // 设置状态
        if (message1.getSentStatus() == Message.SentStatus.FAILED) {
            (hasRight ? holder.leftStateIcon : holder.rightStateIcon).setImageResource(R.drawable.im_msg_send_failure);
            (hasRight ? holder.leftStateIcon : holder.rightStateIcon).setVisibility(View.VISIBLE);
            (hasRight ? holder.rightStateIcon : holder.leftStateIcon).setVisibility(View.GONE);
            // One listener serves both icons, and a tap asks for confirmation before resending.
            View.OnClickListener onClickListener = v -> {
                confirmResend(message1, v);
            };
            holder.leftStateIcon.setOnClickListener(onClickListener);
            holder.rightStateIcon.setOnClickListener(onClickListener);
        } else {
            // Non-failed rows hide both icons; their old click listeners stay attached but cannot
            // be reached while the icons are hidden.
            holder.leftStateIcon.setVisibility(View.GONE);
            holder.rightStateIcon.setVisibility(View.GONE);
        }

        // Unsupported or recalled messages skip the provider entirely and show only the digest
        // text, or nothing when the digest is empty.
        if (message1.isSupported() && !message1.isRecalled()) {
            holder.stateText.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);

            // 根据消息的内容设置Provider，ViewStub 自动管理
            BaseItemProvider provider = providers.get(message1.getContent().getClass());
            // On a cache miss, ImManager is asked for the template of this content class.
            if (provider == null) {
                provider = ImManager.getManager().getMessageTemplate(message1.getContent().getClass());
                if (provider != null) {
                    providers.put(message1.getContent().getClass(), provider);
                }
            }
            // Without a provider the content area stays visible but is neither inflated nor
            // rebound, and no content listeners are set.
            if (provider != null) {
                // Returns the provider's view inside the container; bindView fills it and returns
                // the holder that the click and menu handlers receive.
                final View inflatedView = holder.contentContainer.inflate(provider);
                // Tags the container with this message's timestamp as a string, marking which
                // message the content area shows.
                holder.contentContainer.setTag(String.valueOf(message1.getTimestamp()));
                BaseViewHolder2 providerHolder = provider.bindView(context, inflatedView, position, message1);
                // Centred content ignores direction; otherwise sent messages align to the end and
                // received ones to the start.
                if (!messageOptions.centerInHorizontal()) {
                    if (message1.getDirection() == Message.MessageDirection.SEND) {
                        holder.contentContainer.containerViewRight();
                        holder.rootLayout.setGravity(Gravity.END);
                    } else {
                        holder.contentContainer.containerViewLeft();
                        holder.rootLayout.setGravity(Gravity.START);
                    }
                } else {
                    holder.contentContainer.containerViewCenter();
                    holder.rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                bindContentListeners(holder, providerHolder, position, message1, provider, messageOptions);
            }
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            // The time header is hidden here even when the five-minute rule above showed it.
            holder.timeText.setVisibility(View.GONE);
            String digest = ImCore.getInstance().getMessageDigest(message1);
            holder.stateText.setVisibility(TextUtils.isEmpty(digest) ? View.GONE : View.VISIBLE);
            holder.stateText.setText(digest);
        }
        ImLog.debugKv("ConversationAdapter", "onImBindViewHolder" + position);
    }

    @Override
    public @NonNull
    MessageViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        MessageViewHolder holder = new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_conversation, parent, false));
        return holder;
    }

    /**
     * Holds every view a row may need; onBindItem toggles the left, right and centre parts for
     * each message instead of using separate view types.
     */
    public static class MessageViewHolder extends BaseViewHolder {
        LinearLayout rootLayout;
        TextView timeText;
        TextView stateText;

        ImageView leftAvatar;
        ImageView leftStateIcon;
        LinearLayout leftLayout;
        ProgressBar leftLoading;
        TextView leftName;

        ProviderContainerView contentContainer;

        ProgressBar rightLoading;
        ImageView rightAvatar;
        ImageView rightStateIcon;
        LinearLayout rightLayout;
        TextView rightName;
        RelativeLayout contentLayout;

        MessageViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.im_top_time_tv);
            stateText = itemView.findViewById(R.id.im_top_state_tv);

            leftAvatar = itemView.findViewById(R.id.im_left_iv);
            leftStateIcon = itemView.findViewById(R.id.im_left_state_iv);
            leftLayout = itemView.findViewById(R.id.im_left_lay);
            leftLoading = itemView.findViewById(R.id.im_left_loading_pb);
            leftName = itemView.findViewById(R.id.im_left_name_tv);

            contentContainer = itemView.findViewById(R.id.im_content_lay);

            rightLoading = itemView.findViewById(R.id.im_right_loading_pb);
            rightAvatar = itemView.findViewById(R.id.im_right_iv);
            rightStateIcon = itemView.findViewById(R.id.im_right_state_iv);
            rightLayout = itemView.findViewById(R.id.im_right_lay);
            rightName = itemView.findViewById(R.id.im_right_name_tv);

            rootLayout = itemView.findViewById(R.id.im_layout);
            contentLayout = itemView.findViewById(R.id.im_all_content_lay);
        }

        public ProviderContainerView getContentContainer() {
            return contentContainer;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Pairs with the registration made in the constructor.
        ConversationCache.unregisterAdapter(this);
    }

    /**
     * Largest getTimestamp over all messages, or 0 for an empty list, boxed to Long on return.
     */
    public Long getMaxTimestamp() {
        long timestamp = 0;
        for (Message message : messages) {
            timestamp = Math.max(timestamp, message.getTimestamp());
        }
        return timestamp;
    }

    /**
     * Linear scan by message id; returns 0, the first position, when no message matches.
     */
    public int findPositionById(int messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessageId() == messageId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Latest timestamp among messages sent by the conversation target, or 0 when there are none.
     */
    public Long getLastTargetTimestamp() {
        long timestamp = 0;
        for (Message message : messages) {
            if (message.getSenderUserId().equals(targetId)) {
                timestamp = Math.max(timestamp, message.getTimestamp());
            }
        }
        return timestamp;
    }
}
