/*
 * Conversation list fragment that draws its rows with ConversationAdapter2 and also filters out
 * any conversation whose target id contains "robot".
 */
package cn.com.dradafen.rongCloud;

import android.content.Context;
import android.text.TextUtils;

import cn.com.dradafen.rongCloud.adapter.ConversationAdapter2;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class FilteredConversationListFragment extends ConversationListFragment {
    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationAdapter2(context);
    }

    @Override
    public boolean shouldFilterConversation(Conversation.ConversationType conversationType, String targetId) {
        // Null or empty ids skip the substring check and fall through to the default filtering.
        if (!TextUtils.isEmpty(targetId) && targetId.contains("robot")) {
            return true;
        }
        return super.shouldFilterConversation(conversationType, targetId);
    }
}
