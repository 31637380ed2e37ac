/*
 * Deletes a recommended house when its swipe-menu item is tapped, removing it from the adapter's
 * list and from local storage, then refreshes the list.
 */
package cn.com.dradafen.rongCloud.activity;

import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.utils.DatabaseHelper;
import cn.com.dradafen.views.swipelistview.SwipeMenu;
import cn.com.dradafen.views.swipelistview.SwipeMenuListView;

import java.util.List;

/**
 * 功能描述：推荐好房侧滑菜单“删除”：从列表和本地保存中删除该房源
 */
class HouseMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {

    private final RecommendHouseActivity activity;

    HouseMenuItemListener(RecommendHouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Any menu index deletes, since RecommendMenuCreator puts a single item in each menu.
        List<HouseBean> houses = activity.houseAdapter.getHouses();
        if (position >= houses.size()) {
            return;
        }
        // The removed bean's sinaid is the key for the local delete.
        HouseBean house = houses.remove(position);
        DatabaseHelper.getInstance(activity).deleteRecommendHouse(house.sinaid);
        activity.houseAdapter.notifyDataSetChanged();
    }
}
