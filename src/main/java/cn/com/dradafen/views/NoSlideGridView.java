/*
 * A GridView that measures to the full height of its content, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoSlideGridView extends GridView {

	public NoSlideGridView(Context context) {
		super(context);
	}

	public NoSlideGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoSlideGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSpec;
		
			// The size is shifted right by 2 because a MeasureSpec keeps the mode in its top two
			// bits, so this is the largest size it can hold.
			heightSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, 
					MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, heightSpec);
	}
}
