/*
 * Accepts names by extension only, ignoring case and the directory; the context is not used.
 */
package cn.com.dradafen.utils.imagebrowse;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 只接受图片文件（jpg、jpeg、png）的文件名过滤器
 */
public class ImageFileFilter implements FilenameFilter {

	public ImageFileFilter(Context context) {
	}

	@Override
	public boolean accept(File dir, String filename) {
		// Example: IMG.JPG passes, photo.gif does not.
		String lower = filename.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}
}
