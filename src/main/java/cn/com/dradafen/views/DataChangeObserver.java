/*
 * Listener that rebuilds a LinearLayoutForListView when notified, removing every child view and
 * then asking the list to bind its views again.
 */
package cn.com.dradafen.views;

/**
 * 适配器数据变化时，清空 LinearLayoutForListView 的条目并按新数据重建
 */
class DataChangeObserver implements LinearLayoutForListView.DataSetChangeListener {

    private final LinearLayoutForListView listView;

    DataChangeObserver(LinearLayoutForListView listView) {
        this.listView = listView;
    }

    @Override
    public void onDataChanged() {
        listView.removeAllViews();
        listView.bindView();
    }
}
