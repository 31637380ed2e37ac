/*
 * Binds each community to an item_home_region_list row with its picture, name, average price,
 * location with build year, sale and rent counts, and agent count. The text for the build year and
 * the counts is chosen by comparing string fields with "0" and with empty values.
 */
package cn.com.dradafen.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.CommunityBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class HomeRegionAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {
    public HomeRegionAdapter(List<CommunityBean> data) {
        super(R.layout.item_home_region_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {
        ImageLoader.get(mContext).display(item.getPicurl(), (ImageView) helper.getView(R.id.community_item_iv_home));
        helper.setText(R.id.community_title_tv_home, item.getCommunityname());
        // An average price of "15000" shows as "15000元/平".
        helper.setText(R.id.community_price_tv_home, item.getAvgprice() + "元/平");

        // A deliverdate of "0" shows only district and block. Otherwise an empty value or "暂无"
        // adds nothing. Any other value has every 年 stripped and then gets one added back, so
        // "2010年" and "2010" both become "|2010年建造".
        if ("0".equals(item.getDeliverdate())){
            helper.setText(R.id.community_detail_tv_home, item.getDistrict() + item.getBlock());
        } else {
            helper.setText(R.id.community_detail_tv_home, item.getDistrict() + item.getBlock()
                    + (TextUtils.isEmpty(item.getDeliverdate()) || "暂无".equals(item.getDeliverdate()) ? "" : "|" + item.getDeliverdate().replace("年", "") + "年建造"));
        }

        // recycled rows may have hidden this view
        helper.setGone(R.id.community_sell_rent_tv_home, true);
        // The counts are compared as strings with "0". For example, sale "0" with rent "5" gives
        // "出租5"; sale "3" with rent "0" gives "在售3"; both nonzero gives "在售3 / 出租5". Only when
        // both are "0" is the view hidden.
        if ("0".equals(item.getSalecount()) && !"0".equals(item.getRentcount())) {
            helper.setText(R.id.community_sell_rent_tv_home, "出租" + item.getRentcount());
        } else if (!"0".equals(item.getSalecount()) && "0".equals(item.getRentcount())) {
            helper.setText(R.id.community_sell_rent_tv_home, "在售" + item.getSalecount());
        } else if (!"0".equals(item.getSalecount()) && !"0".equals(item.getRentcount())) {
            helper.setText(R.id.community_sell_rent_tv_home, "在售" + item.getSalecount() + " / 出租" + item.getRentcount());
        } else {
            helper.setGone(R.id.community_sell_rent_tv_home, false);
        }
        // An agent count of 4 gives "4位置业专家为您服务".
        helper.setText(R.id.community_agent_tv_home, item.getAgentcount() + "位置业专家为您服务");
    }
}
