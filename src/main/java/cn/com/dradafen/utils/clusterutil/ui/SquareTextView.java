/*
 * Makes a text view square by growing its shorter side to the longer one, and shifts drawing by
 * half the added length so the text stays centred.
 */
package cn.com.dradafen.utils.clusterutil.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @Description: 自定义可变大小气泡
 */
public class SquareTextView extends TextView {
    private int offsetY = 0;
    private int offsetX = 0;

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
    public void draw(Canvas canvas) {
        canvas.translate(offsetX / 2, offsetY / 2);
        super.draw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // min holds the larger side: a 40x20 measure becomes 40x40 with offsetY 20, so draw shifts
        // the content down by 10.
        int min = Math.max(w, h);

        if (w > h) {
            offsetY = w - h;
            offsetX = 0;
        } else {
            offsetY = 0;
            offsetX = h - w;
        }

        setMeasuredDimension(min, min);
    }

}
