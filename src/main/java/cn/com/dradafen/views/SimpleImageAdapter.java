/*
 * Base for image grid adapters. A subclass loads one item into an ImageView in displayImage.
 * createImageView can be overridden to change how each cell's view is built; by default it
 * centre-crops to fill the cell.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * NineGridImageView 的图片适配器：生成格子里的 ImageView，并把一条数据显示到其中
 */
public abstract class SimpleImageAdapter<T> {

    /**
     * 把 item 显示到 imageView 上，由使用者决定如何加载
     */
    protected abstract void displayImage(Context context, ImageView imageView, T item);

    /**
     * 生成一个格子的 ImageView，默认居中裁剪
     */
    protected ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
