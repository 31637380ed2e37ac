/*
 * ListView adapter for nearby communities, recycling rows through a holder in the view tag like
 * the other list adapters. Each row shows the community name, the distance as "约N米", and a
 * bracketed line whose wording depends on houseType.
 */
package cn.com.dradafen.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.search.bean.SearchNearBean;

public class SearchNearbyAdapter extends BaseListAdapter<SearchNearBean> {
	/**
	 * 1 selects the for-sale count and 2 the rental count; any other value, including the default
	 * 0, shows the average price. It is read on every bind, so visible rows change only when they
	 * are redrawn after setHouseType.
	 */
	private int houseType;
	
	public SearchNearbyAdapter(BasicActivity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearbyViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.search_nearby_item_layout, parent, false);
			holder = new NearbyViewHolder();
			holder.distanceText = (TextView) convertView.findViewById(R.id.distance_tv);
			holder.onSaleCountText = (TextView) convertView.findViewById(R.id.onsale_house_count_tv);
			holder.regionNameText = (TextView) convertView.findViewById(R.id.region_name_tv);
			convertView.setTag(holder);
		} 
		else {
			holder = (NearbyViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		
		return convertView;
	}


	private void bindView(NearbyViewHolder holder, int position) {
		SearchNearBean nearbyRegion = getItems().get(position);
		
		holder.regionNameText.setText(nearbyRegion.getCommunityname());
		// A distance of 350 gives "约350米"; the value is concatenated as returned, with no
		// rounding.
		holder.distanceText.setText("约" + nearbyRegion.getDistance() + "米");

		// 出售
		if(houseType == 1) {
			holder.onSaleCountText.setText("(出售房源" + nearbyRegion.getSalecount() + "套)");
		} 
		// 出租
		else if(houseType == 2) {
			holder.onSaleCountText.setText("(出租房源" + nearbyRegion.getRentcount() + "套)");
		} 
		// 全部
		else {
			// An average price of 52000 gives "(均价52000 元/平米)".
			holder.onSaleCountText.setText("(均价" + nearbyRegion.getAvgprice() + " 元/平米)");
		}
		
	}

	public void setHouseType(int houseType) {
		this.houseType = houseType;
	}

	class NearbyViewHolder {
		TextView distanceText;
		TextView onSaleCountText;
		TextView regionNameText;
	}
}
