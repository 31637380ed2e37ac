/*
 * Feeds an AdapterView with one row per AttentionFansBean that describes a followed agent. getView
 * reuses a recycled row through the ViewHolder stored in its tag, then fills it in one of two
 * states chosen by the bean's status. Status "1" shows the agent's picture, name, mobile, company,
 * years, deals and mark, plus a click handler on tv_agent_zixun that saves the agent's chat
 * profile and opens a RongCloudManager conversation. Any other status hides the details and shows
 * a deregistration notice whose wording depends on listType. The list passed to the constructor is
 * kept by reference.
 */
package cn.com.dradafen.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.mine.bean.AttentionFansBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import com.ralsanex.library.utils.ImageLoader;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AttentionAgentAdapter extends BaseAdapter {
    private Context context;
    private List<AttentionFansBean> items;
    private LayoutInflater inflater;

    /**
     * Only compared with "followedagent". Any other value, including null, picks the shorter
     * notice without the unfollow request.
     */
    private String listType;

    public AttentionAgentAdapter(Context context, String listType, List<AttentionFansBean> items) {
        this.context = context;
        this.listType = listType;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * A null list is treated as empty, so the widget shows no rows instead of failing.
     */
    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Returns null for every position; rows are built from items directly in getView, not through
     * this method.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // On first use, inflate the row and attach a ViewHolder as its tag; on reuse, take the
        // holder back from the tag, which saves the view lookups. Each view touched below must be
        // set in both branches of the status check, because a recycled row keeps whatever the
        // previous bean left.
        AttentionAgentAdapter.ViewHolder adapterHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attention_agent, null);
            adapterHolder = new AttentionAgentAdapter.ViewHolder(convertView);
            convertView.setTag(adapterHolder);
        } else {
            adapterHolder = (AttentionAgentAdapter.ViewHolder) convertView.getTag();
        }
        // Assumes position is within items; getCount returning items.size() keeps the widget
        // inside that range.
        AttentionFansBean bean = items.get(position);

        // Status is compared as the string "1"; a null status or any other value falls to the
        // deregistered branch.
        if ("1".equals(bean.getStatus())) {
            adapterHolder.tv_no_data.setVisibility(View.GONE);
            adapterHolder.ll_container.setVisibility(View.VISIBLE);
            new ImageLoader(context).display(bean.getPic(), adapterHolder.iv_header_img);
            // Hidden only for the exact string "0"; null or any other value shows it.
            adapterHolder.iv_agent_kaopu.setVisibility("0".equals(bean.getIs_reliable()) ? View.GONE : View.VISIBLE);
            adapterHolder.tv_agent_name.setText(bean.getName());
            adapterHolder.tv_agent_mobile.setText(bean.getMobile());
            // With companyname A and worktime 5 this reads "A  |  从业5年"; a null part is
            // concatenated as the text "null".
            adapterHolder.tv_agent_age.setText(bean.getCompanyname() + "  |  " + "从业" + bean.getWorktime() + "年");
            adapterHolder.tv_agent_deal.setText("近期成交" + bean.getTradecount() + "套");
            adapterHolder.tv_agent_score.setText(bean.getMark());
            adapterHolder.tv_agent_evaluate.setText(bean.getMarkcount() + "人评价");
            // A new listener is attached on each bind, so a click uses the bean of the current
            // position, not the bean from the row's earlier use.
            adapterHolder.tv_agent_zixun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Store the agent's chat profile, then open the conversation with the agent
                    RongCloudManager.saveLejuUserInfo(bean.getImid(), bean.getName(), bean.getPic(), "", bean.getRid(), bean.getMobile());
                    RongCloudManager.startConversation(context, bean.getImid(), bean.getName());
                }
            });
        } else {
            adapterHolder.tv_no_data.setVisibility(View.VISIBLE);
            adapterHolder.ll_container.setVisibility(View.GONE);
            if ("followedagent".equals(listType)) {
                adapterHolder.tv_no_data.setText("此经纪人(编号" + bean.getPuid() + ")已注销" + "\n" + "请您取消关注");
            } else {
                adapterHolder.tv_no_data.setText("此经纪人(编号" + bean.getPuid() + ")已注销");
            }
            // Hidden here too, since a recycled row may still show it from an earlier status-"1"
            // bean.
            adapterHolder.iv_agent_kaopu.setVisibility(View.GONE);

        }
        return convertView;
    }


    /**
     * Holds the views of one row; ButterKnife fills the annotated fields through the matching
     * _ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.iv_header_img)
        RoundedImageView iv_header_img;
        @BindView(R.id.iv_agent_kaopu)
        ImageView iv_agent_kaopu;
        @BindView(R.id.tv_agent_name)
        TextView tv_agent_name;
        @BindView(R.id.tv_agent_mobile)
        TextView tv_agent_mobile;
        @BindView(R.id.tv_agent_age)
        TextView tv_agent_age;
        @BindView(R.id.tv_agent_deal)
        TextView tv_agent_deal;
        @BindView(R.id.tv_agent_score)
        TextView tv_agent_score;
        @BindView(R.id.tv_agent_evaluate)
        TextView tv_agent_evaluate;
        @BindView(R.id.tv_agent_zixun)
        TextView tv_agent_zixun;
        @BindView(R.id.ll_agent_right)
        LinearLayout ll_agent_right;
        @BindView(R.id.line)
        ImageView line;
        @BindView(R.id.tv_no_data)
        TextView tv_no_data;
        @BindView(R.id.ll_container)
        LinearLayout ll_container;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
