/*
 * Makes a text view square by growing its shorter side to match the longer one after normal
 * measuring, then shifts drawing by half the added space so the text stays centered. onMeasure
 * records the offsets and draw applies them.
 */
package cn.com.dallavik.utils.clusterutil.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView {
	public SquareTextView(Context context) {
		super(context);
	}

	public SquareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set a square layout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		int squareDimen = Math.max(measuredWidth, measuredHeight);
		// Only the axis that grew gets an offset. For example, width 40 and height 30 give a 40 by
		// 40 square with offsetY 10, so draw moves the content down 5.
		if (measuredWidth > measuredHeight) {
			offsetY = measuredWidth - measuredHeight;
			offsetX = 0;
		} else {
			offsetY = 0;
			offsetX = measuredHeight - measuredWidth;
		}
		setMeasuredDimension(squareDimen, squareDimen);
	}

	/** Offsets used to center the content inside the square. */
	private int offsetX = 0;
	private int offsetY = 0;

	@Override
	public void draw(Canvas canvas) {
		canvas.translate(offsetX / 2, offsetY / 2);
		super.draw(canvas);
	}
}
