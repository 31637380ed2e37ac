/*
 * Wraps Glide to show images in ImageViews, fetch full-size bitmaps with callbacks, clear or
 * measure the disk cache, and read a cached file synchronously. Each instance keeps a context and
 * the RequestOptions used by display, displayFile and loadWithCallback. By default those options
 * center-crop and use the app's default image as both placeholder and error image. loadBitmapSync
 * bypasses Glide's request pipeline: it opens the photo cache directory itself and looks up an
 * entry by a hashed SourceKey.
 */
package com.ralsanex.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;
import com.ralsanex.library.base.BaseAppContext;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class ImageLoader {
    private Context context;
    private RequestOptions options;

    /**
     * options is always null on a new instance, so every loader starts from defaultOptions().
     */
    public ImageLoader(Context context) {
        this.context = context;
        if (options == null) {
            options = defaultOptions();
        }
    }

    /**
     * Only the placeholder is replaced; the error image remains the app default.
     */
    public ImageLoader(Context context, int placeHolder) {
        this(context);
        options = options.placeholder(placeHolder);
    }

    /**
     * BaseAppContext.imageOptions is read on each call, so later changes to it affect options
     * built after the change.
     */
    public static RequestOptions defaultOptions() {
        return new RequestOptions()
                .centerCrop()
                .placeholder(BaseAppContext.imageOptions.getDefaultImageRes())
                .error(BaseAppContext.imageOptions.getDefaultImageRes());

    }

    private RequestBuilder<Drawable> loadRequest(String url) {
        return buildRequest(url, options);
    }

    private RequestBuilder<Drawable> buildRequest(String url, RequestOptions options) {
        return Glide.with(context)
                .load(url)
                .apply(options);
    }

    /**
     * An Activity is swapped for its application context, so requests are not bound to that
     * activity's lifecycle; any other context is used as given.
     */
    public static ImageLoader get(Context context) {
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        return new ImageLoader(context);
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, so it runs on a new thread. The
     * callback is posted back to the main looper.
     */
    public void clearDiskCache(Context context, Runnable callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
                if (callback != null) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.run();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 展现图片
     *
     * @param path 资源可以为本地与网络图片
     */
    public void display(String path, ImageView img) {
        // A null or empty path shows the default image directly, without starting a Glide request.
        if (TextUtils.isEmpty(path)) {
            img.setImageResource(BaseAppContext.imageOptions.getDefaultImageRes());
            return;
        }
        loadRequest(path).into(img);
    }

    /**
     * Starts from defaultOptions() rather than this instance's options; placeHolder serves as both
     * the placeholder and the error image.
     */
    public void displayWithPlaceholder(String url, ImageView imageView, int placeHolder) {
        buildRequest(url, defaultOptions().error(placeHolder).placeholder(placeHolder)).into(imageView);
    }

    /**
     * The given options are applied on their own, without the defaults.
     */
    public void displayWithOptions(String url, ImageView imageView, RequestOptions options) {
        buildRequest(url, options).into(imageView);
    }

    public void displayFile(String filePath, ImageView imageView) {
        loadRequest("file://" + filePath).into(imageView);
    }

    // reads the image from Glide's disk cache only; null when it is not cached. The cache is
    // opened for this lookup and closed after it, so it sees what Glide wrote since.
    public Bitmap loadBitmapSync(String url) {
        try (DiskLruCache cache = DiskLruCache.open(Glide.getPhotoCacheDir(context), 1, 1, DISK_CACHE_SIZE_BYTES)) {
            // The cache key is the URL plus an empty signature, hashed by SafeKeyGenerator. Each
            // entry has one value, so file 0 is the image.
            DiskLruCache.Value value = cache.get(new SafeKeyGenerator().getSafeKey(new SourceKey(url, EmptySignature.obtain())));
            if (value != null) {
                return BitmapFactory.decodeFile(value.getFile(0).getPath());
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Sums the "image_manager_disk_cache" directory under the app's cache dir.
     */
    public long getCacheSize() {
        return FileHelper.getDirSize(new File(context.getCacheDir() + "/image_manager_disk_cache"));
    }


    /**
     * The digest takes the URL's UTF-8 bytes, followed by the signature's contribution; equals and
     * hashCode also depend on both.
     */
    public static class SourceKey implements Key {

        private final String key;
        private final Key signature;

        SourceKey(String key, Key signature) {
            this.key = key;
            this.signature = signature;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            try {
                messageDigest.update(key.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            signature.updateDiskCacheKey(messageDigest);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SourceKey sourceKey = (SourceKey) o;

            if (!key.equals(sourceKey.key)) return false;
            if (!signature.equals(sourceKey.signature)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = key.hashCode();
            result = result * 31 + signature.hashCode();
            return result;
        }
    }

    /**
     * 250 × 1024 × 1024 = 262,144,000, which still fits in an int before it is widened to long.
     */
    static final long DISK_CACHE_SIZE_BYTES = 250 * 1024 * 1024;


    /**
     * Only onSuccess must be implemented; the other two default to doing nothing. From
     * loadWithListener, the view argument is always null.
     */
    public abstract static class ImageLoadListener {
        /**
         * @param loadedImage 需要返回给调用者的原图
         */
        public abstract void onSuccess(String url, View view, Bitmap loadedImage);

        public void onFailure(String imageUri, View view, String msg) {
        }

        public void onStart(String imageUri, View view) {
        }
    }


    /**
     * onStart fires before the request begins. The bitmap is requested at its original size, and
     * the returned future is ignored. Both callbacks return false, so Glide carries on with its
     * normal handling; a null exception is reported as an empty message.
     */
    public void loadWithListener(final String url, RequestOptions options, final ImageLoadListener listener) {
        if (listener != null) {
            listener.onStart(url, null);
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(final Bitmap loadedImage, Object model, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        if (listener != null) {
                            listener.onSuccess(url, null, loadedImage);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean b) {
                        if (listener != null) {
                            listener.onFailure(url, null, e != null ? e.getMessage() : "");
                        }
                        return false;
                    }
                })
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

    }

    /**
     * Uses this instance's options, so the bitmap is center-cropped unless a placeholder
     * constructor changed only the placeholder.
     */
    public void loadWithCallback(final String url, final ImageLoadListener listener) {
        loadWithListener(url, options, listener);
    }

}
