// Stand-in for RongCloud IMKit 4.x (not served): ConversationListFragment, the conversation list screen.
// Its URI (rong://<pkg>/conversationlist?private=false&system=false...) names the conversation types to
// list; the rows come from onResolveAdapter and skip what shouldFilterConversation filters. A tap goes to
// the app's ConversationListBehaviorListener first, then opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends UriFragment implements RongIMClient.OnStoreChangedListener {
    private ConversationListAdapter adapter;
    private ListView listView;
    private final List<Conversation.ConversationType> types = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        types.clear();
        Uri uri = getUri();
        if (uri != null) {
            // Each query parameter name becomes a listed type, whatever its value; in IMKit the
            // value true folds that type into one aggregated row, which this stub never does.
            for (String name : uri.getQueryParameterNames()) {
                Conversation.ConversationType type = Conversation.ConversationType.fromName(name);
                if (type != null) {
                    types.add(type);
                }
            }
        }
        FrameLayout root = new FrameLayout(context);
        listView = new ListView(context);
        TextView emptyView = new TextView(context);
        emptyView.setText("暂无会话");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        adapter = onResolveAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation conversation = adapter.getItem(position);
            RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            if (listener == null || !listener.onConversationClick(getActivity(), view, conversation)) {
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getConversationTargetId(), conversation.getUIConversationTitle());
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            return listener != null && listener.onConversationLongClick(getActivity(), view, adapter.getItem(position));
        });
        RongIMClient.getInstance().addOnStoreChangedListener(this);
        reload();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnStoreChangedListener(this);
        super.onDestroyView();
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    /** True hides the conversation; the kit hides none by itself. */
    public boolean shouldFilterConversation(Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public void onStoreChanged() {
        reload();
    }

    private void reload() {
        if (adapter == null) {
            return;
        }
        List<UIConversation> rows = new ArrayList<>();
        // The list is read synchronously on each reload here, where the kit fetches it through a
        // callback.
        for (Conversation conversation : RongIMClient.getInstance().getConversationList(types.toArray(new Conversation.ConversationType[0]))) {
            if (!shouldFilterConversation(conversation.getConversationType(), conversation.getTargetId())) {
                rows.add(UIConversation.obtain(conversation));
            }
        }
        adapter.setItems(rows);
    }
}
