/*
 * ListView adapter for nearby communities from a list of NearCommmunityChildBean, using
 * listitem_community with the holder pattern. getView joins district and block, always prints both
 * counts, and shows the average price with a fixed 元/平 unit or a placeholder.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.NearCommmunityChildBean;

import com.ralsanex.library.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近小区列表适配器：图片、名称、区域板块、在售在租数和均价
 */
public class NearCommunityAdapter extends BaseAdapter {
	private List<NearCommmunityChildBean> list;
	private Context context;
	private LayoutInflater inflater;

	public NearCommunityAdapter(Context context, List<NearCommmunityChildBean> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Creates an empty list on first call when none was passed, so callers can append to it
	 * directly.
	 */
	public List<NearCommmunityChildBean> getList() {
		if (list == null) {
			list = new ArrayList<>();
		}
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and kept in the tag for reuse.
		if (convertView == null) {
			NearHolder holder = new NearHolder();
			convertView = inflater.inflate(R.layout.listitem_community, null);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.community_name);
			holder.district = (TextView) convertView.findViewById(R.id.district);
			holder.count = (TextView) convertView.findViewById(R.id.community_sell_rent_tv);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		}
		NearHolder holder = (NearHolder) convertView.getTag();
		NearCommmunityChildBean bean = list.get(position);
		ImageLoader.get(context).display(bean.getPicurl(), holder.image);
		holder.name.setText(bean.getCommunityname());
		// The dash appears only when both district and block are non-empty: A and B give A-B,
		// while only B gives B.
		String district = TextUtils.isEmpty(bean.getDistrict()) ? "" : bean.getDistrict();
		if (!TextUtils.isEmpty(bean.getBlock())) {
			district += (TextUtils.isEmpty(district) ? "" : "-") + bean.getBlock();
		}
		holder.district.setText(district);
		// Zero counts are still printed here: 0 and 3 give 在售0|在租3.
		holder.count.setText("在售" + bean.getSalecount() + "|在租" + bean.getRentcount());
		// Empty or "0" shows 暂无均价; any other value gets 元/平, e.g. 32000 shows 32000元/平.
		holder.price.setText(TextUtils.isEmpty(bean.getAvgprice()) || "0".equals(bean.getAvgprice()) ? "暂无均价" : bean.getAvgprice() + "元/平");
		return convertView;
	}

	private class NearHolder {
		public ImageView image;
		public TextView name;
		public TextView district;
		public TextView count;
		public TextView price;
	}
}
