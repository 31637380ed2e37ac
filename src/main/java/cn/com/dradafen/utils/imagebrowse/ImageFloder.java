/*
 * Plain serializable holder for one album folder, filled by ImageScanTask and read by the folder
 * list.
 */
package cn.com.dradafen.utils.imagebrowse;

import java.io.Serializable;

/**
 * 一个相册目录：路径、目录名、第一张图片和图片数量
 */
public class ImageFloder implements Serializable {

	private String dir;
	private String name;
	private String firstImagePath;
	private int count;

	public String getDir() {
		return dir;
	}

	/** 设置目录的同时取最后一段作为目录名 */
	public void setDir(String dir) {
		this.dir = dir;
		// Example: /sdcard/DCIM/Camera gives Camera; a path with no slash is used whole.
		this.name = dir.substring(dir.lastIndexOf("/") + 1);
	}

	public String getName() {
		return name;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
