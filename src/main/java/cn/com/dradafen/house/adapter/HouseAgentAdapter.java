/*
 * Fills each agent row on a house detail page with the agent's photo, name, tag, certification
 * badges and a shop-plus-years line, and wires taps on the row, the phone, message and certificate
 * icons. Two response shapes are accepted, chosen by newDataFormat, which changes where the
 * reliability flag and the shop name are read from. Every row, phone or message tap first passes a
 * label carrying the 1-based row position to trackClick, which picks an analytics event prefix
 * from pageSource and houseType. The handler then dials, opens a chat or opens the agent's shop;
 * the certificate icons open a photo viewer instead.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.house.activity.PhotoShowActivity;
import cn.com.dradafen.house.bean.HouseAgentBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源详情经纪人adapter
 */

public class HouseAgentAdapter extends BaseQuickAdapter<HouseAgentBean, HouseAgentAdapter.ViewHolder> {
    private boolean newDataFormat; // 是否为新的数据结构
    private int pageSource;// 数据来源 条目上的字段
    /**
     * Used for image loading, starting activities and analytics for as long as the adapter lives.
     */
    private Context context;
    private int houseType; // 1 二手房，其他为租房 统计时判断

    public HouseAgentAdapter(Context context, @Nullable List<HouseAgentBean> data, boolean newDataFormat, int pageSource, int houseType) {
        super(R.layout.item_house_agent, data);
        this.context = context;
        this.newDataFormat = newDataFormat;
        this.pageSource = pageSource;
        this.houseType = houseType;
    }

    /**
     * ButterKnife fills the annotated fields when the holder is built, so they are set before
     * convert runs; each id must exist in the row layout.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_agent_head)
        RoundedImageView ivAgentHead;
        @BindView(R.id.iv_agent_rz)
        ImageView ivAgentRz;
        @BindView(R.id.iv_rz_person)
        ImageView ivRzPerson;
        @BindView(R.id.iv_rz_company)
        ImageView ivRzCompany;
        @BindView(R.id.tv_agent_name)
        TextView tvAgentName;
        @BindView(R.id.tv_agent_tag)
        TextView tvAgentTag;
        @BindView(R.id.tv_agent_company)
        TextView tvAgentCompany;
        @BindView(R.id.iv_agent_message)
        ImageView ivAgentMessage;
        @BindView(R.id.iv_agent_phone)
        ImageView ivAgentPhone;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    protected void convert(ViewHolder helper, HouseAgentBean item) {
        ImageLoader.get(context).display(item.getPicurl(), helper.ivAgentHead);
        // The flag's field differs between the two data shapes. Only the exact string "1" counts
        // as certified, so null or any other value hides the badge.
        String isReliable = this.newDataFormat ? item.getIs_reliable() : item.getIsreliable();
        boolean isRz = "1".equals(isReliable);
        helper.ivAgentRz.setVisibility(isRz ? View.VISIBLE : View.GONE); //认证
        helper.tvAgentName.setText(item.getName());
        // Falls back to an empty string when the nested house object is absent, which also clears
        // text left over from a recycled row.
        helper.tvAgentTag.setText(item.getPhouse() != null ? item.getPhouse().getTag() : "");//标签

        boolean hasPerson = !TextUtils.isEmpty(item.getEmploy_photo()); // 是否有个人证件
        boolean hasCompany = !TextUtils.isEmpty(item.getYingye()); // 是否有公司证件
        // Each badge is shown only when its photo URL is non-empty, so a tap on a badge always
        // hands showPhotos a non-empty openUrl.
        helper.ivRzPerson.setVisibility(hasPerson ? View.VISIBLE : View.GONE);
        helper.ivRzCompany.setVisibility(hasCompany ? View.VISIBLE : View.GONE);

        // In the new shape the shop name is the company's short name, or empty when company info
        // is missing; in the old shape it is the flat company name.
        String shopName = "";
        if (newDataFormat) {
            shopName = item.getCompany_info() != null ? item.getCompany_info().getShortname() : "";
        } else {
            shopName = item.getCompanyname();
        }

        // Example: work "5" and shop name "X" give "X | 从业5年"; with an empty work value only "X"
        // is shown, with no divider.
        String work = TextUtils.isEmpty(item.getWork()) ? "" : ("从业" + item.getWork() + "年");
        String divider = !TextUtils.isEmpty(shopName) && !TextUtils.isEmpty(work) ? " | " : "";
        helper.tvAgentCompany.setText(shopName + divider + work);//两个值都不为空才会显示分割线
        helper.ivAgentPhone.setOnClickListener(v -> onPhoneClick(helper, item, v));
        // Lambdas need an effectively final variable, and shopName is reassigned above, so a final
        // copy is handed to the message handler.
        final String shopNameItem =  shopName;
        helper.ivAgentMessage.setOnClickListener(v -> onMessageClick(helper, item, shopNameItem, v));
        // A tap on the whole row opens the agent's shop; the icons have their own listeners, so
        // their taps are handled by those instead.
        helper.getConvertView().setOnClickListener(v -> onItemClick(helper, item, v));

        helper.ivRzPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotos(item, item.getEmploy_photo());
            }
        });

        helper.ivRzCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotos(item, item.getYingye());

            }
        });
    }

    /**
     * 打开证件照片点击操作
     */
    private void showPhotos(HouseAgentBean item, String openUrl) {
        // The viewer list is rebuilt in a fixed order, personal certificate first and business
        // licence second, so the indices do not depend on which badge was tapped.
        ArrayList<String> urllist = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getEmploy_photo())) {
            urllist.add(item.getEmploy_photo());
        }

        if (!TextUtils.isEmpty(item.getYingye()))
            urllist.add(item.getYingye());

        // Example: with both photos present and the business badge tapped, the list is [person,
        // company] and the index is 1. With only the business photo present, the list has one
        // entry and the index is 0. The index stays 0 if nothing matches.
        int openIndex = 0;
        for (int i = 0; i < urllist.size(); i++) {
            if (openUrl.equals(urllist.get(i))) {
                openIndex = i;
                break;
            }
        }
        Intent intent = new Intent(context, PhotoShowActivity.class);
        intent.putExtra("showUrlList", urllist);
        intent.putExtra("isUrlList", true);
        intent.putExtra("index", openIndex);
        context.startActivity(intent);
    }

    /**
     * 点击电话
     */
    private void onPhoneClick(ViewHolder holder, HouseAgentBean item, View view) {
        // getLayoutPosition is 0-based, so the first row produces the label jjrphone1.
        trackClick("jjrphone" + (holder.getLayoutPosition() + 1));
        AppUtils2.callPhone(context, item.getMobile());
        // The call is started first, then the tap is recorded with the mobile number and agent
        // uid.
        AppUtils2.trackPhoneClick(context, null, item.getMobile(), item.getUid(), "");

    }

    /**
     * 点击 IM消息
     */
    private void onMessageClick(ViewHolder holder, HouseAgentBean item, String name, View view) {
        trackClick("jjrim" + (holder.getLayoutPosition() + 1));
        // The agent's chat id, name, photo, the shop name shown in the row, uid and mobile are
        // stored before the conversation is opened.
        RongCloudManager.saveLejuUserInfo(item.getImid(),
                item.getName(),
                item.getPicurl(),
                name,
                item.getUid(),
                item.getMobile());
        RongCloudManager.startConversation(context, item.getImid(), item.getName());
        AppUtils2.trackImClick(context, null, item.getUid(), item.getPuid(), "");
    }

    /**
     * 点击 经纪人店铺
     */
    private void onItemClick(ViewHolder holder, HouseAgentBean item, View view) {
        trackClick("jjr" + (holder.getLayoutPosition() + 1));
        AppUtils2.openAgentShop(context, item.getUid(), item.getTpl(), item.getRole());

    }


    private void trackClick(String labelStr) {
        // The prefix depends first on pageSource: 4 or 5 give Sydcdetail and 2 gives Bsdetail. Any
        // other value falls back to houseType, where 1 gives Esfdetail and anything else gives
        // Zfdetail. Example: pageSource 2 and a phone tap on the second row send
        // "Bsdetail_jjrphone2_tap".
        if (pageSource == 4 || pageSource == 5) {
            AnalyticsUtils.onEvent(context, "Sydcdetail_" + labelStr + "_tap");
        } else if (pageSource == 2) {
            AnalyticsUtils.onEvent(context, "Bsdetail_" + labelStr + "_tap");
        } else {

            AnalyticsUtils.onEvent(context, (houseType == 1 ? "Esfdetail_" : "Zfdetail_") + labelStr + "_tap");
        }
    }
}
