/*
 * Renders community cards for a house list: image, name, a detail line, sale and rent counts, and
 * the average price. convert builds each text from CommunityBean fields, choosing a location part
 * (distance text, or district and block) followed by a build year. The adapter starts with an
 * empty list, so rows appear only after data is supplied through the base adapter.
 */
package cn.com.dradafen.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.views.CustomRoundAngleImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.ArrayList;

public class HouseListCommunityAdapter extends BaseQuickAdapter<CommunityBean, HouseListCommunityAdapter.ViewHolder> {

    private Context context;

    public HouseListCommunityAdapter(Context context) {
        // Starts with an empty ArrayList; items must be added later for anything to show.
        super(R.layout.item_community, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, CommunityBean bean) {
        ImageLoader.get(context).display(bean.getPicurl(), holder.itemIv);

        holder.titleTv.setText(bean.getCommunityname());

        StringBuilder sb = new StringBuilder();
        // A distance of -1 switches to the district and block text; any other value uses
        // distance_text when it is non-empty.
        int distance = bean.getDistance();
        if (distance != -1) {
            if (!TextUtils.isEmpty(bean.getDistance_text())) {
                sb.append(bean.getDistance_text());
            }
        } else {
            String district = bean.getDistrict();
            String block = bean.getBlock();
            // Both present gives "X-Y". District only keeps X. Block only gives Y. Neither gives
            // "", which also turns a null district into an empty string.
            if (!TextUtils.isEmpty(district) && !TextUtils.isEmpty(block)) {
                district += ("-" + block);
            } else if (TextUtils.isEmpty(district) || !TextUtils.isEmpty(block)) {
                if (TextUtils.isEmpty(district) && !TextUtils.isEmpty(block)) {
                    district = block;
                } else {
                    district = "";
                }
            }
            sb.append(district);
        }
        // The "|" is appended even when the location part is empty. A date such as "2008-05"
        // becomes "2008年建造"; a date shorter than four characters is shown as it is.
        if (!TextUtils.isEmpty(bean.getDeliverdate()) && !"暂无".equals(bean.getDeliverdate())) {
            sb.append("|");
            if (bean.getDeliverdate().length() >= 4) {
                sb.append(bean.getDeliverdate().substring(0, 4));
                sb.append("年建造");
            } else {
                sb.append(bean.getDeliverdate());
            }
        }
        holder.detailTv.setText(sb.toString());

        String sell = "";
        // The counts are compared as strings. A salecount of "12" gives "在售12", and "0" leaves
        // that part out.
        if (!"0".equals(bean.getSalecount())) {
            sell = "在售" + bean.getSalecount();
        }
        String rent = "";
        if (!"0".equals(bean.getRentcount())) {
            rent = "在租" + bean.getRentcount();
        }
        // The separator appears only when both parts are present, for example "在售12|在租3".
        String sellRent = sell + ((!TextUtils.isEmpty(sell) && !TextUtils.isEmpty(rent)) ? "|" : "") + rent;
        holder.sellRentTv.setText(sellRent);

        String price = "";
        // An empty or "0" average price shows "暂无均价"; otherwise the price is followed by its unit.
        if (!TextUtils.isEmpty(bean.getAvgprice()) && !"0".equals(bean.getAvgprice())) {
            price += bean.getAvgprice() + bean.getPriceunit();
        } else {
            price += "暂无均价";
        }
        holder.priceTv.setText(price);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.community_item_iv)
        CustomRoundAngleImageView itemIv;
        @BindView(R.id.community_title_tv)
        TextView titleTv;
        @BindView(R.id.community_detail_tv)
        TextView detailTv;
        @BindView(R.id.community_sell_rent_tv)
        TextView sellRentTv;
        /**
         * This id is resolved from cn.com.dallavik.R, like the generated binding.
         */
        @BindView(cn.com.dallavik.R.id.community_price_tv)
        TextView priceTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
