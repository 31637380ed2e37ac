/*
 * Lets the user pan and zoom a picture behind a fixed square frame and cuts out what lies inside
 * it. onCreate inflates the layout, runs initViews to size the frame and set up the zoomable view,
 * then decodes the file named by the img_path intent extra into that view. initViews must run
 * first because photoView is only assigned there. The right title button gets CropConfirmListener;
 * cropImage renders the crop layout to a bitmap and slices out the frame area, which saveBitmap
 * can write as a JPEG.
 */
package cn.com.dallavik.personalcenter.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.utils.ScreenUtils;
import cn.com.photoview.GestureDoubleTapListener;
import cn.com.photoview.IPhotoViewImplementation;
import cn.com.photoview.MCPhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MCCropPictureActivity extends TitleActivity {
	// 裁剪框
	private View cropView;
	private View topView;
	private View bottomView;
	private View leftView;
	private View rightView;
	private View cropLayout; // 裁剪布局

	private MCPhotoView photoView;

	private LinearLayout centerLayout;

	private Bitmap cropBitmap; // 裁剪位图

	private final float defaultScale = 1.0f;// 默认缩放度
	/**
	 * Built by plain concatenation with the cache directory, so that directory string must end
	 * with a separator for the file to land inside it.
	 */
	String outputPath = MyApplication.getPhotoCacheDir() + "image.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.crop_picture_layout, null));
		initViews();

		setRightText("确定", new CropConfirmListener(this));
		cropBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("img_path"));
		photoView.setImageBitmap(cropBitmap);
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {

		topView = findViewById(R.id.top_view);
		bottomView = findViewById(R.id.bottom_view);
		leftView = findViewById(R.id.left_view);
		rightView = findViewById(R.id.right_view);
		cropView = findViewById(R.id.crop_view);
		cropLayout = findViewById(R.id.crop_layout);
		centerLayout = (LinearLayout) findViewById(R.id.center_layout);

		// 设置区域透明度
		topView.getBackground().setAlpha(153);
		// Like the top pane, each dimming pane gets alpha 153 of 255, about 60 percent opaque,
		// around the clear frame.
		bottomView.getBackground().setAlpha(153);
		leftView.getBackground().setAlpha(153);
		rightView.getBackground().setAlpha(153);

		// 设置裁剪大小
		ViewGroup.LayoutParams lp = cropView.getLayoutParams();
		// The frame side is 840 design units converted by ScreenUtils into pixels, and the height
		// copies the width to keep the frame square.
		lp.width = ScreenUtils.getInstance(this).scale(640 + 200);
		lp.height = lp.width;
		cropView.setLayoutParams(lp);

		// 设置中间部分高度
		ViewGroup.LayoutParams lp2 = centerLayout.getLayoutParams();
		// The middle row is given the frame's height so the side panes in it are exactly as tall
		// as the frame.
		lp2.height = lp.height;
		centerLayout.setLayoutParams(lp2);

		photoView = (MCPhotoView) findViewById(R.id.imageview);
		// Half of defaultScale, 0.5, is the smallest zoom allowed.
		photoView.setMinimumScale(defaultScale / 2); // 图片最小显示大小
		photoView.setCanDragNoLimit(true); // 开启无限制拖动
		// 更改缩放逻辑
		IPhotoViewImplementation iPhotoViewImplementation = (IPhotoViewImplementation) photoView.getIPhotoViewImplementation();
		photoView.setOnDoubleTapListener(new DoubleTapListener(iPhotoViewImplementation));

	}

	private class DoubleTapListener extends GestureDoubleTapListener {

		private IPhotoViewImplementation photoViewImpl;

		public DoubleTapListener(IPhotoViewImplementation photoViewImplementation) {
			super(photoViewImplementation);
			this.photoViewImpl = photoViewImplementation;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			boolean result = true;
			if (photoViewImpl != null) {
				// 已到最大缩放时双击还原
				float scale = photoView.getScale();
				// The scale is rounded to two decimals before comparing with the maximum, e.g.
				// 2.9999 becomes 3.0, so tiny float drift still counts as fully zoomed and the tap
				// returns to defaultScale; any other scale, or a null implementation, uses the
				// parent's double-tap handling.
				float xResult = Math.round(scale * 100.0f) / 100.0f;
				if (photoViewImpl.getMaximumScale() == xResult) {
					photoView.setScale(defaultScale, true);
				} else {
					result = super.onDoubleTap(e);
				}
			} else {
				result = super.onDoubleTap(e);
			}
			return result;
		}
	}

	public void onLeftViewClick(View v) {

	}

	public void onMiddleViewClick(View v) {
	}

	public void onRightViewClick(View v) {
	}

	/**
	 * 获取截图
	 */
	final Bitmap cropImage() {
		// Offsets come from the left and top pane sizes, and the slice leaves out a one-pixel edge
		// all round. Example: left pane 100 px, top pane 200 px and frame 840 px give an 838 by
		// 838 slice starting at (101, 201).
		int _left = leftView.getWidth() + 1;
		int _top = topView.getHeight() + 1;
		int _width = cropView.getWidth() - 2;
		int _height = cropView.getHeight() - 2;

		Bitmap croppedImage = null;
		// 裁剪图片
		Bitmap finallyBitmap = captureView(cropLayout);
		if (finallyBitmap != null) {
			// When the slice would run past the capture's right edge, null is returned.
			if (_left + _width <= finallyBitmap.getWidth()) {
				croppedImage = Bitmap.createBitmap(finallyBitmap, _left, _top, _width, _height);
				finallyBitmap.recycle();
			}
		}

		return croppedImage;
	}

	private Bitmap captureView(View v) {
		// Draws the view and its children into a new ARGB_8888 bitmap of the view's current size;
		// the view must already be laid out, since a zero width or height makes createBitmap
		// throw.
		int width = v.getWidth();
		int height = v.getHeight();

		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	/**
	 * 图片压缩存储
	 */
	public static final boolean saveBitmap(Bitmap bitmap, String path) {
		// Writes a JPEG at quality 100 and returns what compress reports. A null bitmap, or a path
		// that cannot be opened, gives false; whenever the stream was opened, it is flushed and
		// closed in finally.
		File file = new File(path);
		boolean result = false;
		if (bitmap != null) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}
}
