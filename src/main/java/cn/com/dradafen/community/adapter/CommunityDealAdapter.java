/*
 * Binds one deal record per row, joining the record's fields into display strings: layout with
 * area, a line of direction, fitment and floor, the signing date, the total price with its unit,
 * and the unit price.
 */
package cn.com.dradafen.community.adapter;

import android.text.TextUtils;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 小区详情里的成交房源（第一页）
 */
public class CommunityDealAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    public CommunityDealAdapter(List<HouseBean> data) {
        super(R.layout.item_deal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseBean item) {
        // For example, "3室2厅" and "89" display as "3室2厅   89平米".
        helper.setText(R.id.tv_house_name, item.getRoomtypemiddle() + "   " + item.getBuildingarea() + "平米");
        // Empty direction or fitment are dropped with their separator.
        String direction = TextUtils.isEmpty(item.getDirection()) ? "" : item.getDirection() + " 丨 ";
        String fitment = TextUtils.isEmpty(item.getFitment()) ? "" : item.getFitment() + " 丨 ";
        // With direction "南", fitment "精装", floor "5" and total floor "18", this shows "南 丨 精装 丨
        // 5|18". With no direction it shows "精装 丨 5|18".
        helper.setText(R.id.tv_house_type, direction + fitment + item.getFloor() + "|" + item.getTotal_floor());
        helper.setText(R.id.tv_deal_date, "签约于" + item.getTradedate());
        helper.setText(R.id.tv_price, item.getPrice());
        helper.setText(R.id.tv_price_unit, item.getPriceunit());
        helper.setText(R.id.tv_unitprice, "单价" + item.getUnitprice() + "元/平");
    }
}
