/*
 * Vertical index strip that draws letters in equal slots and reports the letter under the finger.
 * dispatchTouchEvent maps each touch's y to a slot, then highlights it and calls the listener when
 * the slot changes; lifting or cancelling clears the highlight. setLetterKey replaces the default
 * letters A to Z.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Set;

public class LetterListView extends View {

	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };

	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touching = false;
	LetterChangeListener letterListener;
	
	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		int height = getHeight();
		int width = getWidth();
		// Integer slots: a height of 520 with 26 letters gives 20 each, and leftover pixels stay
		// unused at the bottom.
		int singleHeight = height / letters.length;
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, getResources().getDisplayMetrics());
		for (int i = 0; i < letters.length; i++) {
			paint.setTextSize(textSize);
			paint.setColor(Color.parseColor("#ea323d"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the slot's middle: slot 2 at height 20 gives y 50.
			float yPos = singleHeight * i + singleHeight / 2;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset clears the highlight settings so they don't carry to the next letter; size,
			// colour and typeface are set again at the top of each pass.
			paint.reset();
		}

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldSelectedIndex = selectedIndex;
		LetterChangeListener listener = letterListener;
		// y 250 on a height of 520 with 26 letters gives 12.5, which truncates to 12, "M"; indexes
		// outside the letter range are ignored by the checks below.
		int touchedIndex = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touching = false;
			
			selectedIndex = -1;
			invalidate();
			break;

		case MotionEvent.ACTION_DOWN:
			
			touching = true;
			// The selection changes only while a listener is set, and touching the current slot
			// again sends nothing.
			if (oldSelectedIndex != touchedIndex && listener != null) {
				if (touchedIndex >= 0 && touchedIndex < letters.length) {
					listener.onLetterChanged(letters[touchedIndex]);
					selectedIndex = touchedIndex;
					invalidate();
				}
			}
			
			break;

		case MotionEvent.ACTION_MOVE:

			if (oldSelectedIndex != touchedIndex && listener != null) {
				if (touchedIndex >= 0 && touchedIndex < letters.length) {
					listener.onLetterChanged(letters[touchedIndex]);
					selectedIndex = touchedIndex;
					invalidate();
				}
			}

			break;
		}

		// super.dispatchTouchEvent is never called, so onTouchEvent and any OnTouchListener are
		// not reached; every event is consumed here.
		return true;
	}

	public void setLetterKey(Set<String> set) {
		// Letter order follows the set's iteration order; with an empty set, onDraw draws nothing.
		letters = set.toArray(new String[set.size()]);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	
	/**
	 * 设置字母变换监听器
	 * 
	 * @param letterListener
	 */
	public void setOnTouchingLetterChangedListener(
			LetterChangeListener letterListener) {
		this.letterListener = letterListener;
	}

	/**
	 * 字母变换监听接口
	 * 
	 */
	public interface LetterChangeListener {
		
		/**
		 * 当字母变换时，回调的方法
		 * 
		 * @param letter
		 */
		public void onLetterChanged(String letter);
	}
}
