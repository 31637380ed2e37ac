/*
 * Binds one agent per row: avatar, name, company, years of work and rating, plus three tap
 * targets. An empty short company name shows as "独立经纪人". The phone icon opens the dialer with the
 * agent's number, and the message icon stores the agent's profile through RongCloudManager and
 * then opens a conversation. A tap on the row opens the agent's shop through AppUtils2.
 */
package cn.com.dradafen.community.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.AgentCommonHeaderBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

/**
 * 小区专家：经纪人头像、姓名、公司、从业年限和评分；可打电话、发消息、进店铺
 */
public class CommunityAgentAdapter extends BaseQuickAdapter<AgentCommonHeaderBean.AgentinfoList, BaseViewHolder> {

    public CommunityAgentAdapter(List<AgentCommonHeaderBean.AgentinfoList> data) {
        super(R.layout.item_community_agent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AgentCommonHeaderBean.AgentinfoList item) {
        ImageView ivAgentHead = helper.getView(R.id.iv_agent_head);
        ImageLoader.get(mContext).display(item.getPicurl(), ivAgentHead);
        helper.setText(R.id.tv_agent_name, item.getUsername());
        helper.setText(R.id.tv_agent_company, TextUtils.isEmpty(item.getCompanyshort()) ? "独立经纪人" : item.getCompanyshort());
        // For example, work "5" and mark "4.8" display as "从业5年 / 评分4.8".
        helper.setText(R.id.tv_work_year, "从业" + item.getWork() + "年 / 评分" + item.getMark());
        // Listeners are set again on every bind, so a recycled row acts on its current agent.
        helper.getView(R.id.iv_agent_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(mContext, "Xqdetail_agentphone_tap");
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getMobile())));
            }
        });
        helper.getView(R.id.iv_agent_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(mContext, "Xqdetail_agentim_tap");
                //保存IM对方信息
                RongCloudManager.saveLejuUserInfo(item.getImid(), item.getUsername(), item.getPicurl(), item.getCompanyshort(), item.getUid(), item.getMobile());
                // The conversation is opened only after the profile has been saved.
                RongCloudManager.startConversation(mContext, item.getImid(), item.getUsername());
            }
        });
        helper.getView(R.id.layout_agent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.openAgentShop(mContext, item.getRid(), item.getTpl(), item.getRole());
            }
        });
    }
}
