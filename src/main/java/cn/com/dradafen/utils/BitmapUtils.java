/*
 * Shrinks, saves and adjusts bitmaps, and opens the gallery picker for images. compressImage reads
 * only the image bounds, gets a subsample factor from calculateInSampleSize, and decodes the
 * image. It then measures the full-quality JPEG size and passes the bitmap to saveBitmapToFile
 * with a quality that falls as that size grows. compressImageAsync runs the same path on an
 * AsyncTask and reports through CompressCallback. The other helpers are separate transforms (blur,
 * brightness, scale) and a picker wrapper that maps picked media back to PublishImage objects,
 * reusing the ones already selected.
 */
package cn.com.dradafen.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.format.DateFormat;

import cn.com.dradafen.circle.PublishImage;

import com.ralsanex.imlib.core.GlideImageLoader;
import com.ralsanex.library.base.BaseAppContext;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BitmapUtils {

    /**
     * Returns the smaller of the rounded height and width ratios, so the decoded image stays at
     * least about as large as the request along one side. Example: a 3000x4000 (width x height)
     * image against 720x1080 gives widthRatio round(4.17)=4 and heightRatio round(3.70)=4, so 4.
     * An image already within both bounds keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Writes the bitmap as a JPEG into the photo directory, named from the current time to the
     * second, and returns the file. It returns null when there is no directory or when writing
     * throws. The name is the directory string followed directly by the timestamp, so the
     * directory value must already end with a separator. Two saves in the same second produce the
     * same name.
     */
    public static File saveBitmapToFile(Bitmap bitmap, int quality) {
        String dir = BaseAppContext.getPhotoDirectory();
        if (dir == null) return null;
        String fileName = dir + DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg";
        File file = new File(fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                // Closing in finally releases the stream even when compress throws; the exception
                // then reaches the outer catch and null is returned.
                out.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static File compressImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only the dimensions into options, without pixels, which is all
        // calculateInSampleSize reads.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        options.inSampleSize = calculateInSampleSize(options, 720, 1080);

        // 解码大小
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // Null here means the path could not be decoded, and the async callback then reports
        // failure.
        if (bitmap == null) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法
        // The full-quality encoding is made only to measure its size in KB; those bytes are
        // dropped and the bitmap is encoded again at the chosen quality when saved.
        int size = baos.toByteArray().length / 1024;
        baos.reset();

        // Bigger encodings get lower quality: above 4096 KB use 40, above 2048 KB 60, above 1024
        // KB 80, above 512 KB 90, otherwise 100. Example: a 3000 KB encoding takes the second
        // branch and is saved at quality 60.
        if (size > 4 * 1024) {
            return saveBitmapToFile(bitmap, 40);
        } else if (size > 2 * 1024) {
            return saveBitmapToFile(bitmap, 60);
        } else if (size > 1024) {
            return saveBitmapToFile(bitmap, 80);
        } else if (size > 512) {
            return saveBitmapToFile(bitmap, 90);
        } else {
            return saveBitmapToFile(bitmap, 100);
        }
    }

    /**
     * Runs compressImage off the main thread; the callback fires on the main thread from
     * onPostExecute.
     */
    public static void compressImageAsync(String img, CompressCallback callback) {
        new CompressImageTask(img, callback).execute();
    }

    /**
     * Blurs the bitmap in place with RenderScript's intrinsic blur and returns the same instance,
     * so the caller's original bitmap is changed. U8_4 matches four-byte pixels such as ARGB_8888.
     * The intrinsic accepts radii above 0 and up to 25. The RenderScript context is destroyed
     * before returning.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        RenderScript rs = RenderScript.create(context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, bitmap);
        Allocation outAlloc = Allocation.createTyped(rs, overlayAlloc.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setInput(overlayAlloc);
        blur.setRadius(radius);
        blur.forEach(outAlloc);
        outAlloc.copyTo(bitmap);
        rs.destroy();
        return bitmap;
    }

    /**
     * Returns a new ARGB_8888 copy with value - 127 added to red, green and blue and alpha left
     * unchanged. So 127 leaves colors as they are, 200 brightens by 73 and 0 darkens by 127. On
     * OutOfMemoryError the input itself is returned, so callers cannot tell whether a copy was
     * made.
     */
    public static Bitmap adjustBrightness(Bitmap bitmap, int value) {
        Bitmap ret;
        try {
            ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix cMatrix = new ColorMatrix();
            cMatrix.set(new float[]{1, 0, 0, 0, value - 127, 0, 1, 0, 0, value - 127,
                    0, 0, 1, 0, value - 127, 0, 0, 0, 1, 0});

            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));

            Canvas canvas = new Canvas(ret);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return ret;
        } catch (OutOfMemoryError e) {
            ret = bitmap;
            return ret;
        }
    }

    /**
     * Scales to exactly newWidth by newHeight with separate x and y factors, so the aspect ratio
     * is kept only if the caller keeps it. Example: 400x300 to 200x200 scales by 0.5 and about
     * 0.667.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix matrix = new Matrix();
        float scaleW = ((float) newWidth) / w;
        float scaleH = ((float) newHeight) / h;
        matrix.postScale(scaleW, scaleH);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Takes the screen width and a truncated height that keeps the aspect ratio. Example: a
     * 1080-wide screen and a 400x300 bitmap give scale 0.75 and height 810.
     */
    public static Bitmap scaleBitmapToScreenWidth(Context ctx, Bitmap bitmap) {
        int width = ScreenUtils.getScreenWidth(ctx);
        double scale = (double) bitmap.getHeight() / bitmap.getWidth();
        int height = (int) (width * scale);
        return scaleBitmap(bitmap, width, height);
    }

    public static void openImagePicker(Activity activity, int maxSelectNum, boolean canPreview, boolean multiSelect, final OnImagesSelectedListener listener) {
        openImagePickerWithSelected(activity, new ArrayList<PublishImage>(), maxSelectNum, canPreview, multiSelect, listener);
    }

    /**
     * Opens an image-only gallery with the current images preselected, in mode 2 for multi-select
     * or 1 for single; the maximum count is applied only in multi-select. On result, each picked
     * item keeps its existing PublishImage when paths match, and is wrapped as a new one
     * otherwise. The listener gets the list in picker order, and cancelling calls nothing.
     */
    public static void openImagePickerWithSelected(Activity activity, final List<PublishImage> selectedImages, int maxSelectNum, boolean canPreview, boolean multiSelect, final OnImagesSelectedListener listener) {
        List<LocalMedia> selected = new ArrayList<>();
        for(PublishImage image : selectedImages) {
            selected.add(image.getMedia());
        }
        com.luck.picture.lib.PictureSelectionModel selector = com.luck.picture.lib.PictureSelector.create(activity)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .selectionMode(multiSelect ? 2 : 1)
                .imageEngine(GlideImageLoader.getInstance())
                .selectionData(selected)
                .isPreviewImage(canPreview);
        if(multiSelect) {
            selector.maxSelectNum(maxSelectNum);
        }
        selector.forResult(new com.luck.picture.lib.listener.OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> list) {
                List<PublishImage> result = new ArrayList<>();
                for(LocalMedia media : list) {
                    boolean exist = false;
                    for(PublishImage image : selectedImages) {
                        // From Android Q the picker's copied path is compared, otherwise the plain
                        // path; it must equal the earlier image's display path for that object to
                        // be reused.
                        String path = (com.luck.picture.lib.tools.SdkVersionUtils.isQ() ? media.getAndroidQToPath() : media.getPath());
                        if(path.equals(image.getDisplayPath())) {
                            result.add(image);
                            exist = true;
                            break;
                        }
                    }
                    if(!exist)
                        result.add(new PublishImage((media)));
                }
                listener.onImagesSelected(result);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public interface OnImagesSelectedListener {
        void onImagesSelected(List<PublishImage> imagesSelected);
    }

    /**
     * onFailure covers every case where compressImage returns null: no photo directory, an
     * undecodable image or a write error.
     */
    public interface CompressCallback {
        void onSuccess(File image);
        void onFailure();
    }

    /**
     * Carries one path and callback into the background call; as with any AsyncTask, each instance
     * executes once.
     */
    private static class CompressImageTask extends AsyncTask<Void, Void, File> {

        private String path;
        private CompressCallback callback;

        public CompressImageTask(String path, CompressCallback callback) {
            this.path= path;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... params) {
            return compressImage(path);
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (callback != null) {
                if (file != null)
                    callback.onSuccess(file);
                else
                    callback.onFailure();
            }
        }
    }
}
