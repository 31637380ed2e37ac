package cn.com.dradafen.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.dradafen.R;

/**
 * A ScrollView that has a zoom view and a title, with the behavior that the
 * zoom view zooms when pulled down at the top, and as it scrolls up, the
 * background changes from transparent to solid, and the text appears.
 */
public class NotifyingScrollView extends ScrollView {
	private View zoomView;
	private View titleBar;
	private View titleText;
	private View titleLeft;
	private View titleRight;

	private ViewGroup.LayoutParams layoutParams;
	private int originalHeight;
	/**
	 * When the user scrolls this much, the title will be opaque.
	 */
	private int titleThreshold;

	private float lastY;
	private float touchStartY;

	private TextView msgCount;

	/**
	 * When true, the title bar stays opaque and scrolling does not change it.
	 */
	private boolean titleAlwaysShow;
	private float lastX;
	private float accumulatedDx;
	private float accumulatedDy;

	public NotifyingScrollView(Context context) {
		this(context, null);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param zoomView
	 * @param originalHeight
	 *            The original height of the zoom view. Will zoom down to this
	 *            height.
	 * @param titleBar
	 * @param titleThreshold
	 *            When the user scrolls this much, the title will be opaque.
	 */
	public void setZoomView(View zoomView, int originalHeight, View titleBar,
			int titleThreshold) {
		this.zoomView = zoomView;
		this.originalHeight = originalHeight;
		this.titleBar = titleBar;
		// titleBar must contain these ids; the alpha calls below fail if any of them is missing or
		// has no background.
		this.titleText = titleBar.findViewById(R.id.tv_title);
		this.titleLeft = titleBar.findViewById(R.id.title_left);
		this.titleRight = titleBar.findViewById(R.id.layout_right);
		msgCount = (TextView) titleBar.findViewById(R.id.tv_msg_count);
		this.titleThreshold = titleThreshold;

		this.layoutParams = zoomView.getLayoutParams();
		titleBar.setBackgroundResource(R.color.title_red);
		titleBar.getBackground().mutate().setAlpha(0);

		titleText.setAlpha(0f);
		// The side buttons start with opaque backgrounds over a clear bar, the reverse of the
		// always-shown state.
		titleLeft.getBackground().setAlpha(255);
		titleRight.getBackground().setAlpha(255);
	}

	/**
	 * Sets whether the title bar should always be shown opaque.
	 */
	public void setTitleAlwaysShow(boolean titleAlwaysShow) {
		this.titleAlwaysShow = titleAlwaysShow;

		if (titleAlwaysShow) {
			titleBar.getBackground().setAlpha(255);
			titleText.setAlpha(1.0f);
			titleLeft.getBackground().setAlpha(0);
			titleRight.getBackground().setAlpha(0);

			msgCount.setTextColor(getResources().getColor(R.color.text_red));
			msgCount.setBackgroundResource(R.drawable.icon_detail_new_msg_white);

		} else {
			titleBar.getBackground().setAlpha(0);
			titleText.setAlpha(0f);
			titleLeft.getBackground().setAlpha(255);
			titleRight.getBackground().setAlpha(255);

			msgCount.setTextColor(getResources().getColor(R.color.white));
			msgCount.setBackgroundResource(R.drawable.icon_detail_new_msg);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			// Stretching only starts at the very top and for downward drags. It is damped to half
			// the finger travel, e.g. a 100 px drag adds 50 px.
			if (zoomView != null && scrollY == 0 && y > touchStartY) {
				layoutParams.height = this.originalHeight
						+ ((int) ((y - touchStartY) * 0.5));// 阻尼
				zoomView.setLayoutParams(layoutParams);
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// When user lifts finger or the gesture is cancelled, smoothly zoom back to original height.
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
			if (zoomView != null && zoomView.getHeight() > originalHeight) {
				ZoomAnimation zoomAnimatio = new ZoomAnimation(
						zoomView);
				zoomAnimatio.setDuration(300);
				zoomView.startAnimation(zoomAnimatio);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX,
			int oldScrollY) {
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
		this.scrollY = scrollY;

		onNewScroll(scrollY);
		onCustomScroll(scrollY);
		if (onScrollListener != null) {
			onScrollListener.onScrollY(scrollY);
		}
		if (scrollEdgeListener != null) {
			if (scrollY == 0) {
				scrollEdgeListener.onScrollTop();
			} else if (getChildCount() > 0
					&& scrollY + getHeight() >= getChildAt(0).getMeasuredHeight()) {
				scrollEdgeListener.onScrollBottom();
			}
		}
	}

	/**
	 * 滚动位置监听
	 */
	public interface OnScrollListener {
		void onScrollY(int y);
	}

	/**
	 * 滚到顶部、底部时的监听
	 */
	public interface ScrollEdgeListener {
		// 顶部
		void onScrollTop();

		// 底部
		void onScrollBottom();
	}

	private OnScrollListener onScrollListener;
	private ScrollEdgeListener scrollEdgeListener;

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setScanScrollChangedListener(ScrollEdgeListener scrollEdgeListener) {
		this.scrollEdgeListener = scrollEdgeListener;
	}

	private View customTitle;
	private View customTab;
	private int customThreshold;

	/**
	 * @param title
	 *            标题栏，滚动时背景由透明渐变为不透明
	 * @param tab
	 *            tab 栏，滚过 threshold 后显示
	 * @param threshold
	 *            滚动这么多时标题栏完全不透明
	 */
	public void setCustomView(View title, View tab, int threshold) {
		this.customTitle = title;
		this.customTab = tab;
		this.customThreshold = threshold;
		onCustomScroll(getScrollY());
	}

	final void onCustomScroll(int scrollY) {
		if (customTitle == null)
			return;
		int alpha = Math.min(255, (int) (((float) scrollY / (float) customThreshold) * 255));
		if (customTitle.getBackground() != null) {
			customTitle.getBackground().mutate().setAlpha(alpha);
		}
		customTab.setVisibility(scrollY >= customThreshold ? View.VISIBLE : View.GONE);
	}

	/**
	 * Cached by onScrollChanged so onTouchEvent can tell whether the view is at the top.
	 */
	int scrollY;

	final void onNewScroll(int scrollY) {
		// Only continue if we have a titleBar
		if (titleBar == null || titleAlwaysShow)
			return;

		// Changes the title bar background
		int alpha = (int) (((float) scrollY / (float) titleThreshold) * 255);
		if (alpha <= 255) {
			titleText.setAlpha(alpha / 255.0f);
			titleBar.getBackground().setAlpha(alpha);
			titleLeft.getBackground().setAlpha(255 - alpha);
			titleRight.getBackground().setAlpha(255 - alpha);
		}
		if (scrollY < titleThreshold) {
			msgCount.setTextColor(getResources().getColor(R.color.white));
			msgCount.setBackgroundResource(R.drawable.icon_detail_new_msg);
		} else {
			msgCount.setTextColor(getResources().getColor(R.color.text_red));
			msgCount.setBackgroundResource(R.drawable.icon_detail_new_msg_white);

			titleText.setAlpha(1.0f);
			titleBar.getBackground().setAlpha(255);
			titleLeft.getBackground().setAlpha(0);
			titleRight.getBackground().setAlpha(0);
		}

	}

	Handler scrollHandler = new ScrollHandler(this);

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean flag = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			accumulatedDy = accumulatedDx = 0;
			lastX = event.getX();
			lastY = event.getY();
			// touchStartY is set only here, so the stretch distance is measured from where the
			// finger went down.
			touchStartY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = event.getX();
			float curY = event.getY();
			accumulatedDx += Math.abs(curX - lastX);
			accumulatedDy += Math.abs(curY - lastY);

			lastX = curX;
			lastY = curY;

			// 横向滑动时不拦截
			if (accumulatedDx > accumulatedDy) {
				flag = false;
				return flag;
			}
			break;
		}

		flag = super.onInterceptTouchEvent(event);

		return flag;
	}

	/**
	 * Animation that shrinks the zoom view back to its original height.
	 * 
	 * 还原下来的动画
	 */
	class ZoomAnimation extends Animation {
		private View view;
		private int startHeight;

		// Records the start height of the view.
		public ZoomAnimation(View v) {
			this.view = v;
			this.startHeight = v.getHeight();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// Linear step from the starting height down to originalHeight, e.g. 400 to 300 passes
			// 350 at the halfway point.
			layoutParams.height = (int) (startHeight - (startHeight - originalHeight)
					* interpolatedTime);
			view.setLayoutParams(layoutParams);
			super.applyTransformation(interpolatedTime, t);
		}
	};

}
