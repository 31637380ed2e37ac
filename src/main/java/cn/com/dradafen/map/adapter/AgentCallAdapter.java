/*
 * Shows agents in a list, one row per AgentDetailBean, and wires each row's buttons to calling,
 * chatting and opening the agent's shop. convert fills the holder's bound views from the bean. It
 * then attaches click listeners that first log an analytics event chosen by pageSource and then
 * act on the item captured for that row. bindTags rebuilds the tag strip on every bind. Two
 * helpers estimate the list's total height: one measures an inflated row and one uses a fixed 65dp
 * per item.
 */
package cn.com.dradafen.map.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.map.bean.AgentDetailBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.rongCloud.bean.LejuUserInfo;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AgentCallAdapter extends BaseQuickAdapter<AgentDetailBean, AgentCallAdapter.ViewHolder> {

    private Context context;
    /**
     * Names the screen hosting the list. Only "agentList" and "map" select analytics events, so
     * any other value, including the empty default, logs nothing on taps.
     */
    private String pageSource;


    /**
     * Uses an empty page source. Taps from this list are not logged to analytics but still perform
     * their actions.
     */
    public AgentCallAdapter(Context context, List<AgentDetailBean> data) {
        this(context, data, "");
    }

    /**
     * pageSource is kept for the click listeners that convert builds for each row.
     */
    public AgentCallAdapter(Context context, List<AgentDetailBean> data, String pageSource) {
        super(R.layout.item_agent_call, data);
        this.context = context;
        this.pageSource = pageSource;
    }


    /**
     * 列表内容的总高度：测量一行的高度乘以行数
     */
    public int getContentHeight() {
        // The row is inflated without a parent and measured with no size limit. It therefore
        // reports the height of the layout's default content, not of any bound item. For example,
        // a 180px template row and 4 items give 720, and an empty list gives 0.
        View row = View.inflate(context, R.layout.item_agent_call, null);
        row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return row.getMeasuredHeight() * getData().size();
    }

    /**
     * Shows one inflated tag view per entry of the bean's tag list inside the row's tag strip.
     */
    public static void bindTags(final Context context, ViewHolder holder, final AgentDetailBean bean) {
        LinearLayout itemLinearTags = holder.itemLinearTags;
        // The strip is hidden when the list is null, empty, or has an empty first entry. An empty
        // entry later in the list still gets its own tag view.
        if (bean.getTagnamearr() == null || bean.getTagnamearr().size() == 0 || TextUtils.isEmpty(bean.getTagnamearr().get(0))) {
            itemLinearTags.setVisibility(View.GONE);
            return;
        }
        itemLinearTags.setVisibility(View.VISIBLE);
        // A recycled row still holds the previous item's tags, so they are removed before the new
        // ones are added.
        itemLinearTags.removeAllViews();
        for (int i = 0; i < bean.getTagnamearr().size(); i++) {
            View view = View.inflate(context, R.layout.item_agent_tags, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_tags);
            textView.setText(bean.getTagnamearr().get(i));
            itemLinearTags.addView(view);
        }
    }

    @Override
    protected void convert(ViewHolder helper, final AgentDetailBean item) {
        helper.nameTv.setText(item.getName());
        ImageLoader.get(context).displayWithPlaceholder(item.getPicurl(), helper.riv, R.mipmap.default_user_face);
        // The badge shows only when the reliability flag is exactly the string "1". Any other
        // value or null hides it.
        helper.kaopuIv.setVisibility("1".equals(item.getIs_reliable()) ? View.VISIBLE : View.GONE);
        helper.infoTv.setText(item.getQuery() + "人已咨询");
        helper.starRb.setRating(item.getMark());
        // companyTv is cleared when no name exists, so a recycled row does not keep the previous
        // agent's company text.
        if (!TextUtils.isEmpty(item.getComshortname())) {
            helper.companyTv.setText(item.getComshortname());
        } else {
            helper.companyTv.setText("");
        }
        // Listeners are reattached on every bind so each one captures the current row's item
        // rather than a recycled row's item.
        helper.phoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("agentList".equals(pageSource)) {
                    AnalyticsUtils.onEvent(context, "KPkpfs_call_tap");
                } else if ("map".equals(pageSource)) {
                    AnalyticsUtils.onEvent(context, "Kpmap_call_tap");
                }
                // With no mobile number the tap only logs the event. The confirm dialog is shown
                // only when the context is a TitleActivity.
                if (!TextUtils.isEmpty(item.getMobile())) {
                    if (context instanceof TitleActivity) ((TitleActivity) context).fragmentHelper.showCancelable("拨打" + item.getMobile(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only after the user confirms: the phone call is placed first
                            // and then recorded with the agent's uid.
                            AppUtils2.callPhone(context, item.getMobile());
                            AppUtils2.trackPhoneClick(context, null, item.getMobile(), item.getUid(), "");
                        }
                    });
                }
            }
        });
        helper.messageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("agentList".equals(pageSource)) {
                    AnalyticsUtils.onEvent(context, "KPkpfs_mess_tap");
                } else if ("map".equals(pageSource)) {
                    AnalyticsUtils.onEvent(context, "Kpmap_message_tap");
                }
                // Chat needs an IM id. Without one, the tap only logs the event.
                if (!TextUtils.isEmpty(item.getImid())) {
                    LejuUserInfo userInfo = new LejuUserInfo(item.getImid(), item.getName(), item.getPicurl());
                    userInfo.setCompanyname(item.getComshortname());
                    userInfo.setAgentid(item.getUid());
                    userInfo.setMobile(item.getMobile());
                    // The agent's name, avatar, company, id and mobile are stored with
                    // RongCloudManager before the conversation for that IM id is started.
                    RongCloudManager.saveUserInfo(userInfo);
                    RongCloudManager.startConversation(context, item.getImid(), item.getName());
                    AppUtils2.trackImClick(context, null, item.getUid(), item.getPuid(), "");
                }
            }
        });
        helper.videoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bindTags(context, helper, item);
        // Tapping elsewhere on the row logs its event and opens the agent's shop using the bean's
        // rid, tpl and role.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("agentList".equals(pageSource)) {
                    AnalyticsUtils.onEvent(context, "KPkpfs_agent_tap");
                } else if ("map".equals(pageSource)) {
                    AnalyticsUtils.onEvent(context, "Kpmap_pic_tap");
                }
                AppUtils2.openAgentShop(context, item.getRid(), item.getTpl(), item.getRole());
            }
        });
    }

    /**
     * Estimates the total height as 65dp converted to pixels once per item, ignoring each row's
     * real content. An empty list gives 0. Compare getContentHeight, which measures a real row
     * instead.
     */
    public int computeItemsHeight() {
        int height = 0;
        for (AgentDetailBean detailBean : getData()) {
            int h = AppUtils2.dp2px(context, 65);
            height+=h;
        }
        return height;
    }

    /**
     * The row views are filled by ButterKnife.bind in the constructor, using the same ids as the
     * fields below.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_agent_riv)
        RoundedImageView riv;
        @BindView(R.id.item_agent_kaopu_iv)
        ImageView kaopuIv;
        @BindView(R.id.item_agent_name_tv)
        TextView nameTv;
        @BindView(R.id.item_agent_company_tv)
        TextView companyTv;
        @BindView(R.id.item_agent_star_rb)
        RatingBar starRb;
        @BindView(R.id.item_agent_info_tv)
        TextView infoTv;
        @BindView(R.id.relative_layout)
        RelativeLayout relativeLayout;
        @BindView(R.id.item_agent_phone_iv)
        ImageView phoneIv;
        @BindView(R.id.item_agent_message_iv)
        ImageView messageIv;
        @BindView(R.id.item_agent_video_iv)
        ImageView videoIv;
        @BindView(R.id.item_linear_tags)
        LinearLayout itemLinearTags;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
