/*
 * Shrinks photos before sending and writes bitmaps into the shared Images collection.
 * compressAsync hands the work to one background thread and posts the result back on the main
 * thread. On that thread, compress reads only the image bounds, decodes with a power-of-two sample
 * size, scales down to the 1280 px long-side limit, and writes a JPEG into the cache dir.
 * saveBitmapToGallery inserts a MediaStore row, writes into it, and removes the row if writing
 * fails.
 */
package com.ralsanex.imkit.image;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片压缩与保存到相册
 */
public class ImageUtils {
    /**
     * 压缩后长边的最大像素数
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality for compressed images, on the 0–100 scale of Bitmap.compress.
     */
    private static final int QUALITY = 80;
    /**
     * A single thread, so compressions queue up and run one after another in the order they were
     * requested.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface CompressCallback {
        void onSuccess(File compressedFile);

        void onFailure();
    }

    /**
     * 在后台线程把图片缩到长边不超过 MAX_SIDE 并存为 JPEG，结果在主线程回调
     */
    public static void compressAsync(Context context, String path, CompressCallback callback) {
        // Bound to the main looper, so callbacks reach the UI thread even when compressAsync is
        // called from a worker thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // A null result stands for any failure: an unreadable file, a failed decode or a
            // failed write.
            File result = compress(context, path);
            mainHandler.post(() -> {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure();
                }
            });
        });
    }

    private static File compress(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding with inJustDecodeBounds fills outWidth and outHeight without allocating pixels;
        // a missing or non-image file leaves them non-positive.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Doubles the sample while halving again would still leave at least MAX_SIDE. For
        // 4000x3000, 4000/2 = 2000 ≥ 1280 gives sample 2; then 4000/4 = 1000 stops the loop, so
        // decoding yields about 2000x1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The sampled bitmap is then scaled exactly: 2000x1500 becomes round(2000*1280/2000) =
        // 1280 by round(1500*0.64) = 960, and each side is kept at least 1 px.
        if (longSide > MAX_SIDE) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * (float) MAX_SIDE / longSide));
            int h = Math.max(1, Math.round(bitmap.getHeight() * (float) MAX_SIDE / longSide));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            // createScaledBitmap can return the source itself when the size is unchanged;
            // recycling it then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        // Each compression writes a new file named with the current time in milliseconds.
        File out = new File(context.getCacheDir(), "im_compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            return out;
        } catch (Exception e) {
            return null;
        } finally {
            // Recycled in every outcome, since by now the JPEG has either been written to disk or
            // the attempt has failed.
            bitmap.recycle();
        }
    }

    /**
     * 把图片存入系统相册，成功返回 true
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the provider refuses the row; nothing has been written then, so
        // there is nothing to clean up.
        if (uri == null) {
            return false;
        }
        try (OutputStream stream = context.getContentResolver().openOutputStream(uri)) {
            if (stream != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                return true;
            }
        } catch (Exception e) {
            // 写入失败，下面删除已插入的记录
        }
        // Reached when the stream is null, compress returns false or writing throws; deleting the
        // inserted row keeps an empty entry out of the gallery.
        context.getContentResolver().delete(uri, null, null);
        return false;
    }
}
