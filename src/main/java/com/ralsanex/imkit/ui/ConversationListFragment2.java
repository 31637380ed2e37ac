/*
 * Shows DataManager's conversation list in a RecyclerView, forwarding item clicks to an optional
 * ConversationActionListener and load results to an optional ConversationListListener.
 * setBackgroundColor and setEmptyView affect only views built after they are called, while the two
 * listeners are read at event time. onViewCreated builds the adapter over DataManager's list,
 * wires load-more to loadConversations and observes the list LiveData, where a true value reloads
 * from the start. One callback factory handles errors, load-more state and the empty hint for
 * first loads and later pages.
 */
package com.ralsanex.imkit.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.listener.ConversationActionListener;
import com.ralsanex.imkit.ui.adapter.ConversationListAdapter2;
import com.ralsanex.imkit.widget.CustomEmptyView;
import com.ralsanex.imkit.widget.DividerDecoration;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imlib.model.Conversation;

import java.util.List;

public class ConversationListFragment2 extends Fragment {

    private RecyclerView recyclerView;
    private View emptyView;
    private TextView emptyHintView;
    private ConversationListAdapter2 adapter;
    private ConversationActionListener itemClickListener;
    private ConversationListListener dataListener;

    private List<Conversation> conversations;
    private int backgroundColor;
    private boolean backgroundColorSet;


    private void loadConversations() {
        // With fewer than 10 cached conversations, load-more is marked ended before the request is
        // sent.
        if (DataManager.getConversationList().size() < 10) {
            adapter.loadMoreEnd(true);
        }
        DataManager.loadMoreConversations(createLoadCallback());
    }

    private void requestConversations(boolean scrollToTop) {
        if (scrollToTop) recyclerView.scrollToPosition(0);
        // The loading hint is shown only when no conversation is listed yet.
        if (conversations.isEmpty()) {
            emptyHintView.setText("会话列表加载中，请稍后");
            emptyHintView.setVisibility(View.VISIBLE);
        }
        DataManager.loadConversations(createLoadCallback());
    }

    private void onConversationsChanged(Boolean hardRefresh) {
        // Every change redraws the list; a true value also reloads from the start without
        // scrolling.
        adapter.notifyDataSetChanged();
        if (hardRefresh) requestConversations(false);
    }

    /**
     * A new callback is made per request, and it reads the shared conversations list when the
     * result arrives.
     */
    private DataManager.ConversationListCallback createLoadCallback() {
        return new DataManager.ConversationListCallback() {
            @Override
            public void onError(ImError e) {
                adapter.loadMoreFail();
                // Failure text appears only when the list is empty; with rows present, only the
                // load-more footer shows the failure.
                if (conversations.isEmpty()) {
                    emptyHintView.setVisibility(View.VISIBLE);
                    emptyHintView.setText("会话列表加载失败，点击重试");
                    // Long press shows the error's text; returning false leaves the event
                    // unconsumed.
                    emptyHintView.setOnLongClickListener((ignored) -> {
                        Toast.makeText(requireContext(), e.toString(), Toast.LENGTH_LONG).show();
                        return false;
                    });
                    emptyHintView.setOnClickListener((ignored) -> {
                        // The tap listener removes itself before retrying, so repeated taps start
                        // one request.
                        emptyHintView.setOnClickListener(null);
                        requestConversations(true);
                    });
                }

                if (dataListener != null) dataListener.onDataLoaded();
            }

            @Override
            public void onSuccess(List<Conversation> data, boolean hasMore) {
                if (hasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
                adapter.notifyDataSetChanged();

                // The list checked is the one DataManager filled during the load.
                if (!conversations.isEmpty()) {
                    emptyHintView.setVisibility(View.GONE);
                } else {
                    emptyHintView.setText("暂无会话");
                }
                if (dataListener != null) dataListener.onDataLoaded();
            }

            @Override
            public void onItemRemoved(int position) {
                if (dataListener != null) dataListener.onItemRemoved(position);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.im_fragment_conversation_list, container, false);
        recyclerView = v.findViewById(R.id.conversation_list);
        emptyHintView = v.findViewById(R.id.conversation_list_load_tv);
        // The adapter is built over this same list in onViewCreated.
        conversations = DataManager.getConversationList();
        emptyView = emptyView == null ? CustomEmptyView.builder(getContext()).setContent("暂无会话") : emptyView;

        // The background is applied only when setBackgroundColor was called; otherwise the layout
        // keeps its own background.
        if (backgroundColorSet) {
            // The flag lets color 0 be applied as well, since 0 alone cannot mark the color as
            // unset.
            v.setBackgroundColor(backgroundColor);
        }

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ConversationListAdapter2(requireContext(), conversations);
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerDecoration(requireContext(), 1));

        // Each forwarder checks for null, so the listener may be set or replaced at any time.
        adapter.setActionListener(new ConversationActionListener() {
            @Override
            public void onItemClick(Context context, Conversation conversation) {
                if (itemClickListener != null) itemClickListener.onItemClick(context, conversation);
            }

            @Override
            public void onItemLongClick(Context context, Conversation conversation) {
                if (itemClickListener != null) itemClickListener.onItemLongClick(context, conversation);
            }

            @Override
            public void onPortraitClick(Context context, Conversation conversation) {
                if (itemClickListener != null) itemClickListener.onPortraitClick(context, conversation);
            }

            @Override
            public void onPortraitLongClick(Context context, Conversation conversation) {
                if (itemClickListener != null) itemClickListener.onPortraitLongClick(context, conversation);
            }
        });

        adapter.setLoadMoreListener(this::loadConversations, this.recyclerView);

        // Observing through the view lifecycle stops updates once the view is destroyed.
        DataManager.getConversationListLiveData().observe(getViewLifecycleOwner(), (state) -> {
            onConversationsChanged(state);
        });
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        this.backgroundColorSet = true;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setItemClickListener(ConversationActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDataListener(ConversationListListener listener) {
        this.dataListener = listener;
    }

    /**
     * onItemRemoved receives the position reported by the load callback.
     */
    public interface ConversationListListener {
        void onItemRemoved(int position);

        // 远程数据返回
        void onDataLoaded();
    }

}
