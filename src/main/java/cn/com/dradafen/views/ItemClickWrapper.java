/*
 * Click listener for one item of LinearLayoutForListView that holds the item's data and position
 * and forwards both along with the clicked view.
 */
package cn.com.dradafen.views;

import android.view.View;

/**
 * LinearLayoutForListView 条目的点击：转给该视图的 ItemClickListener，带上条目数据和位置
 */
class ItemClickWrapper implements View.OnClickListener {

    private final LinearLayoutForListView listView;
    private final Object data;
    private final int position;

    ItemClickWrapper(LinearLayoutForListView listView, Object data, int position) {
        this.listView = listView;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the items were built still gets
        // clicks. With none set, the click is ignored.
        if (listView.itemClickListener != null) {
            listView.itemClickListener.onItemClick(v, data, position);
        }
    }
}
