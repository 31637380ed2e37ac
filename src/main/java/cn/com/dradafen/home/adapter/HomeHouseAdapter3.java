/*
 * Feeds a list view with house rows built from the community item layout. Each row shows a cover
 * image, price, community name, room type with area, agent name, a play icon and an optional
 * recommended block. Rows are reused through a holder stored in the view's tag. Clicking a row
 * opens the detail for the house it currently shows through AppUtils2. getItem and getItemId
 * return fixed placeholders, so items can't be looked up through the adapter.
 */
package cn.com.dradafen.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.utils.AppUtils2;

import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class HomeHouseAdapter3 extends BaseAdapter {

	Context context;
	List<HouseBean> houses;
	
	public HomeHouseAdapter3(Context context, List<HouseBean> houses) {
		super();
		this.context = context;
		this.houses = houses;
	}

	// shows at most three houses
	@Override
	public int getCount() {
		// For example, 5 houses give 3 rows, 2 houses give 2 rows, and a null list gives 0 rows.
		return houses == null ? 0 : houses.size() < 3 ? houses.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseViewHolder holder;
		// A new row is inflated and its views are looked up only when no recycled view is passed
		// in; later binds read the cached holder from the tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_home_header_community, null);
			holder = new HouseViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
			holder.communityName = (TextView) convertView.findViewById(R.id.tv_community_name);
			holder.block = (TextView) convertView.findViewById(R.id.tv_block);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.companyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.recLayout = convertView.findViewById(R.id.layout_rec_house);
			convertView.setTag(holder);
		}else{
			holder = (HouseViewHolder) convertView.getTag();
		}
		// position is below getCount, so it stays under both 3 and the list size.
		final HouseBean house = houses.get(position);
		ImageLoader.get(context).display(house.getPicurl(), holder.cover);
		holder.price.setText(house.getPrice());
		holder.communityName.setText(house.getCommunityname());
		// For example, room type "2室1厅" and area "89" display as "2室1厅|89平".
		holder.block.setText(house.getRoomtypemiddle() + "|" + house.getBuildingarea() + "平");
		holder.unit.setText("万");
		// Without agent info the count text is cleared, so a recycled row does not keep the previous
		// house's agent name.
		if(house.getAgentinfo() != null){
			holder.count.setText(house.getAgentinfo().getUsername());
		}else{
			holder.count.setText("");
		}
		// The company name is written only when is_rec equals 1; otherwise the whole
		// recommendation layout is hidden instead of the text being cleared.
		if(house.getIs_rec() == 1){
			holder.companyName.setText(house.getCompanyname());
			holder.recLayout.setVisibility(View.VISIBLE);
		}else{
			holder.recLayout.setVisibility(View.GONE);
		}
		// TextUtils.isEmpty treats null and "" alike, so the play icon shows only when the live
		// string has text.
		holder.playIcon.setVisibility(TextUtils.isEmpty(house.getLive()) ? View.GONE : View.VISIBLE);
		// A new listener is set on every bind and captures the final house, so a recycled row
		// opens the house it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils2.openHouseDetail(context, house, "");
			}
		});
		return convertView;
	}
	
	class HouseViewHolder{
		ImageView cover;
		ImageView playIcon;
		TextView communityName;
		TextView block;
		TextView price;
		TextView count;
		TextView unit;
		TextView companyName;
		View recLayout;
	}

}
