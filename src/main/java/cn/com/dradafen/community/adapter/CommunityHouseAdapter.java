/*
 * Binds house listing rows for a community screen and routes the row and agent taps to detail
 * pages, phone calls and chat. convert fills each row from a HouseBean. The type passed to the
 * constructor changes the price unit, the text under the price and the analytics event names. An
 * agent block is filled and wired only for top-ranked listings. The private click handlers log an
 * event and then hand off to app utilities or RongCloudManager.
 */
package cn.com.dradafen.community.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.bean.ImAgentBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.TagViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommunityHouseAdapter extends BaseQuickAdapter<HouseBean, CommunityHouseAdapter.ViewHolder> {

    /**
     * 1 selects the "万" unit and the event names ending in 1. 2 takes the rental branch for the
     * price text. Any other value behaves like 1 for the price text but uses the rental ("zf")
     * event names.
     */
    private int type;

    public CommunityHouseAdapter(@NonNull List<HouseBean> data, int type) {
        super(R.layout.item_house_info, data);
        this.type = type;
    }

    @Override
    protected void convert(final ViewHolder holder, final HouseBean bean) {
        ImageLoader.get(mContext).display(bean.getPicurl(), holder.ivHouseImg);
        holder.ivCheck.setVisibility("1".equals(bean.getCheck_code_show()) ? View.VISIBLE : View.GONE);
        // The icon is made visible first, and TagViewUtils then decides which house-type icon it
        // shows.
        holder.ivVideo.setVisibility(View.VISIBLE);
        TagViewUtils.showHouseTypeIcon(bean, holder.ivVideo);
        holder.tvHouseTitle.setText(bean.getHousetitle());

        // propertype 4 uses the shop type, 5 uses the office level, and everything else uses the
        // room layout text.
        String houseType;
        if (bean.getPropertype() == 4) {
            houseType = bean.getShoptype();
        } else if (bean.getPropertype() == 5) {
            houseType = bean.getOfficelevel();
        } else {
            houseType = bean.getRoomtypemiddle();
        }

        // For example, houseType "A", area "89", direction "南" and community "B" produce "A | 89m²
        // | 南 | B". A null part is printed as the text "null".
        holder.tvHouseArea.setText(houseType + " | " + bean.getBuildingarea() + "m²" + " | " + bean.getDirection() + " | " + bean.getCommunityname());

        holder.tvHousePriceUnit.setText(type == 1 ? "万" : bean.getPriceunit());
        holder.tvHousePrice.setText(bean.getPrice());

        // A null or empty brokerage both fall back to the payment type. Only a non-empty value is
        // shown with the "佣金:" prefix.
        if (type == 2) {// 租房
            if (bean.getBrokerage() != null) {
                if (!TextUtils.isEmpty(bean.getBrokerage())) {
                    holder.tvHouseUnitPrice.setText("佣金:" + bean.getBrokerage());
                } else {
                    holder.tvHouseUnitPrice.setText(bean.getPaytype());
                }
            } else {
                holder.tvHouseUnitPrice.setText(bean.getPaytype());
            }
        } else {// 二手房
            // For example, a unitprice of "25000" is shown as "25000元/平".
            holder.tvHouseUnitPrice.setText(bean.getUnitprice() + "元/平");
        }

        holder.houseRecTv.setVisibility(bean.getIs_rec() == 1 ? View.VISIBLE : View.GONE);
        holder.houseGpTv.setVisibility(bean.getIs_phouse() == 1 ? View.VISIBLE : View.GONE);
        TagViewUtils.setTagsWithStyle(mContext, bean.getTagnames(), holder.linearHouseTag, R.drawable.shape_home_tag_border_2, R.color.text_666);

        // The tags are always set, but the row is shown only for recommended listings (is_rec 1)
        // that have at least one tag.
        holder.linearHouseTag.setVisibility(bean.getIs_rec() == 1 && (bean.getTagnames() != null && bean.getTagnames().size() != 0) ? View.VISIBLE : View.GONE);


        // 经纪人
        holder.layoutAgent.setVisibility(bean.getIstop() == 1 ? View.VISIBLE : View.GONE);
        // The listeners are attached only in this branch. A recycled holder may keep the listeners
        // from an earlier row, but the layout is hidden then. agentinfo is used without a null
        // check, so top listings must carry it.
        if (bean.getIstop() == 1) {

            final ImAgentBean agentinfo = bean.getAgentinfo();

            ImageLoader.get(mContext).displayWithPlaceholder(agentinfo.getPicurl(), holder.ivAgentHead, R.mipmap.icon_house_agent);

            holder.tvAgentName.setText(agentinfo.getUsername());
            holder.tvAgentCompany.setText(agentinfo.getCompanyname());
            holder.tvAgentDesc.setText(agentinfo.getTopdesc());
            holder.ivAgentRz.setVisibility("1".equals(agentinfo.getIs_reliable()) ? View.VISIBLE : View.GONE);

            holder.layoutAgent.setOnClickListener(view -> openAgentDetail(agentinfo, view));

            holder.ivAgentPhone.setOnClickListener(view -> callAgent(agentinfo, view));

            holder.ivAgentMessage.setOnClickListener(view -> chatWithAgent(agentinfo, view));
        }

        // A tap anywhere on the row opens the house detail. The agent controls above take taps on
        // their own areas.
        holder.getConvertView().setOnClickListener(view -> openHouseDetail(bean, view));
    }

    /**
     * The fields are filled by the generated binding when ButterKnife.bind runs in the
     * constructor.
     */
    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_house_img)
        RoundedImageView ivHouseImg;
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.iv_video)
        ImageView ivVideo;
        @BindView(R.id.tv_house_title)
        TextView tvHouseTitle;
        @BindView(R.id.tv_house_area)
        TextView tvHouseArea;
        @BindView(R.id.tv_house_price)
        TextView tvHousePrice;
        @BindView(R.id.tv_house_price_unit)
        TextView tvHousePriceUnit;
        @BindView(R.id.tv_house_unit_price)
        TextView tvHouseUnitPrice;
        @BindView(R.id.house_rec_tv)
        TextView houseRecTv;
        @BindView(R.id.house_gp_tv)
        TextView houseGpTv;

        @BindView(R.id.linear_house_tag)
        LinearLayout linearHouseTag;
        @BindView(R.id.tv_recjs)
        TextView tvRecjs;


        // 经纪人
        @BindView(R.id.layout_agent)
        View layoutAgent;
        @BindView(R.id.iv_agent_head)
        ImageView ivAgentHead;
        @BindView(R.id.iv_agent_rz)
        ImageView ivAgentRz;
        @BindView(R.id.tv_agent_name)
        TextView tvAgentName;
        @BindView(R.id.tv_agent_company)
        TextView tvAgentCompany;
        @BindView(R.id.tv_agent_desc)
        TextView tvAgentDesc;
        @BindView(R.id.iv_agent_phone)
        ImageView ivAgentPhone;
        @BindView(R.id.iv_agent_message)
        ImageView ivAgentMessage;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The view argument is not used. "Xqdetail" is passed on as the source tag for the detail
     * page.
     */
    private void openHouseDetail(HouseBean bean, View view) {
        cn.com.dradafen.utils.AppUtils2.openHouseDetail(mContext, bean, "Xqdetail");
    }

    private void chatWithAgent(ImAgentBean agent, View view) {
        // type 1 logs "Xqdetail_im1_tap"; any other type logs "Xqdetail_zfim_tap".
        AnalyticsUtils.onEvent(mContext, type == 1 ? "Xqdetail_im1_tap" : "Xqdetail_zfim_tap");
        // The agent's profile is saved before the conversation is started.
        RongCloudManager.saveLejuUserInfo(agent.getIm_id(), agent.getUsername(), agent.getPicurl(), agent.getCompanyname(),
                agent.getAgentid(), agent.getPhone());
        RongCloudManager.startConversation(mContext, agent.getIm_id(), agent.getUsername());
        cn.com.dradafen.utils.AppUtils2.trackImClick(mContext, null, agent.getAgentid(), agent.getPuid(), "");
    }

    private void callAgent(ImAgentBean agent, View view) {
        AnalyticsUtils.onEvent(mContext, type == 1 ? "Xqdetail_phone1_tap" : "Xqdetail_zfphone_tap");
        // Two classes share the name AppUtils2. callPhone comes from the imported library class,
        // while the fully qualified calls use the app's own utils class.
        AppUtils2.callPhone(mContext, agent.getPhone());
        cn.com.dradafen.utils.AppUtils2.trackPhoneClick(mContext, null, agent.getPhone(), agent.getAgentid(), "");
    }

    /**
     * The agent's id, tpl and role are passed on to open the agent's shop page.
     */
    private void openAgentDetail(ImAgentBean agent, View view) {
        AnalyticsUtils.onEvent(mContext, type == 1 ? "Xqdetail_agent1_tap" : "Xqdetail_zfagent_tap");
        cn.com.dradafen.utils.AppUtils2.openAgentShop(mContext, agent.getAgentid(), agent.getTpl(), agent.getRole());
    }
}
