package cn.com.dradafen.rongCloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.db.UserDbManager;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.rongCloud.bean.LejuUserInfo;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * Conversation list adapter that mutes unread counts for the comment and ask targets and marks
 * robot users with a badge after the title.
 */
public class ConversationAdapter2 extends ConversationListAdapter {
    private final Context context;
    public ConversationAdapter2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        // The unread type is changed before super.bindView so the base adapter draws the badge as
        // a reminder only.
        if(data.getConversationTargetId().equals(RongCloudManager.commentTargetId) ||
                data.getConversationTargetId().equals(RongCloudManager.askTargetId)){
            data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
        }
        super.bindView(v, position, data);
        // Reads user info from the local database on every bind; any failure is printed and the
        // row keeps the base rendering.
        try {
              LejuUserInfo userInfo = UserDbManager.getInstance().getLejuUserInfoDao().getUserInfo(data.getConversationTargetId());
            if (userInfo != null) {
                TextView titleView = v.findViewById(R.id.rc_conversation_title);
                // The drawable is cleared for non-robot users because row views are reused and may
                // still carry a previous badge.
                if("1".equals(userInfo.getRobot())){
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.community_zhuanjia), null);
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
       } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
