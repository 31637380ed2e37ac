/*
 * ListView adapter for a community's agents, backed by a list of AgentListBean. getView reuses the
 * row view when one is offered and fills the avatar and text fields from the agent at that
 * position. It then sets fresh listeners for dialing, IM chat and the agent shop on every bind.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.AgentListBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AppUtils2;

import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

/**
 * 小区经纪人列表（ListView）：头像、姓名、公司、从业年限和评分；可打电话、发消息、进店铺
 */
public class CommunityAgentListAdapter extends BaseAdapter {
    private Context context;
    private List<AgentListBean> list;
    private LayoutInflater inflater;

    public CommunityAgentListAdapter(Context context, List<AgentListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged afterwards for the
     * ListView to redraw.
     */
    public void setData(List<AgentListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept: views are looked up on each bind, and every text and listener is set
        // again so a recycled row shows nothing of its previous agent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_community_agent, null);
        }
        final AgentListBean agent = list.get(position);
        // The company falls back to 独立经纪人 when the short name is empty; years and score are joined
        // as returned, e.g. work 5 and mark 4.8 give 从业5年 / 评分4.8.
        ImageLoader.get(context).display(agent.getPicurl(), (ImageView) convertView.findViewById(R.id.iv_agent_head));
        ((TextView) convertView.findViewById(R.id.tv_agent_name)).setText(agent.getUsername());
        ((TextView) convertView.findViewById(R.id.tv_agent_company)).setText(TextUtils.isEmpty(agent.getCompanyshort()) ? "独立经纪人" : agent.getCompanyshort());
        ((TextView) convertView.findViewById(R.id.tv_work_year)).setText("从业" + agent.getWork() + "年 / 评分" + agent.getMark());
        convertView.findViewById(R.id.iv_agent_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission; NEW_TASK lets a non-activity context start it.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + agent.getMobile()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        convertView.findViewById(R.id.iv_agent_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agent's details are handed to RongCloudManager before the conversation is
                // started.
                RongCloudManager.saveLejuUserInfo(agent.getImid(), agent.getUsername(), agent.getPicurl(), agent.getCompanyshort(), agent.getUid(), agent.getMobile());
                RongCloudManager.startConversation(context, agent.getImid(), agent.getUsername());
            }
        });
        convertView.findViewById(R.id.layout_agent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.openAgentShop(context, agent.getRid(), agent.getTpl(), agent.getRole());
            }
        });
        return convertView;
    }
}
