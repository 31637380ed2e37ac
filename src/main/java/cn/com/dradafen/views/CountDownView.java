/*
 * Circular countdown view. startCountDown runs a linear animator from 0 to 1 over countdownTime
 * seconds. Each frame stores the fraction in progress and redraws, and the view draws a blue arc
 * over a grey ring with the remaining whole seconds in the centre. When a run ends without being
 * cancelled, the listener's onCountDownFinished is called. Restarting, or detaching the view,
 * cancels the running animator, so a stopped run never reports finished.
 */
package cn.com.dradafen.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆形倒计时：圆环随时间走完一圈，中间显示剩余秒数，结束时回调 CountDownListener
 */
public class CountDownView extends View {

    /**
     * Length of a run in seconds; 10 until setCountdownTime changes it.
     */
    private int countdownTime = 10;
    /**
     * Elapsed fraction of the current run, from 0 to 1, written by the animator.
     */
    private float progress;
    private CountDownListener listener;
    private ValueAnimator animator;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(Color.parseColor("#3e7ef6"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 倒计时秒数
     */
    public void setCountdownTime(int countdownTime) {
        // A run already in progress keeps its old duration; the new value only affects the seconds
        // drawn and the next startCountDown.
        this.countdownTime = countdownTime;
        invalidate();
    }

    public void setAddCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        // Cancelling the previous run keeps two animators from updating progress at once, and its
        // cancel flag stops it from reporting finished.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // Seconds become milliseconds: 10 becomes 10000.
        animator.setDuration(countdownTime * 1000L);
        // A linear interpolator keeps the arc and the seconds shown in step with real time.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each run gets its own listener and flag, so a cancelled earlier run cannot silence a
            // later one.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel as well, so the flag is
                // what keeps a cancelled run from reporting finished.
                if (!canceled && listener != null) {
                    listener.onCountDownFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Unlike CircleProgressView, the square is centred in the view.
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        canvas.drawArc(oval, -90, 360f * progress, false, arcPaint);
        // Rounds up: with 10 s, progress 0.05 gives 9.5 and shows 10; progress 0.95 gives 0.5 and
        // shows 1. Only at exactly 1 does it show 0.
        int remaining = (int) Math.ceil(countdownTime * (1f - progress));
        // Centres the text vertically on the view's middle, using the same ascent and descent
        // offset as CircleProgressView.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(remaining + "s", getWidth() / 2f, baseline, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame updates once the view leaves the window; through the cancel flag, no
        // finished callback follows.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Called once for each run that reaches its end without being cancelled.
     */
    public interface CountDownListener {
        void onCountDownFinished();
    }
}
