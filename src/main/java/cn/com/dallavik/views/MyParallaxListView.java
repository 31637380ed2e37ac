/*
 * A ListView that stretches a header image when the user pulls down past the top, shrinks it back
 * when the finger lifts, and pins a header bar at a set offset once the list has scrolled far
 * enough. A downward overscroll grows the image up to 1.5 times its recorded base height, and the
 * extra height is stored as scrollCorrection. On ACTION_UP, ImageHeightAnimation shrinks the image
 * back and keeps scrollCorrection in step. onScroll estimates the list's total scroll from cached
 * item heights minus that correction, then uses it to move the header bar and fade the fixed top
 * view. setViewBounds must run after the image has a height and before any overscroll, because
 * imageHeight starts at -1.
 */
package cn.com.dallavik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.dallavik.R;

import com.nineoldandroids.view.ViewHelper;

import java.util.Dictionary;
import java.util.Hashtable;

public class MyParallaxListView extends ListView implements AbsListView.OnScrollListener {

	private ImageView parallaxImage;
	/**
	 * -1 means the base height is not yet known; setViewBounds fills it in only while it is still
	 * -1.
	 */
	private int imageHeight = -1;
	private int headerOffset = 0;
	private View headerView;
	private View fixTopView;
	/**
	 * Stays true until the header bar's starting Y is read as non-zero; addHeaderView sets it back
	 * to true so the position is read again.
	 */
	private boolean firstScroll = true;
	private int headerStartY;
	private boolean stuck = false;

	boolean overScrollEnabled = true;
	/**
	 * Pixels the image is stretched beyond imageHeight; getMyScrollY subtracts it so the stretch
	 * does not count as scrolling.
	 */
	private int scrollCorrection = 0;

	private ScrollListener scrollListener;

	/**
	 * Item heights keyed by adapter position, recorded as each position becomes the first visible
	 * child.
	 */
	private Dictionary<Integer, Integer> childHeights;

	public MyParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		childHeights = new Hashtable<Integer, Integer>();
		init();
	}

	private void init() {
		this.setOnScrollListener(this);
	}

	/**
	 * 添加头部，并设置滚动时吸附在距顶部offset处的view
	 */
	public void addHeaderView(View view, View toolBar, int offset) {
		this.addHeaderView(view);
		this.headerView = toolBar;
		this.headerOffset = offset;
		firstScroll = true;
	}

	public void setFixTopView(View view) {
		this.fixTopView = view;
	}

	public void setParallaxImageView(ImageView image) {
		this.parallaxImage = image;
		parallaxImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public void setViewBounds() {
		if (this.imageHeight == -1) {
			this.imageHeight = this.parallaxImage.getHeight();
			if (imageHeight < 0) {
				imageHeight = getContext().getResources().getDimensionPixelSize(
						R.dimen.size_default);
			}
		}
	}

	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX,
			int oldScrollY) {
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
		if (parallaxImage == null) {
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean collaped = false;
		if (!overScrollEnabled)
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
					isTouchEvent);

		collaped = resizeOverScrollBy(deltaY);

		if (collaped) {
			return true;
		} else {
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
					isTouchEvent);
		}
	}

	private boolean resizeOverScrollBy(int deltaY) {
		boolean collaped = false;
		if (deltaY < 0) {
			// A negative deltaY is a pull downward, so subtracting it grows the image; for
			// example, a height of 200 with deltaY -30 gives 230.
			int newHeight = this.parallaxImage.getHeight() - deltaY;

			// With imageHeight 200, the stretch is capped at 300.
			if (newHeight > imageHeight * 1.5) {
				newHeight = (int) (imageHeight * 1.5);
			}
			scrollCorrection = newHeight - imageHeight;
			ViewGroup.LayoutParams lp = this.parallaxImage.getLayoutParams();
			lp.height = newHeight;
			this.parallaxImage.requestLayout();
			collaped = false;
		}
		return collaped;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Runs on every finger lift; if the image was not stretched, start and target heights
			// match and the height does not change.
			ImageHeightAnimation anim = new ImageHeightAnimation(
					parallaxImage, imageHeight);
			anim.setDuration(300);
			anim.setAnimationListener(new AnimationEndListener(this));
			parallaxImage.startAnimation(anim);
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged2(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll2(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		if (headerView != null) {
			if (firstScroll) {
				headerStartY = (int) ViewHelper.getY(headerView);
				if (fixTopView != null) {
					ViewHelper.setAlpha(fixTopView, 0f);
				}
				// A starting Y of 0 is treated as not yet laid out, so the header is left alone
				// and the read is tried again on the next scroll.
				if (headerStartY == 0) {
					return;
				} else {
					firstScroll = false;
				}
			}
			
			// Once the content has scrolled to where the bar would reach headerOffset from the
			// top, the bar is held there; before that it moves up with the content.
			if (getMyScrollY() >= headerStartY - headerOffset) {
				if (ViewHelper.getY(headerView) == 0) {
				} else {
					stuck = true;

					ViewHelper.setY(headerView, headerOffset);
				}
			} else {
				stuck = false;
				ViewHelper.setY(headerView, headerStartY - getMyScrollY());
			}
			if (fixTopView != null && getMyScrollY() > fixTopView.getHeight()) {
				// Example: headerStartY 500, headerOffset 100 and scroll 200 give alpha 0.5.
				ViewHelper.setAlpha(fixTopView, (float) getMyScrollY()
						/ (headerStartY - headerOffset));
			} else if (fixTopView != null) {
				ViewHelper.setAlpha(fixTopView, 0f);
			}
		}
	}

	private int getMyScrollY() {
		int scrollY = 0;

		View firstChild = getChildAt(0);
		if (firstChild != null) {
			// The first child's top is negative when it is partly scrolled off, so negating it
			// gives the hidden part.
			scrollY = (int) -ViewHelper.getY(firstChild);
			// 记录每个位置item的高度
			childHeights.put(getFirstVisiblePosition(),
					firstChild.getHeight());

			// Positions never recorded as first visible add nothing, so the estimate falls short
			// until they have been seen.
			for (int i = 0; i < getFirstVisiblePosition(); i++) {
				if (childHeights.get(i) != null) {
					scrollY += childHeights.get(i);
				}
			}
			// 减去图片被拉伸的高度
			scrollY -= scrollCorrection;
		}
		return scrollY;
	}

	public void setMyScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	public interface ScrollListener {
		void onScrollStateChanged2(AbsListView view, int scrollState);

		void onScroll2(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}

	public class ImageHeightAnimation extends Animation {

		private ImageView imageView;
		private int minHeight;
		private int startHeight;
		private int heightDelta;

		public ImageHeightAnimation(ImageView imageView, int minHeight) {
			this.imageView = imageView;
			this.minHeight = minHeight;
			this.startHeight = imageView.getHeight();
			this.heightDelta = startHeight - minHeight;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// Example: from 300 down to 200, halfway through the animation the height is 250.
			int newHeight = (int) (startHeight - heightDelta * interpolatedTime);
			// Updating the outer list's correction on each frame keeps getMyScrollY consistent
			// while the image shrinks.
			scrollCorrection = newHeight - imageHeight;
			this.imageView.getLayoutParams().height = newHeight;
			this.imageView.requestLayout();

			super.applyTransformation(interpolatedTime, t);
		}
	}
}
