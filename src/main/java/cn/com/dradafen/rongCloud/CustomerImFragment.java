/*
 * Shows the IM tab as either a placeholder with a message and a login button while the IM
 * connection is down, or an embedded conversation list once it is up. The starting state comes
 * from RongCloudManager's static fields when the view is built. Later changes arrive as EventBus
 * events on the main thread: status events switch between the two states, logout events bring back
 * the login button, and refresh events rebuild the list. The fragment registers in onCreate,
 * before any view exists, so every handler checks rootView first.
 */
package cn.com.dradafen.rongCloud;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.lejuIm.activitys.LjConversationListActivity;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.utils.CommentEvents.ImLogoutEvent;
import cn.com.dradafen.utils.CommentEvents.ImRefreshEvent;
import cn.com.dradafen.utils.CommentEvents.ImStatusEvent;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerImFragment extends BasicFragment {

    /**
     * Set in createContentView and null until then; the event handlers use that null to ignore
     * events that arrive before the view exists.
     */
    private View rootView;

    /**
     * When connected is false, message is shown in the empty layout and the list is hidden. When
     * connected is true, the login button is hidden and a fresh conversation list is attached.
     */
    private void showImState(boolean connected, String message) {
        // The disconnected branch returns early: only the message text and the two layouts change,
        // and the login button and any list fragment already attached are left as they are.
        if (!connected) {
            ((TextView) this.rootView.findViewById(R.id.tv_customer_im_msg)).setText(message);
            this.rootView.findViewById(R.id.layout_customer_im_empty).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.layout_customer_im_content).setVisibility(View.GONE);
            return;
        }
        // The connected branch only makes the message visible without changing its text, and it
        // replaces the list on every call, so repeated status events rebuild it each time.
        this.rootView.findViewById(R.id.layout_customer_im_empty).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.btn_customer_im).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.tv_customer_im_msg).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.layout_customer_im_content).setVisibility(View.VISIBLE);
        showConversationList();
    }

    private void showConversationList() {
        // The container is looked up through the activity, so the fragment must be attached for
        // getActivity() to be usable; a null lookup just skips the clearing before the replace.
        if (getActivity().findViewById(R.id.layout_customer_im_content) != null) {
            ((FrameLayout) getActivity().findViewById(R.id.layout_customer_im_content)).removeAllViews();
        }
        UriFragment conversationListFragment = new FilteredConversationListFragment();
        conversationListFragment.setUri(Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon().appendPath("conversationlist").appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false").appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true").appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false").appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false").build());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_customer_im_content, conversationListFragment);
        // commitAllowingStateLoss lets the commit proceed when an event arrives after the host has
        // saved its state; the cost is that this change can be dropped if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void openConversationList(View view) {
        startActivity(new Intent(getActivity(), LjConversationListActivity.class));
    }

    @Override // cn.com.dradafen.base.BasicFragment
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_conversation_list, null);
        // Counts as connected only when the RongIM singleton exists and RongCloudManager.connected
        // is set; when disconnected, the placeholder shows the current user name as its message.
        showImState(RongIM.getInstance() != null && RongCloudManager.connected, RongCloudManager.currentUserName);
        this.rootView.findViewById(R.id.btn_customer_im).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                CustomerImFragment.this.startActivity(new Intent(CustomerImFragment.this.getActivity(), NewLoginActivity.class));
            }
        });
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration spans the fragment's lifetime rather than its view's, which is why each
        // handler guards on rootView.
        EventBus.getDefault().register(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImStatusEvent imStatusEvent) {
        if (this.rootView != null) {
            showImState(imStatusEvent.connected, imStatusEvent.message);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override // cn.com.dradafen.base.BasicFragment
    public void onContentCreated() {
        super.onContentCreated();
        hideLeftBar();
        // The title is clickable and opens the full conversation list activity.
        setTitleWithListener("消息", new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CustomerImFragment.this.openConversationList(view);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImLogoutEvent imLogoutEvent) {
        if (this.rootView == null) {
            return;
        }
        // Logout only swaps the message for the login button; the layouts and any list already
        // shown stay unchanged.
        this.rootView.findViewById(R.id.tv_customer_im_msg).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.btn_customer_im).setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRefreshEvent imRefreshEvent) {
        if (this.rootView != null) {
            showConversationList();
        }
    }
}
