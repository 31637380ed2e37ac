/*
 * Shows one folder's images in a grid for selection. showImages reads the ImageFloder extra, lists
 * that directory through ImageFileFilter and hands the names, the directory and the maxNum extra
 * (default 1) to ImageAdapter. The title's right button returns the adapter's selected images as
 * the serializable "data" extra with RESULT_OK.
 */
package cn.com.dallavik.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.utils.imagebrowse.ImageAdapter;
import cn.com.dallavik.utils.imagebrowse.ImageFloder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewImagesDirDetailsActivity extends TitleActivity {

	private ImageAdapter imageAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("照片");
		setRightButton("完成", this);
		addView(View.inflate(NewImagesDirDetailsActivity.this, R.layout.activity_image_browse, null));
		showImages();

	}

	private void showImages() {
		GridView girdView = (GridView) findViewById(R.id.id_gridView);
		TextView tv_total = (TextView) findViewById(R.id.id_total_count);
		// The sure button gets this listener, but showImages hides it at the end, so only the
		// title button confirms.
		findViewById(R.id.sure).setOnClickListener(this);
		
		// 获取传入的文件夹
		ImageFloder imageFloder = (ImageFloder) getIntent().getSerializableExtra("imageFloder");
		
		// 获取文件夹下过滤后的图片文件
		File imageDir = new File(imageFloder.getDir());
		// File.list returns null if the directory cannot be read; an empty list is used then.
		String[] imgNames = imageDir.list(new ImageFileFilter(NewImagesDirDetailsActivity.this));
		List<String> mImgs = imgNames == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(imgNames));
		
		imageAdapter = new ImageAdapter(getApplicationContext(), mImgs,imageFloder.getDir(), getIntent().getIntExtra("maxNum", 1));
		girdView.setAdapter(imageAdapter);

		// 设置总图片数量
		tv_total.setText(mImgs.size() + "张照片");
		findViewById(R.id.sure).setVisibility(View.GONE);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right:
			Intent intent = new Intent();
			// The selection is returned even when it is empty; ImagesDirActivity then finishes
			// without setting a result.
			intent.putExtra("data", (Serializable)imageAdapter.getSelectedImages());
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
