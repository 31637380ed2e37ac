/*
 * Lets the user pick photos by folder. onCreate adds the layout and calls loadImages, which stops
 * with a toast when external storage is not mounted; otherwise it shows a progress dialog and
 * starts ImageScanTask on a new thread. Tapping a row opens a details screen for result, and a
 * RESULT_OK reply is passed on to this screen's caller.
 */
package cn.com.dallavik.personalcenter.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.utils.imagebrowse.ImageFloder;
import cn.com.dallavik.utils.imagebrowse.ImagesDirDetailsActivity;
import cn.com.dallavik.views.NewImagesDirDetailsActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImagesDirActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	ProgressDialog progressDialog;
	/**
	 * onItemClick reads this list by row position, so its order must match the rows shown.
	 */
	List<ImageFloder> imageFolders = new ArrayList<ImageFloder>(); 
	HashSet<String> seenPaths = new HashSet<String>();
	int folderIndex = 0, selectedCount;
	ListView listView;
	File imageDir;
	Handler handler = new ImageDirHandler(ImagesDirActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("照片");
		addView(View.inflate(ImagesDirActivity.this, R.layout.activity_images_dir, null));
		loadImages();
		
	}
	
	private void loadImages() {
		// 如果SD卡，即外部存储不存在
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = ProgressDialog.show(this, null, "正在加载...");
		
		// 在主线程里开启新线程，进行扫描
		new Thread(new ImageScanTask(ImagesDirActivity.this)).start();
		
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		ImageFloder imageFloder = imageFolders.get(position);
		// Reuses the incoming intent, so the caller's extras travel on;
		// NewImagesDirDetailsActivity reads "maxNum" from it and falls back to 1 when it is
		// absent.
		Intent intent = getIntent();
		
		// Only "releaseHouse" selects NewImagesDirDetailsActivity. Any other value, including a
		// missing extra, selects ImagesDirDetailsActivity, and both use request code 1.
		if ("releaseHouse".equals(getIntent().getStringExtra("from"))) {
			intent.setClass(ImagesDirActivity.this, NewImagesDirDetailsActivity.class);
			intent.putExtra("imageFloder", imageFloder);
			startActivityForResult(intent, 1);
		} else {
			intent.setClass(ImagesDirActivity.this, ImagesDirDetailsActivity.class);
			intent.putExtra("imageFloder", imageFloder);
			startActivityForResult(intent, 1);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any RESULT_OK closes this screen. A result is set only when the list has at least one
		// path, so an empty or missing list finishes without one.
		if (resultCode == RESULT_OK) {
			List<String> listPath = (List<String>)intent.getSerializableExtra("data");
			if (listPath != null && listPath.size() > 0) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("data", (Serializable) listPath);
				setResult(RESULT_OK, resultIntent);
			}
			finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	
}
