/*
 * Draws expanding, fading circles from the view's centre. start runs createWave, which records a
 * start time every speed ms while running. onDraw computes each circle's radius and alpha from its
 * age, drops circles older than duration, and keeps redrawing roughly every 16 ms while any
 * remain. Because of this, stop only ends new waves, and existing ones finish. Detaching calls
 * stop.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹：从中心每隔 speed 毫秒发出一个圆，圆在 duration 毫秒内由 initialRadius 扩到 maxRadius 并逐渐变淡
 */
public class WaveView extends View {

    private float initialRadius;
    private float maxRadius;
    /**
     * Lifetime of one wave in ms.
     */
    private long duration = 2000;
    /**
     * Interval between new waves in ms, also used as the minimum gap checked in newWave.
     */
    private int speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean running;
    private long lastCreateTime;
    /**
     * Start times of waves still alive; onDraw removes the expired ones.
     */
    private final List<Long> waveStartTimes = new ArrayList<>();

    /**
     * Adds a wave and re-posts itself for as long as running stays true.
     */
    private final Runnable createWave = new Runnable() {
        @Override
        public void run() {
            if (running) {
                newWave();
                postDelayed(createWave, speed);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * 开始发出波纹
     */
    public void start() {
        if (!running) {
            running = true;
            // The first wave is emitted immediately, not after one interval.
            createWave.run();
        }
    }

    /**
     * 停止发出新的波纹，已发出的继续扩散直到消失
     */
    public void stop() {
        running = false;
        removeCallbacks(createWave);
    }

    private void newWave() {
        long now = System.currentTimeMillis();
        // Throttles waves that come too close together, for example when stop and start are called
        // quickly. With speed 500, a wave at 1000 ms and a call at 1300 ms, no wave is added.
        if (now - lastCreateTime < speed) {
            return;
        }
        waveStartTimes.add(now);
        lastCreateTime = now;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        // The user's colour alpha is the starting opacity; it is overwritten per circle and
        // restored afterwards.
        int baseAlpha = paint.getAlpha();
        Iterator<Long> iterator = waveStartTimes.iterator();
        while (iterator.hasNext()) {
            long startTime = iterator.next();
            // Age as a fraction of duration. For example, 500 ms into a 2000 ms wave gives 0.25,
            // so with the linear interpolator the radius is a quarter of the way from
            // initialRadius to maxRadius and the alpha is 75% of the base.
            float fraction = (float) (now - startTime) / duration;
            // Fully grown waves are removed through the iterator, so the list can shrink while it
            // is being traversed.
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            float radius = initialRadius + (maxRadius - initialRadius) * value;
            paint.setAlpha((int) (baseAlpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        // Restores the alpha so that the next frame and getAlpha see the colour as it was set.
        paint.setAlpha(baseAlpha);
        if (!waveStartTimes.isEmpty()) {
            // Drives the animation frame by frame; it stops by itself once the list is empty.
            postInvalidateDelayed(16);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
