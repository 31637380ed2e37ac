/*
 * Base adapter for LinearLayoutForListView. Subclasses build each item view by position, and
 * notifyDataChanged calls the registered DataSetChangeListener so the view rebuilds its items.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * LinearLayoutForListView 的适配器：按位置给出条目视图，数据变化时通知视图重建条目
 */
public abstract class LinearAdapter {

    protected Context context;
    protected List<?> data;
    private LinearLayoutForListView.DataSetChangeListener dataChangeListener;

    public LinearAdapter(Context context, List<?> data) {
        this.context = context;
        this.data = data;
    }

    public void setDataChangeListener(LinearLayoutForListView.DataSetChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public int getCount() {
        // A null list counts as empty, giving 0 items.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(int position);

    /** 数据变化后调用，视图按当前数据重建条目 */
    public void notifyDataChanged() {
        // Before any listener is registered, this call does nothing.
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
    }
}
