/*
 * Renders each HouseBean as an item_deal row for a signed transaction: a title line of community,
 * room count and area, a feature line, the signing date, and the total and unit prices.
 */
package cn.com.dradafen.agent_shop.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DealAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    public DealAdapter(@NonNull List<HouseBean> data) {
        super(R.layout.item_deal, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HouseBean houseBean) {
        holder.setText(R.id.tv_house_name, houseBean.getCommunityname() + "   " + houseBean.getModel_room() + "居室   " + houseBean.getBuildingarea() + "平米");

        // Each optional field adds its value plus the " 丨 " separator only when it is non-empty,
        // so missing fields leave no stray separators; floor and total floor are always appended,
        // e.g. only direction D with floor 5 of 18 gives "D 丨 5|18".
        String propertytype = TextUtils.isEmpty(houseBean.getPropertytype()) ? "" : houseBean.getPropertytype() + " 丨 ";
        String direction = TextUtils.isEmpty(houseBean.getDirection()) ? "" : houseBean.getDirection() + " 丨 ";
        String fitment = TextUtils.isEmpty(houseBean.getFitment()) ? "" : houseBean.getFitment() + " 丨 ";
        String houseFeatures = propertytype + direction + fitment + houseBean.getFloor() + "|" + houseBean.getTotal_floor();
        holder.setText(R.id.tv_house_type, houseFeatures);

        holder.setText(R.id.tv_deal_date, "签约于" + houseBean.getTradedate());
        holder.setText(R.id.tv_price, houseBean.getPrice());
        holder.setText(R.id.tv_price_unit, houseBean.getPriceunit());
        holder.setText(R.id.tv_unitprice, "单价" + houseBean.getUnitprice() + "元/平");
    }

}
