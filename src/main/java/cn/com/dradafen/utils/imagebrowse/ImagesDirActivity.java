/*
 * Lists local photo folders and passes the images picked in them back to its caller. onCreate
 * shows a loading dialog and starts an ImageScanTask on a new thread, giving it this activity; the
 * folder list, path set, count and handler fields are left for that task and ImagesLoadHandler.
 * Tapping a folder opens ImagesDirDetailsActivity for a result, and a non-empty selection returned
 * from it becomes this activity's own result before it closes.
 */
package cn.com.dradafen.utils.imagebrowse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 相册管理 用于展示本地所有的相册文件目录
 */

public class ImagesDirActivity extends TitleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("照片");
		addView(View.inflate(this, R.layout.activity_images_dir, null));
		initViews();
	}

	ProgressDialog progressDialog;
	ListView listView;
	int maxSelect;
	File cacheDir;

	private void initViews() {
		// Without mounted external storage only a toast is shown: no dialog appears, no scan
		// starts and the list stays empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// 显示进度条
		progressDialog = ProgressDialog.show(this, null, "正在加载...");
		// 后台扫描图片目录
		new Thread(new ImageScanTask(this)).start();
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes imageFolders directly, so the list shown must follow the same
		// order.
		ImageFloder ifl = imageFolders.get(position);
		// Reusing the launching intent carries its extras on to the detail screen along with the
		// chosen folder.
		Intent intent = getIntent();
		intent.setClass(this, ImagesDirDetailsActivity.class);
		intent.putExtra("imageFloder", ifl);
		startActivityForResult(intent, 1);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result closes this screen; with a null or empty list no result is set here before
		// closing.
		if (resultCode == RESULT_OK) {
			List<?> list = (List<?>) data.getSerializableExtra("data");
			if (list != null && list.size() > 0) {

				Intent result = new Intent();
				result.putExtra("data", (Serializable) list);
				setResult(RESULT_OK, result);
			}
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	List<ImageFloder> imageFolders = new ArrayList<ImageFloder>();
	HashSet<String> dirPaths = new HashSet<String>();
	int dirCount = 0;

	Handler handler = new ImagesLoadHandler(this);
}
