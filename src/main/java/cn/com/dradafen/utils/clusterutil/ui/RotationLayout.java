/*
 * Draws its children turned by a multiple of a quarter turn: setViewRotation stores the turn count
 * and asks for a new layout, onMeasure swaps width and height for odd counts, and dispatchDraw
 * rotates the canvas before the children draw.
 */
package cn.com.dradafen.utils.clusterutil.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 把内容旋转 0、90、180 或 270 度显示的布局；转 90 或 270 度时宽高互换
 */
public class RotationLayout extends FrameLayout {

    /**
     * Number of clockwise quarter turns, 0 to 3 for any angle from -360 upward.
     */
    private int quarters;

    public RotationLayout(Context context) {
        super(context);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param degrees 旋转角度，取 90 的倍数
     */
    public void setViewRotation(int degrees) {
        // Example: 450 gives 810 % 360 = 90, so 1; -90 gives 270, so 3; 100 rounds down to 1.
        quarters = ((degrees + 360) % 360) / 90;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (quarters % 2 == 1) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (quarters == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        if (quarters == 1) {
            // Shifting right by the width keeps the turned content on screen; its top-left corner
            // lands at the view's top-right.
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else if (quarters == 2) {
            canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(270);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
