/*
 * ListView adapter for search history. Each row uses item_search_gv and shows the record's name in
 * tv_name, and rows are recycled through a holder kept in the view tag.
 */
package cn.com.dradafen.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.search.bean.SearchRecordBean;

public class SearchRecordAdapter extends BaseListAdapter<SearchRecordBean> {

	public SearchRecordAdapter(BasicActivity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchRecordViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_gv, parent, false);
			holder = new SearchRecordViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} 
		else {
			holder = (SearchRecordViewHolder) convertView.getTag();
		}
		
		// Reads the current list installed by setItems, at a position below getCount.
		SearchRecordBean record = getItems().get(position);
		holder.nameText.setText(record.getRecordName());
		
		return convertView;
	}
	
	/**
	 * Caches the single text view so recycled rows skip findViewById.
	 */
	class SearchRecordViewHolder {
		TextView nameText;
	}

}
