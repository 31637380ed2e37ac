/*
 * ListView adapter for search suggestions. getView inflates the row layout only when no recycled
 * view is offered and caches its subviews in a holder stored in the view's tag. bindView then
 * fills the row from the item at that position. The icon and title depend on the item's type
 * string, text is parsed as HTML, and the address line appears only for "homeaddress" items.
 */
package cn.com.dradafen.search.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.search.bean.SearchResultBean;

public class SearchKeywordAdapter extends BaseListAdapter<SearchResultBean> {
	
	private String filterType;
	
	public SearchKeywordAdapter(BasicActivity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeywordViewHolder holder;
		// Inflation and findViewById happen once per row view; recycled rows reuse the holder kept
		// in the tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.search_keyword_item_layout, parent, false);
			holder = new KeywordViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_tag_iv);
			holder.onSaleCountView = (TextView) convertView.findViewById(R.id.on_sale_count_tv);
			holder.regionNameView = (TextView) convertView.findViewById(R.id.region_name_tv);
			holder.addressView= (TextView) convertView.findViewById(R.id.tv_address_search);
			convertView.setTag(holder);
		} 
		else {
			holder = (KeywordViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		
		return convertView;
	}

	private void bindView(KeywordViewHolder holder, int position) {
		// The position comes from the ListView and lies below getCount, so it indexes the current
		// list directly.
		SearchResultBean keywordResult = getItems().get(position);
		holder.iconView.setImageResource(getIconRes(keywordResult));
		holder.onSaleCountView.setText(keywordResult.getMsg());

		holder.regionNameView.setText(Html.fromHtml(getTitle(keywordResult)));
		if(keywordResult.getType().equals("homeaddress")){
			holder.addressView.setVisibility(View.VISIBLE);
			holder.addressView.setText(Html.fromHtml(keywordResult.getAddressname2()));
		}else{
			// Recycled rows may come from a "homeaddress" item, so the address view has to be
			// hidden explicitly here.
			holder.addressView.setVisibility(View.GONE);
		}
	}

	private int getIconRes(SearchResultBean result) {
		// The default community_iv covers "home", "homeaddress" and any unlisted type.
		int resId = R.mipmap.community_iv;
		if(result.getType().equals("block")) {
			resId = R.mipmap.block_iv;
		} else if(result.getType().equals("district")) {
			resId = R.mipmap.district_iv;
		} else if(result.getType().equals("station") || result.getType().equals("line")) {
			resId = R.mipmap.search_subway;
		}else if(result.getType().equals("tag")){
			resId = R.mipmap.search_tag;
		}

		return resId;
	}
	
	private String getTitle(SearchResultBean data){
		// Unknown types keep this empty title. Example: a "block" item with district "A" and block
		// "B" shows "A-B".
		String title="";
		if(data.getType().equals("district")){
			title=data.getDistrictname2();
		}else if(data.getType().equals("block")){
			title=data.getDistrictname2()+"-"+data.getBlockname2();
		}else if(data.getType().equals("home")){
			title=data.getCommunityname2();
		}else if(data.getType().equals("homeaddress")){
			title=data.getCommunityname();
		}else if(data.getType().equals("station")||data.getType().equals("line")){
			title=data.getBlockname2();
		}else if(data.getType().equals("tag")){
			title=data.getBlockname2();
		}
		return title;

	}
	
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	class KeywordViewHolder {
		ImageView iconView;
		TextView onSaleCountView;
		TextView regionNameView;
		TextView addressView;
	}

}
