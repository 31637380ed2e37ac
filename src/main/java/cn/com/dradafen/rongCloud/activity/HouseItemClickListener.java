/*
 * Opens the house detail screen for a tapped row of the recommended-houses list, reading the bean
 * from the activity's adapter.
 */
package cn.com.dradafen.rongCloud.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.activity.HouseDetailActivity;

import java.util.List;

/**
 * 功能描述：推荐好房列表点击：打开房源详情
 */
class HouseItemClickListener implements AdapterView.OnItemClickListener {

    private final RecommendHouseActivity activity;

    HouseItemClickListener(RecommendHouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<HouseBean> houses = activity.houseAdapter.getHouses();
        // Positions at or beyond the current list size are dropped instead of throwing
        // IndexOutOfBoundsException.
        if (position >= houses.size()) {
            return;
        }
        Intent intent = new Intent(activity, HouseDetailActivity.class);
        // The whole HouseBean travels to the detail screen under the key houseBean.
        intent.putExtra("houseBean", houses.get(position));
        activity.startActivity(intent);
    }
}
