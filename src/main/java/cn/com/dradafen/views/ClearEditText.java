/*
 * Edit text with a right-side clear icon that shows only while the field is focused and holds
 * text. A tap inside the icon's column clears the text or calls a delete listener. Any other tap
 * that did not move past a slop calls a click listener. Text changes go to an optional
 * ClearTextWatcher: onTextChanged comes from the widget's own override, and the other two come
 * through an inner watcher registered in init.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import cn.com.dradafen.R;

/**
 * 自动检测一键清除的编辑框
 * <p>
 * 例子： <br/>
 * 
 * <pre>
 * clearEditText = new ClearEditText(this);
 * clearEditText.setLines(1);
 * clearEditText.setClearTextWatcher(new ClearEditText.ClearTextWatcher() {
 * 	&#064;Override
 * 	public void onTextChanged(CharSequence s, int start, int count,
 * 			int lengthAfter) {
 * 		switch (s.length()) {
 * 		case 1:
 * 			break;
 * 		case 0:
 * 			break;
 * 		}
 * 	}
 * 
 * 	&#064;Override
 * 	public void beforeTextChanged(CharSequence s, int start, int count,
 * 			int after) {
 * 
 * 	}
 * 
 * 	&#064;Override
 * 	public void afterTextChanged(Editable arg0) {
 * 
 * 	}
 * });
 * </pre>
 * 
 */
public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {

	/** 删除按钮的引用 */
	private Drawable clearDrawable;
	/** 控件是否有焦点 */
	private boolean focused;

	private ClearTextWatcher textWatcher;
	private DeleteListener deleteListener;
	private ClickListener clickListener;

	/** 触点按下 */
	private final static int STATE_DOWN = 0;
	/** 触点升起 */
	private final static int STATE_UP = 1;
	/** 触点移动 */
	private final static int STATE_MOVE = 2;
	/**
	 * Static, so every instance shares one touch state rather than keeping its own.
	 */
	private static int touchState = -1;

	/**
	 * Compared with raw pixel distances, so it does not scale with screen density.
	 */
	private final float touchSlop = 16;
	private PointF downPoint = new PointF();

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		// Index 2 is the right drawable; the one set in the layout is kept if present, otherwise
		// the default delete icon is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(
					R.drawable.delete_selector);
		}
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set once
		// here to its intrinsic size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		// onTextChanged already runs as the widget's own hook, so only before/after are forwarded.
		addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				ClearEditText.this.beforeTextChanged(s, start, count, after);
			}

			@Override public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override public void afterTextChanged(Editable s) {
				ClearEditText.this.afterTextChanged(s);
			}
		});
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchState = STATE_DOWN;
			downPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			// getTotalPaddingRight includes the right drawable and its padding, so this range
			// covers just the icon's column. While the icon is hidden the two paddings are equal
			// and the range is empty.
			boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
					&& (x < (getWidth() - getPaddingRight()));
			if (isInnerWidth) {
				if (deleteListener != null) {
					deleteListener.onDelete();
				} else {
					// Without a delete listener the text is simply cleared; the onTextChanged that
					// follows also hides the icon.
					setText("");
				}
			} else if (touchState == STATE_DOWN) {
				if (clickListener != null) {
					clickListener.onEditClick();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			float offsetX = Math.abs(moveX - downPoint.x);
			float offsetY = Math.abs(moveY - downPoint.y);
			if ((offsetX > touchSlop) || (offsetY > touchSlop)) {
				touchState = STATE_MOVE;
			}
			break;
		}
		// Every event still reaches EditText, so normal editing handling keeps running.
		return super.onTouchEvent(event);
	}

	/**
	 * An overload taking ClickListener, separate from View's own setOnClickListener.
	 */
	public void setOnClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override public void onFocusChange(View v, boolean hasFocus) {
		this.focused = hasFocus;
		// Gaining focus shows the icon only if there is text; losing focus always hides it.
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标是否显示
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	public void setClearTextWatcher(ClearTextWatcher textWatcher) {
		this.textWatcher = textWatcher;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int lengthBefore,
			int count) {
		// The icon follows the text only while focused, matching onFocusChange.
		if (focused) {
			setClearIconVisible(s.length() > 0);
		}
		if (textWatcher != null) {
			textWatcher.onTextChanged(s, start, lengthBefore, count);
		}
	}

	@Override public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		if (textWatcher != null) {
			textWatcher.beforeTextChanged(s, start, count, after);
		}
	}

	@Override public void afterTextChanged(Editable s) {
		if (textWatcher != null) {
			textWatcher.afterTextChanged(s);
		}
	}

	public void setShakeAnimation() {
		this.setAnimation(shakeAnimation(5));
	}

	/**
	 * 晃动动画
	 * 
	 * @param counts
	 *            次数
	 * @return 动画
	 */
	public static Animation shakeAnimation(int counts) {
		// CycleInterpolator traces a sine over counts cycles, so x swings between -10 and 10
		// pixels; with 5 counts, each cycle takes 200 ms of the 1000 ms.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	/**
	 * 文本变化回调
	 */
	public interface ClearTextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after);

		public void afterTextChanged(Editable s);

		public void onTextChanged(CharSequence s, int start, int before,
				int count);

	}

	public interface DeleteListener {
		public void onDelete();
	}

	public interface ClickListener {
		public void onEditClick();
	}
}
