/*
 * Linear layout that stands in for a list view by adding one child per adapter item. setAdapter
 * gives the adapter this layout's change listener and rebuilds the children through bindView.
 * bindView wraps each child's click with its item and position for the item click listener.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 使用该View包裹一些条目类视图（如ImageView等） 模拟ListView
 * <p/>
 * 
 * 用法: <br/>
 * linearLayoutForListView.setAdapter(adapter); <br/>
 * 
 * 
 */
public class LinearLayoutForListView extends LinearLayout {

	private LinearAdapter adapter;

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public void setAdapter(LinearAdapter linearAdapter) {
		adapter = linearAdapter;
		// The adapter gets this layout's listener, its way to report changed data.
		linearAdapter.setDataChangeListener(dataChangeListener);
		// A previous adapter's item views go first, as on a data change.
		removeAllViews();
		bindView();
	}

	public LinearAdapter getAdapter() {
		return adapter;
	}

	ItemClickListener itemClickListener;

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public static interface ItemClickListener {
		public void onItemClick(View v, Object object, int position);
	}

	final void bindView() {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View view = adapter.getView(i);
				Object item = adapter.getItem(i);
				// This replaces any click listener the adapter set on the item view.
				view.setOnClickListener(new ItemClickWrapper(this, item, i));
				addView(view);
			}
		}
	}

	public static interface DataSetChangeListener {
		public void onDataChanged();
	}

	/**
	 * Built with this layout when fields are initialized, so the same observer goes to every
	 * adapter set later.
	 */
	public DataSetChangeListener dataChangeListener = new DataChangeObserver(this);

}
