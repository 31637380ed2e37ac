package cn.com.dradafen.agent_shop.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.utils.AppUtils2;

/**
 * Opens the detail of the tapped house in the agent shop's sale list; header and footer rows
 * carry no house.
 */
class SaleItemClickListener implements AdapterView.OnItemClickListener {

    private final AgentShopActivity activity;

    SaleItemClickListener(AgentShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof HouseBean) {
            activity.houseBean = (HouseBean) item;
            AppUtils2.openHouseDetail(activity, activity.houseBean, "");
        }
    }
}
