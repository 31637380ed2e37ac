/*
 * BaseAdapter for the photo picker grid, reading a list of HousePicBean. getCount adds one add
 * cell until ten pictures are chosen. getView turns the same recycled cell into either a picture
 * or that add button, depending on whether the position falls inside the list.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HousePicBean;

import com.ralsanex.library.utils.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 发布房源的图片网格：已选图片（本地路径或网络地址），最后一格为“添加图片”，最多 10 张。
 */
public class HousePicAdapter extends BaseAdapter {
	private static final int MAX_PICS = 10;

	private Context context;
	private List<HousePicBean> list;
	private LayoutInflater inflater;

	public HousePicAdapter(Context context, List<HousePicBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<HousePicBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 3 pictures give 4 cells, 10 give exactly 10 with no add cell, and a null
		// list gives a single add cell.
		int size = list == null ? 0 : list.size();
		// The extra last cell is the add button while fewer than ten pictures are chosen.
		return size < MAX_PICS ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item behind it, so it returns null.
		return list != null && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_house_pic, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_pic);
		View addView = convertView.findViewById(R.id.tv_add_pic);
		// Both visibilities are set in each branch so a recycled cell drops whatever mode it had
		// before.
		if (list == null || position >= list.size()) {
			image.setVisibility(View.GONE);
			addView.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.VISIBLE);
			addView.setVisibility(View.GONE);
			HousePicBean bean = list.get(position);
			// A local path wins and loads from file; otherwise midd_url is used, then picurl.
			if (!TextUtils.isEmpty(bean.path)) {
				image.setImageURI(android.net.Uri.fromFile(new File(bean.path)));
			} else {
				ImageLoader.get(context).display(!TextUtils.isEmpty(bean.midd_url) ? bean.midd_url : bean.picurl, image);
			}
		}
		return convertView;
	}
}
