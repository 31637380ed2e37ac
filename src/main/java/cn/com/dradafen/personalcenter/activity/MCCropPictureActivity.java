/*
 * Lets the user crop a picture. The image whose path arrives in the "img_path" extra is shown in a
 * zoomable photo view behind a square crop window framed by four translucent shade views. On
 * confirm, the whole crop layout is drawn into a bitmap and the window's region is cut out. The
 * result is written as a JPEG to a fixed cache path, and the activity then returns RESULT_OK and
 * finishes. A failed crop or save sets RESULT_CANCELED but leaves the activity open.
 */
package cn.com.dradafen.personalcenter.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.photoview.MCPhotoView;
import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoViewAttacher;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.utils.ScreenUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MCCropPictureActivity extends TitleActivity {

	private View topView, bottomView;
	private View leftView, rightView;
	private View cropView, cropLayout;
    private LinearLayout centerLayout;
	/**
	 * Callers read the cropped image from this fixed path, and each save overwrites the file
	 * there.
	 */
	private String savePath = MyApplication.getCachePath() + "image.jpg";
	private MCPhotoView photoView;
	private final float defaultScale = 1.0f;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.crop_picture_layout, null));
		initViews();

		setRightText("确定",
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bitmap temp = cropBitmap();
                    if (temp != null) {
                        if (saveBitmap(temp, savePath)) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            setResult(Activity.RESULT_CANCELED);
                        }
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                    }
                }
            }
        );

		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("img_path"));
		photoView.setImageBitmap(bitmap);
	}
	
	private void initViews() {
		topView = findViewById(R.id.top_view);
		bottomView = findViewById(R.id.bottom_view);
		leftView = findViewById(R.id.left_view);
		rightView = findViewById(R.id.right_view);
		cropView = findViewById(R.id.crop_view);
        cropLayout = findViewById(R.id.crop_layout);
        centerLayout = (LinearLayout) findViewById(R.id.center_layout);
		// Alpha runs from 0 to 255, so 153 makes each shade 60% opaque.
		topView.getBackground().setAlpha(153);
		bottomView.getBackground().setAlpha(153);
		leftView.getBackground().setAlpha(153);
		rightView.getBackground().setAlpha(153);

		// The crop window is square, and the center row gets the same height so the window fills
		// that row exactly.
		int cropSideLength = ScreenUtils.getInstance(this)
				.scale(840);
		ViewGroup.LayoutParams cropParams = cropView.getLayoutParams();
		cropParams.width = cropSideLength;
		cropParams.height = cropSideLength;
		cropView.setLayoutParams(cropParams);
        ViewGroup.LayoutParams centerParams = centerLayout.getLayoutParams();
        centerParams.height = cropSideLength;
        centerLayout.setLayoutParams(centerParams);

		photoView = (MCPhotoView) findViewById(R.id.imageview);
		photoView.setMinimumScale(0.5f);
        photoView.setCanDragNoLimit(true);
		PhotoViewAttacher photoViewImplementation = (PhotoViewAttacher) photoView
				.getIPhotoViewImplementation();
		photoView
				.setOnDoubleTapListener(new CropDoubleTapListener(photoViewImplementation));
	}

	public void onLeftViewClick(View view) {

	}

	public void onMiddleViewClick(View view) {

	}

	public void onRightViewClick(View view) {

	}

	private class CropDoubleTapListener extends DefaultOnDoubleTapListener {

		private PhotoViewAttacher photoViewImpl;

		public CropDoubleTapListener(
				PhotoViewAttacher iPhotoViewImplementation) {
			super(iPhotoViewImplementation);
			photoViewImpl = iPhotoViewImplementation;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (photoViewImpl != null) {
				// At maximum zoom a double tap resets to the default scale
				float currentScale = photoView.getScale();
				// Rounds to two decimals so that float drift still matches the maximum: a scale of
				// 2.9999 gives round(299.99) = 300, and 300 / 100 = 3.0.
				currentScale = (float) Math.round(currentScale * 100) / 100;
				float maxScale = photoViewImpl.getMaximumScale();
				if (maxScale == currentScale) {
					photoView.setScale(defaultScale, true);
					return true;
				}
			}
			// Below maximum zoom, the library's default double-tap handling applies.
			return super.onDoubleTap(e);
		}
	}

	private Bitmap cropBitmap() {
		/**
		 * 需获取控件的规格参数
		 */
        final int PARAM_LENGTH = 1;
		// The window rectangle inside cropLayout's bitmap starts after the left and top shades and
		// is inset one pixel on each side. With a 120-pixel left shade and an 840-pixel window, x
		// starts at 121 and the width is 838.
		int mLeft = leftView.getWidth() + PARAM_LENGTH;
		int mTop = topView.getHeight() + PARAM_LENGTH;
		int mWidth = cropView.getWidth() - PARAM_LENGTH * 2;
		int mHeight = cropView.getHeight() - PARAM_LENGTH * 2;
 		Bitmap mSrcBmp = captureView(cropLayout);
 		Bitmap mDstBmp = mSrcBmp;
        if (mSrcBmp != null) {
            // Requires the window's right edge to fit within the captured width; otherwise the
            // crop yields null and the caller sets RESULT_CANCELED.
            if (mLeft + mWidth <= mSrcBmp.getWidth()) {
				mDstBmp = Bitmap
					.createBitmap(mSrcBmp, mLeft, mTop, mWidth, mHeight);
				mSrcBmp.recycle();
            } else {
                mDstBmp = null;
            }
		}
		return mDstBmp;
	}

	private Bitmap captureView(View view) {
		// Draws the view at its current laid-out size into an ARGB_8888 bitmap.
		// Bitmap.createBitmap throws for a zero width or height, so the view must already be
		// measured.
		Bitmap temp = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temp);
		view.draw(canvas);
		return temp;
	}

	public static final boolean saveBitmap(Bitmap bitmap, String path) {
		boolean isSuccess = false;
		File file = new File(path);
		if (bitmap != null) {
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(file);
				// Quality 100 is the highest JPEG setting, and the result of compress becomes the
				// return value.
				isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						os);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
                // The stream is flushed and closed whether or not compress succeeded; an error
                // here is printed but does not change the returned value.
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
		}
		return isSuccess;
	}
}
