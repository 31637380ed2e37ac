/*
 * Thin subclass of the library ImageLoader: the static factories build a fresh instance on each
 * call, display forwards to displayWithPlaceholder, and loadImage adapts the library's load
 * listener to this class's own interface.
 */
package cn.com.dradafen.utils.imagebrowse;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ralsanex.library.utils.ImageLoader;

/**
 * 图片加载：在共享库 ImageLoader 上补充本应用使用的入口（getInstance / with、带占位图显示、加载位图回调）
 */
public class ImageLoader2 extends ImageLoader {

    public ImageLoader2(Context context) {
        super(context);
    }

    public static ImageLoader2 getInstance(Context context) {
        return new ImageLoader2(context);
    }

    public static ImageLoader2 with(Context context) {
        return new ImageLoader2(context);
    }

    /** 显示图片，加载中和失败时显示 placeHolder */
    public void display(String url, ImageView imageView, int placeHolder) {
        displayWithPlaceholder(url, imageView, placeHolder);
    }

    /** 加载图片为位图，成功后回调 */
    public void loadImage(String url, final ImageLoadListener listener) {
        // Only success is forwarded and a null listener is ignored, so a failed load never reaches
        // the caller.
        loadWithListener(url, defaultOptions(), new ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadComplete(imageUri, view, loadedImage);
                }
            }
        });
    }

    /**
     * Receives the loaded image, only after a successful load.
     */
    public interface ImageLoadListener {
        void onLoadComplete(String imageUri, View view, Bitmap bitmap);
    }
}
