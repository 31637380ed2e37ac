/*
 * Finishes the album scan on the main thread: any message closes the activity's progress dialog,
 * finds the folder list view and gives it a FolderAdapter that reads the activity's imageFolders
 * directly, with the activity handling item clicks.
 */
package cn.com.dradafen.utils.imagebrowse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dradafen.R;

/**
 * 图片扫描完成后在主线程关闭进度框，并把相册目录显示到 ImagesDirActivity 的列表中
 */
public class ImagesLoadHandler extends Handler {

	private final ImagesDirActivity activity;

	public ImagesLoadHandler(ImagesDirActivity activity) {
		// Bound to the main looper, so handleMessage runs on the UI thread even though
		// ImageScanTask sends from a background thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		activity.listView = (ListView) activity.findViewById(R.id.id_list_dir);
		activity.listView.setAdapter(new FolderAdapter());
		activity.listView.setOnItemClickListener(activity);
	}

	/** 相册目录列表：第一张图片、目录名、图片数量 */
	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return activity.imageFolders.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.imageFolders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A cell is inflated only when no recycled view is offered.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.item_images_dir, null);
			}
			ImageFloder imageFloder = activity.imageFolders.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
			TextView name = (TextView) convertView.findViewById(R.id.id_dir_item_name);
			TextView count = (TextView) convertView.findViewById(R.id.id_dir_item_count);
			ImageLoader2.getInstance(activity).displayFile(imageFloder.getFirstImagePath(), image);
			name.setText(imageFloder.getName());
			// Example: a folder with 12 images shows 12 followed by the count suffix.
			count.setText(imageFloder.getCount() + "张");
			return convertView;
		}
	}
}
