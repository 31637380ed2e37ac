/*
 * Scroll view that stops intercepting once a gesture has moved farther sideways than vertically,
 * so children that swipe horizontally keep the touch; distances are reset on each down event.
 */
package cn.com.dallavik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 横向滑动多于纵向滑动时不拦截触摸事件的ScrollView
 */
public class CustomScrollView extends ScrollView {
	private float totalDx = 0;
	private float totalDy = 0;
	private float lastX = 0;
	private float lastY = 0;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			totalDx = 0;
			totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			// Absolute steps are summed, so back-and-forth motion still counts in full: a move of
			// 10 right and then 10 left adds 20 to totalDx.
			totalDx += Math.abs(x - lastX);
			totalDy += Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			// Returning false here skips super for this move, so the event goes on to the child.
			if (totalDx > totalDy) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
