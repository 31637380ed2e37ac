/*
 * Opens a titled screen and places a RongCloud conversation list fragment, configured by a
 * conversation-list URI, into its content container.
 */
package cn.com.dradafen.rongCloud.activity;

import android.net.Uri;
import android.os.Bundle;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.rongCloud.FilteredConversationListFragment;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imlib.model.Conversation;

/**
 * 功能描述：融云会话列表（RongCloudManager.startConversationList 打开）
 */
public class ConversationListActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_conversation_list);
        setTitleText("我的消息");
        // Same conversation types and grouping as the message tab (CustomerImFragment).
        UriFragment conversationListFragment = new FilteredConversationListFragment();
        conversationListFragment.setUri(Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversationlist").appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false").appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true").appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false").appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false").build());
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation_list_content, conversationListFragment).commit();
    }
}
