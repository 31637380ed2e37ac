/*
 * A ScrollView that tells a listener when it reaches the top or bottom, pins a fix view topMax
 * pixels below the visible top once scrolled to it, and keeps a top view at the visible top while
 * fading it in. The fix view's starting Y is read on the first scroll after setFixView and is also
 * stored as that view's tag. The top view is moved and faded only while a fix view is set.
 */
package cn.com.dallavik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.nineoldandroids.view.ViewHelper;

public class MyScrollViewFixView extends ScrollView {
	private View fixView;
	private View fixTopView;
	private float fixViewY;
	private boolean needsInit = true;
	private int topMax;

	public MyScrollViewFixView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollViewFixView(Context context) {
		this(context, null, 0);
	}

	public MyScrollViewFixView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setFixView(View view) {
		this.fixView = view;
		needsInit = true;
	}

	public void setFixTopView(View view) {
		this.fixTopView = view;
		ViewHelper.setAlpha(fixTopView, 0);
	}

	public void setTopMax(int topMax) {
		this.topMax = topMax;
	}

	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX,
			int oldScrollY) {
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

		if ((getScrollY() + getHeight() >= computeVerticalScrollRange())
				&& scrollListener != null) {
			scrollListener.onScrollBottom();
		}

		if (getScrollY() <= 0 && scrollListener != null) {
			scrollListener.onScrollTop();
		}
		if (fixView != null) {
			if (needsInit) {
				needsInit = false;
				fixViewY = ViewHelper.getY(fixView);
				fixView.setTag(fixViewY);
			}

			// Past this point the fix view follows the scroll; before it, it goes back to its
			// starting Y.
			if (getScrollY() >= fixViewY - topMax) {
				ViewHelper.setY(fixView, getScrollY() + topMax);
			} else {
				ViewHelper.setY(fixView, fixViewY);
			}
			if (fixTopView != null) {
				int fixTopViewMax = fixTopView == null ? 0 : fixTopView
						.getMeasuredHeight();
				// Example: a top view 100 high at scroll 50 gives 0.5; the value is capped at
				// 0.85.
				float alpha = (float) getScrollY() / fixTopViewMax;
				if (alpha < 0.85f) {
				} else {
					alpha = 0.85f;
				}
				ViewHelper.setAlpha(fixTopView, alpha);
			}

			if (fixTopView != null) {
				ViewHelper.setY(fixTopView, getScrollY());
			}
		}
	}

	public interface ScrollEdgeListener {
		// 顶部
		void onScrollTop();

		// 底部
		void onScrollBottom();
	}

	private ScrollEdgeListener scrollListener;

	public void setOnScrollListener(ScrollEdgeListener scrollListener) {
		this.scrollListener = scrollListener;
	}

}
