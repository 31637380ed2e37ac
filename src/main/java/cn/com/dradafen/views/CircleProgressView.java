/*
 * Draws a circular progress ring with a centred percentage. setProgress clamps the value to 0–100
 * and invalidates. onDraw fits the ring into the square of side min(width, height) at the view's
 * top-left, draws the full grey circle, then a white arc clockwise from the top.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色圆环上按进度（0-100）画出白色圆弧，中间显示百分比
 */
public class CircleProgressView extends View {

    /**
     * Always within 0–100, because setProgress clamps it.
     */
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.GRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values clamp: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The square is anchored at the top-left corner, not centred, so in a wide view the ring
        // sits on the left.
        float size = Math.min(getWidth(), getHeight());
        // Insetting by the stroke width keeps the stroke, which is centred on the oval's edge,
        // inside the square.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Starts at -90 degrees, which is 12 o'clock. Progress 25 sweeps 360 × 25 / 100 = 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, arcPaint);
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically on size / 2.
        float baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", size / 2, baseline, textPaint);
    }
}
