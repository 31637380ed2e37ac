/*
 * Shows the IM conversation list inside this titled page and opens a chat page when a row is
 * tapped. onCreate sets the layout and title, builds the list fragment, attaches the click
 * listener and then puts the fragment into the layout's container, so the listener is set before
 * the fragment is shown.
 */
package cn.com.dradafen.lejuIm.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;

import com.ralsanex.imkit.listener.ConversationActionListener;
import com.ralsanex.imkit.ui.ConversationListFragment2;
import com.ralsanex.imlib.model.Conversation;

/**
 * 功能描述：自有 IM 的会话列表（消息页标题点击打开），点击会话进入 RobotConversationActivity
 */
public class LjConversationListActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_lj_conversation_list);
        setTitleText("在线咨询");
        ConversationListFragment2 fragment = new ConversationListFragment2();
        fragment.setItemClickListener(new ConversationActionListener() {
            @Override
            public void onItemClick(Context context, Conversation conversation) {
                // A tap passes the conversation's target id as conversation_id and its title as
                // sina_name, which RobotConversationActivity reads for the chat target and page
                // title; no sina_id is passed, so that page sends no silent message.
                Intent intent = new Intent(context, RobotConversationActivity.class);
                intent.putExtra("conversation_id", conversation.getTargetId());
                intent.putExtra("sina_name", conversation.getTitle());
                startActivity(intent);
            }

            // Long presses and portrait taps are accepted but do nothing.
            @Override
            public void onItemLongClick(Context context, Conversation conversation) {
            }

            @Override
            public void onPortraitClick(Context context, Conversation conversation) {
            }

            @Override
            public void onPortraitLongClick(Context context, Conversation conversation) {
            }
        });
        // replace drops any fragment already in the container, such as one restored after the
        // activity is recreated, and puts this new one in its place.
        getSupportFragmentManager().beginTransaction().replace(R.id.lj_conversation_list_content, fragment).commit();
    }
}
