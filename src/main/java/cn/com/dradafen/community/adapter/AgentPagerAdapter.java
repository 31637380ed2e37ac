/*
 * Pages a list of agents two at a time in a ViewPager. getCount rounds half the list size up, and
 * instantiateItem builds a padded vertical LinearLayout holding the agents at indexes 2p and 2p+1,
 * with a divider between them. Each agent row comes from createAgentView, which binds the picture,
 * name, company line and tags. It also wires the phone, chat and row taps to callAgent, openChat
 * and openAgentDetail. destroyItem removes the same layout that instantiateItem added, and
 * isViewFromObject matches it by identity.
 */
package cn.com.dradafen.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.AgentCommonHeaderBean.AgentinfoList;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.TagViewUtils;

import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class AgentPagerAdapter extends PagerAdapter {
    private Context context;
    private int padding;
    private List<AgentinfoList> agentList;

    public AgentPagerAdapter(Context context, List<AgentinfoList> agentList) {
        this.context = context;
        this.agentList = agentList;
        // Computed once here and reused as the left and right padding of every page and of every
        // divider.
        padding = AppUtils2.dp2px(context, 15);
    }

    private View createAgentView(AgentinfoList agent) {
        View view = View.inflate(context, R.layout.item_agent_info, null);
        ImageView iv_agent_head = (ImageView) view.findViewById(R.id.iv_agent_head);
        ImageView iv_agent_message = (ImageView) view.findViewById(R.id.iv_agent_message);
        ImageView iv_agent_phone = (ImageView) view.findViewById(R.id.iv_agent_phone);
        TextView tv_agent_name = (TextView) view.findViewById(R.id.tv_agent_name);
        TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
        LinearLayout linear_agent_tag = (LinearLayout) view.findViewById(R.id.linear_agent_tag);
        //加载头像
        ImageLoader.get(context)
                .display(agent.getPicurl(), iv_agent_head);
        tv_agent_name.setText(agent.getUsername());
        tv_company.setText(agent.getCompanyshort() + "/从业" + agent.getWork() + "年/" + "评分" + agent.getMark());
        // Only the exact string "1" counts as expert; null or any other value leaves both contact
        // icons eligible to show.
        boolean isExpert = "1".equals(agent.getIsexpert());
        //电话和im不为空且非专家时显示
        iv_agent_phone.setVisibility(!TextUtils.isEmpty(agent.getMobile()) && !isExpert ? View.VISIBLE : View.GONE);
        // The chat icon uses the mirrored test: it is hidden when the IM id is null or empty, or
        // when the agent is an expert.
        iv_agent_message.setVisibility(TextUtils.isEmpty(agent.getImid()) || isExpert ? View.GONE : View.VISIBLE);
        iv_agent_phone.setOnClickListener(v -> {
            callAgent(agent, v);
        });
        iv_agent_message.setOnClickListener(v -> {
            //聊天
            openChat(agent, v);
        });
        // Tapping anywhere else on the row opens the agent's shop page through openAgentDetail.
        view.setOnClickListener(v -> {
            openAgentDetail(agent, v);
        });
        TagViewUtils.setTagsWithSizes(context, agent.getTagnamearr(), linear_agent_tag,R.drawable.shape_gray_bg_2,18,5,R.color.text_999,10,7);
        return view;
    }

    private void callAgent(AgentinfoList agent, View v) {
        AppUtils2.callPhone(context, agent.getMobile());
    }

    private void openChat(AgentinfoList agent, View v) {
        RongCloudManager.saveLejuUserInfo(agent.getImid(), agent.getUsername(), agent.getPicurl(), agent.getCompanyshort(), agent.getPuid(), agent.getMobile());
        RongCloudManager.startConversation(context, agent.getImid(), agent.getUsername());
    }

    private void openAgentDetail(AgentinfoList agent, View v) {
        cn.com.dradafen.utils.AppUtils2.openAgentShop(context, agent.getRid(), agent.getTpl(),agent.getRole());
    }

    @Override
    public int getCount() {
        // Ceiling of size/2, so an odd last agent still gets a page; for 5 agents, 5 % 2 is 1, so
        // the count is 5/2 + 1 = 3.
        return agentList.size() % 2 == 0 ? agentList.size() / 2 : agentList.size() / 2 + 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.mipmap.kp_agent_white_bg);
        layout.setPadding(padding, AppUtils2.dp2px(context, 23), padding, 0);
        // Page p holds agents 2p and 2p+1; with 5 agents, page 2 adds index 4 here and skips the
        // second block because 5 is not less than 5.
        if (position * 2 < agentList.size()) {
            layout.addView(createAgentView(agentList.get(position * 2)));
        }
        if (position * 2 + 1 < agentList.size()) {
            // The divider is added only when a second agent follows, so a lone agent on the last
            // page has none.
            View line = View.inflate(context, R.layout.view_line, null);
            line.setPadding(padding, 0, padding, 0);
            layout.addView(line);
            layout.addView(createAgentView(agentList.get(position * 2 + 1)));
        }
        // The layout must be added to the container and returned, so that isViewFromObject and
        // destroyItem can match and remove it later.
        container.addView(layout);
        return layout;
    }
}
