/*
 * Handles CommunityInviteMessage rows. The row is a static layout with nothing bound to it, and
 * the conversation-list summary is a fixed text. Tapping the row sends the conversation partner a
 * CommunityApplyMessage that copies the invite's community fields, so an invite is answered with
 * an apply message.
 */
package cn.com.dradafen.rongCloud.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dradafen.R;
import cn.com.dradafen.rongCloud.RongCloudManager;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CommunityInviteMessage.class, showSummaryWithName = false)
public class CommunityInviteProvider extends IContainerItemProvider.MessageProvider<CommunityInviteMessage> {

    private Context context;

    public CommunityInviteProvider(Context context)
    {
        this.context = context;
    }


    @Override
    public void bindView(View v, int position, CommunityInviteMessage content, UIMessage message) {
    }

    @Override
    public Spannable getContentSummary(CommunityInviteMessage data) {
        SpannableString spannable = new SpannableString("邀请申请小区评测报告");
        return spannable;
    }

    @Override
    public void onItemClick(View view, int position, CommunityInviteMessage content, UIMessage message) {

        // The reply goes to message.getTargetId(), the other side of this conversation. It copies
        // lj_id, mf_id, community name, city code and content, in the constructor's argument
        // order.
        RongCloudManager.sendPrivateMessage(message.getTargetId(),new CommunityApplyMessage(content.getLj_id(),content.getMf_id(),content.getCommunityName(),content.getCityCode(),content.getContent()));
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_invite_message, null);
        return view;
    }
}
