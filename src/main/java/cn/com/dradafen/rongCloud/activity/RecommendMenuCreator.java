/*
 * Supplies each row of the swipe-to-delete list with its menu: one red delete item, whose tap
 * HouseMenuItemListener handles.
 */
package cn.com.dradafen.rongCloud.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import cn.com.dradafen.R;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.views.swipelistview.MenuCreator;
import cn.com.dradafen.views.swipelistview.SwipeMenu;
import cn.com.dradafen.views.swipelistview.SwipeMenuItem;

/**
 * 功能描述：推荐好房每一行的侧滑菜单：一个“删除”
 */
class RecommendMenuCreator implements MenuCreator {

    private final Context context;

    RecommendMenuCreator(Context context) {
        this.context = context;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(context);
        deleteItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.title_red)));
        // The value 90 goes through AppUtils2.dp2px with this context before it becomes the item
        // width.
        deleteItem.setWidth(AppUtils2.dp2px(context, 90));
        deleteItem.setTitle("删除");
        deleteItem.setTitleColor(Color.WHITE);
        deleteItem.setTitleSize(16);
        // Only one item is added, so 0 is the only menu index a click can carry.
        menu.addMenuItem(deleteItem);
    }
}
