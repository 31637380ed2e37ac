/*
 * Renders agent cards in a BaseQuickAdapter list: convert fills one row's ButterKnife-bound views
 * from an AgentDetailBean and attaches three click actions. The message action registers the
 * agent's profile with RongCloudManager, then opens a chat and records the click. The phone action
 * dials and records the call. Tapping the card opens the agent's shop page. Two AppUtils2 classes
 * are used: the imported one for tracking and navigation, and a fully qualified library one for
 * dialing.
 */
package cn.com.dradafen.house.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.map.bean.AgentDetailBean;
import cn.com.dradafen.rongCloud.bean.LejuUserInfo;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AppUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AgentListAdapter extends BaseQuickAdapter<AgentDetailBean, AgentListAdapter.ViewHolder> {

    public AgentListAdapter(@Nullable List<AgentDetailBean> data) {
        super(R.layout.item_agent_list, data);
    }

    /**
     * Holder type named in the adapter's generic parameter; its constructor binds all annotated
     * fields, so they are set once it is built.
     */
    static class ViewHolder extends BaseViewHolder {
        /**
         * 经纪人头像
         */
        @BindView(R.id.iv_agent_head)
        RoundedImageView ivAgentHead;
        /**
         * 是否认证
         */
        @BindView(R.id.iv_rz)
        ImageView ivRz;
        /**
         * 经纪人名字
         */
        @BindView(R.id.tv_agent_name)
        TextView tvAgentName;
        /**
         * 几星级
         */
        @BindView(R.id.rating_score)
        RatingBar ratingScore;
        /**
         * 经纪人评分
         */
        @BindView(R.id.tv_agent_score)
        TextView tvAgentScore;
        /**
         * 发消息
         */
        @BindView(R.id.iv_agent_message)
        ImageView ivAgentMessage;
        /**
         * 打电话
         */
        @BindView(R.id.iv_agent_phone)
        ImageView ivAgentPhone;
        /**
         * 公司
         */
        @BindView(R.id.tv_company)
        TextView tvCompany;
        /**
         * 在售/出租
         */
        @BindView(R.id.tv_house_count)
        TextView tvHouseCount;
        /**
         * 主营
         */
        @BindView(R.id.tv_main_community)
        TextView tvMainCommunity;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void convert(ViewHolder helper, AgentDetailBean item) {
        ImageLoader.get(mContext).display(item.getPicurl(), helper.ivAgentHead);
        helper.tvAgentName.setText(item.getName());
        // The same mark drives both the score text and the star rating.
        helper.tvAgentScore.setText(item.getMark() + "分");
        helper.ratingScore.setRating(item.getMark());
        helper.tvCompany.setText(item.getComshortname() + "/ 从业" + item.getWork() + "年");
        // The rental suffix is dropped when rent_count is the string "0"; rent_count "3" appends
        // it with 3, while the sale count is always shown.
        String rent = "0".equals(item.getRent_count()) ? "" : "/ 出租" + item.getRent_count() + "套";
        helper.tvHouseCount.setText(item.getDistrict() + "-" + item.getBlock() + "/ 在售" + item.getSale_count() + "套" + rent);
        String serviceHome = joinServices(item.getServicehome());
        helper.tvMainCommunity.setText("主营: " + serviceHome);
        // An empty service list yields an empty string and hides the line.
        helper.tvMainCommunity.setVisibility(TextUtils.isEmpty(serviceHome) ? View.GONE : View.VISIBLE);
        // The verification icon shows only when is_reliable is exactly "1".
        helper.ivRz.setVisibility("1".equals(item.getIs_reliable()) ? View.VISIBLE : View.GONE);

        // Listeners are reassigned on every bind so a recycled row acts on its current item.
        helper.ivAgentMessage.setOnClickListener(v -> onMessageClick(item, v));
        helper.ivAgentPhone.setOnClickListener(view -> onPhoneClick(item, view));
        helper.getConvertView().setOnClickListener(v -> onCardClick(item, v));


    }

    /**
     * Prefixes every entry with '|' and then drops the first character: ["A","B"] gives "|A|B" and
     * then "A|B", and an empty list returns "". The list must be non-null.
     */
    private String joinServices(List<String> servicehome) {
        StringBuilder strBuilder = new StringBuilder();
        for (String service : servicehome) {
            strBuilder.append("|");
            strBuilder.append(service);
        }
        if (strBuilder.length() > 0) {
            strBuilder.deleteCharAt(0);
        }
        return strBuilder.toString();
    }

    private void onMessageClick(AgentDetailBean agent, View v) {
        LejuUserInfo lejuUserInfo = new LejuUserInfo(agent.getImid(), agent.getName(), agent.getPicurl());
        lejuUserInfo.setCompanyname(agent.getComshortname());
        lejuUserInfo.setAgentid(agent.getUid());
        lejuUserInfo.setMobile(agent.getMobile());
        // The profile is saved first; the conversation is then opened by the agent's IM id and
        // name.
        RongCloudManager.saveUserInfo(lejuUserInfo);
        RongCloudManager.startConversation(mContext, agent.getImid(), agent.getName());

        AppUtils2.trackImClick(mContext, null, agent.getUid(), agent.getPuid(), "");
    }

    private void onPhoneClick(AgentDetailBean agent, View view) {
        com.ralsanex.library.utils.AppUtils2.callPhone(mContext, agent.getMobile());

        AppUtils2.trackPhoneClick(mContext, null, agent.getMobile(), agent.getUid(), "");
    }

    private void onCardClick(AgentDetailBean agent, View view) {
        AppUtils2.openAgentShop(mContext, agent.getRid(), agent.getTpl(), agent.getRole());
    }

}
