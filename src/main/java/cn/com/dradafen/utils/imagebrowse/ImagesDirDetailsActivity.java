/*
 * Shows the images of one folder in a grid and returns the chosen ones to the caller. The folder
 * arrives as the "imageFloder" intent extra, is listed through ImageFileFilter, and goes with its
 * path to ImageBrowseAdapter; tapping either done control sends the adapter's selection back as
 * "data" with RESULT_OK.
 */
package cn.com.dradafen.utils.imagebrowse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagesDirDetailsActivity extends TitleActivity implements View.OnClickListener {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("照片");// 设置标题
		setRightText("完成", this);// 设置右侧文本以及点击事件
		addView(View.inflate(this, R.layout.activity_image_browse, null));
		initViews();
	}

	private void initViews() {
		// 初始化相关view
		GridView gridView = (GridView) findViewById(R.id.id_gridView);
		TextView imageCountText = (TextView) findViewById(R.id.id_total_count);
		findViewById(R.id.sure).setOnClickListener(this);
		// 获取dir
		ImageFloder imageFolder = (ImageFloder) getIntent().getSerializableExtra("imageFloder");
		// dir.list returns null if the folder is unreadable or gone; an empty list is used then.
		File dir = new File(imageFolder.getDir());
		// 使用过滤器筛选文件
		String[] imgNames = dir.list(new ImageFileFilter(this));
		List<String> images = imgNames == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(imgNames));
		// A caller that passes no "maxNum" extra gets a selection limit of 1.
		imageAdapter = new ImageBrowseAdapter(getApplicationContext(), images,
				imageFolder.getDir(), getIntent().getIntExtra("maxNum", 1));
		gridView.setAdapter(imageAdapter);
		// The count is of filtered file names, so a folder with 12 matching images shows "12张照片".
		imageCountText.setText(images.size() + "张照片");
	}

	/**
	 * Set in initViews and read in onClick to build the result.
	 */
	private ImageBrowseAdapter imageAdapter;

	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The title's right text and the sure button share this branch; other ids do nothing.
		case R.id.title_right:
		case R.id.sure:
			Intent data = new Intent();
			// The selected list is cast to Serializable, so the adapter must return a serializable
			// List implementation.
			data.putExtra("data", (Serializable) imageAdapter.getSelectedList());
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
}
