/*
 * Shows a directory's images as a grid of thumbnails with checkboxes and tracks which are picked.
 * getView builds each full path from dirPath and the file name, loads the thumbnail, and sets a
 * click listener on the whole cell that toggles the path in selectedList, refusing new picks once
 * maxNum is reached.
 */
package cn.com.dradafen.utils.imagebrowse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.dradafen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个目录下的图片网格：点击选中或取消，最多选 maxNum 张；选中的是图片的完整路径
 */
public class ImageBrowseAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> imageNames;
	private final String dirPath;
	private final int maxNum;
	/**
	 * Outlives getView calls and recycled cells; each checkbox state is rebuilt from it.
	 */
	private final ArrayList<String> selectedList = new ArrayList<String>();

	public ImageBrowseAdapter(Context context, List<String> imageNames, String dirPath, int maxNum) {
		this.context = context;
		this.imageNames = imageNames;
		this.dirPath = dirPath;
		this.maxNum = maxNum;
	}

	/** 选中的图片路径，按选择顺序 */
	public ArrayList<String> getSelectedList() {
		return selectedList;
	}

	@Override
	public int getCount() {
		return imageNames.size();
	}

	@Override
	public Object getItem(int position) {
		return imageNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_image_browse, null);
		}
		final ImageView image = (ImageView) convertView.findViewById(R.id.id_item_image);
		final CheckBox select = (CheckBox) convertView.findViewById(R.id.id_item_select);
		final String path = dirPath + "/" + imageNames.get(position);
		ImageLoader2.getInstance(context).displayFile(path, image);
		// The checkbox ignores taps so every click goes through the cell listener and the list
		// decides the state.
		select.setClickable(false);
		select.setChecked(selectedList.contains(path));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedList.contains(path)) {
					selectedList.remove(path);
					select.setChecked(false);
				} else if (selectedList.size() >= maxNum) {
					Toast.makeText(context, "最多选择" + maxNum + "张", Toast.LENGTH_SHORT).show();
				} else {
					selectedList.add(path);
					select.setChecked(true);
				}
			}
		});
		return convertView;
	}
}
