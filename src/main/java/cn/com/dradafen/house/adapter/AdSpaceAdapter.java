/*
 * Builds one agent row per position for a LinearAdapter container from CommunityBean.AgentQuality
 * items. getView inflates a fresh item_agent view each time, shows only its agent block, and fills
 * the avatar, name, company and counts. It wires three taps: call the mobile number, open an IM
 * conversation when an IM id exists, and open the agent's shop.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.activity.AgentShopActivity;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.views.LinearAdapter;

import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

/**
 * 小区详情的广告位经纪人：头像、姓名、公司、在售/在租套数，实名认证标记；可打电话、发消息、进经纪人店铺
 */
public class AdSpaceAdapter extends LinearAdapter {

    public AdSpaceAdapter(Context context, List<CommunityBean.AgentQuality> agents) {
        super(context, agents);
    }

    @Override
    public View getView(int position) {
        final CommunityBean.AgentQuality agent = (CommunityBean.AgentQuality) getItem(position);
        // No recycled view is passed in, so each call inflates a new view and every setting below
        // starts from the layout's defaults.
        View view = View.inflate(context, R.layout.item_agent, null);
        view.findViewById(R.id.view_header).setVisibility(View.GONE);
        view.findViewById(R.id.iv_header_line).setVisibility(View.GONE);
        view.findViewById(R.id.layout_house).setVisibility(View.GONE);
        view.findViewById(R.id.layout_agent).setVisibility(View.VISIBLE);

        // The company line falls back to 独立经纪人 when the name is empty; the counts are appended as
        // returned, so sale_count 3 shows 出售  3.
        ImageLoader.get(context).display(agent.getPicurl(), (ImageView) view.findViewById(R.id.iv_avatar));
        ((TextView) view.findViewById(R.id.tv_agent_name)).setText(agent.getUsername());
        ((TextView) view.findViewById(R.id.tv_company)).setText("所属公司:  " + (TextUtils.isEmpty(agent.getCompanyname()) ? "独立经纪人" : agent.getCompanyname()));
        ((TextView) view.findViewById(R.id.tv_sale_count)).setText("出售  " + agent.getSale_count());
        ((TextView) view.findViewById(R.id.tv_rent_count)).setText("出租  " + agent.getRent_count());
        // Only the exact string "1" shows the verified badge; null or any other value hides it.
        view.findViewById(R.id.iv_real).setVisibility("1".equals(agent.getIs_card()) ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.linear_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.callPhone(context, agent.getMobile());
            }
        });
        // Without an IM id the message button is hidden, so no conversation can start with an
        // empty target.
        if (TextUtils.isEmpty(agent.getImid())) {
            view.findViewById(R.id.linear_msg).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.linear_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongCloudManager.startConversation(context, agent.getImid(), agent.getUsername());
                }
            });
        }
        view.findViewById(R.id.layout_agent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AgentShopActivity.class);
                // The shop screen receives the agent under the extra key agentid.
                intent.putExtra("agentid", agent.getAgentid());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
