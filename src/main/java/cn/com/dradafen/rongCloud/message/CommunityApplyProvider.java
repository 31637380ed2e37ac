/*
 * Renders the chat row and conversation-list summary for a CommunityApplyMessage in the RongCloud
 * IM kit. newView inflates the row layout, and bindView fills the row's text and picks a bubble
 * background from the message direction. bindView and getContentSummary both take their text from
 * getContentText, so the row and the summary always agree. Tapping the row does nothing.
 */
package cn.com.dradafen.rongCloud.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dradafen.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = CommunityApplyMessage.class, showSummaryWithName = false)
public class CommunityApplyProvider extends IContainerItemProvider.MessageProvider<CommunityApplyMessage> {

    private Context context;

    public CommunityApplyProvider(Context context)
    {
        this.context = context;
    }


    @Override
    public void bindView(View v, int position, CommunityApplyMessage content, UIMessage message) {

        TextView rtv= (TextView) v.findViewById(R.id.community_apply_message_tv);
        rtv.setText(getContentText(content));
        // Sent messages get the right-hand bubble and received ones the left-hand bubble. The
        // background is set on the whole row view.
        if (message.getMessageDirection() == Message.MessageDirection.SEND){
            v.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            v.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
    }

    @Override
    public Spannable getContentSummary(CommunityApplyMessage data) {
        SpannableString spannable = new SpannableString(getContentText(data));
        return spannable;
    }

    private String getContentText(CommunityApplyMessage data){
        // When the message content is null or empty, a fixed default text is used instead, so
        // neither the row nor the summary is blank.
        String text = TextUtils.isEmpty(data.getContent()) ? "申请小区评测报告" : data.getContent();
        return text;
    }

    @Override
    public void onItemClick(View view, int position, CommunityApplyMessage content, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so no layout params from the list container are applied at
        // inflation time.
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_apply_message, null);
        return view;
    }
}
