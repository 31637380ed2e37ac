/*
 * Groups media-store images into albums on a background thread: it reads every jpeg or png path,
 * and for each new parent directory lists its images with ImageFileFilter and adds one
 * ImageFloder. It writes straight into the activity's dirPaths, imageFolders and dirCount, then
 * sends message 0 to the activity's handler.
 */
package cn.com.dradafen.utils.imagebrowse;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 后台扫描媒体库中的 jpeg/png 图片，按所在目录汇总成相册（ImageFloder），
 * 结果放入 ImagesDirActivity 后通知它的 handler
 */
public class ImageScanTask implements Runnable {

	private final ImagesDirActivity activity;

	public ImageScanTask(ImagesDirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = activity.getContentResolver();
		// Sorted ascending by modification time, so each album's first image is its
		// earliest-modified indexed file.
		Cursor cursor = resolver.query(imageUri, new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				File parentFile = new File(path).getParentFile();
				if (parentFile == null) {
					continue;
				}
				String dirPath = parentFile.getAbsolutePath();
				// 每个目录只统计一次
				if (activity.dirPaths.contains(dirPath)) {
					continue;
				}
				// The count comes from the directory listing, not the media store, so it includes
				// files the store has not indexed.
				String[] images = parentFile.list(new ImageFileFilter(activity));
				if (images == null) {
					continue;
				}
				// Marked only after a successful listing, so an unreadable directory is tried
				// again on its next row.
				activity.dirPaths.add(dirPath);
				ImageFloder imageFloder = new ImageFloder();
				imageFloder.setDir(dirPath);
				imageFloder.setFirstImagePath(path);
				imageFloder.setCount(images.length);
				activity.imageFolders.add(imageFloder);
				activity.dirCount++;
			}
			cursor.close();
		}
		// 扫描完成，回到主线程显示相册列表
		activity.handler.sendEmptyMessage(0);
	}
}
