/*
 * Vertical picker that draws the adapter's texts as rows around a centred current item and lets
 * the user drag or fling between them. Drag and fling movement goes through scrollWheel, which
 * adds pixels to scrollOffset, turns each whole row crossed into a change of currentItem, notifies
 * listeners and stops at both ends. A fling runs in the Scroller and is fed in through
 * computeScroll, and justify then snaps to the nearest row.
 */
package cn.com.dradafen.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.views.widget.adapters.ArrayWheelAdapter;

/**
 * 滚轮选择控件：竖直排列适配器的各项，当前项居中显示在两条分隔线之间；
 * 拖动或快速滑动改变当前项，停下时对齐到最近的一项
 */
public class WheelView extends View {
    /** 可见的项数（奇数，当前项居中） */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem = 0;
    private final List<WheelChangeListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;

    /** 相对当前项的滚动偏移（像素，向上为正） */
    private int scrollOffset = 0;
    private float lastY;
    private final Scroller scroller;
    private int lastScrollerY;
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Rows are 40dp tall, for example 80 pixels at density 2; every row step, bound and snap
        // is computed from this.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        scroller = new Scroller(context);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        scrollOffset = 0;
        // Keeps the index inside the new list: past the end it moves to the last item, or to 0 for
        // an empty list, without notifying listeners.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项（超出范围时忽略），改变时通知监听
     */
    public void setCurrentItem(int index) {
        // With no adapter or an empty one, every index is out of range, so nothing happens.
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        scroller.forceFinished(true);
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangeListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for five rows plus padding, for example 400 pixels with 80-pixel rows,
        // within the parent's limits.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        int count = getItemsCount();
        // Draws three rows on each side of the centre, one beyond the five visible, so rows
        // sliding in at the edges are already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        // Integer division truncates toward zero, and scrollWheel keeps the offset under one row.
        // So shift is normally 0 and rest is the partial scroll; for example, 30 with 80-pixel
        // rows draws every row 30 pixels higher.
        int shift = scrollOffset / itemHeight;
        int rest = scrollOffset % itemHeight;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + shift + i;
            if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight - rest;
            // Only the centred row at rest gets the dark colour; during any partial scroll all
            // rows are grey.
            textPaint.setColor(i == 0 && rest == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // ascent is negative, so this puts the text's vertical middle on y.
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, 0, text.length(), centerX, baseline, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, advancing to later items; for
                // example, 100 pixels up with 80-pixel rows moves one item on with 20 pixels left
                // over.
                scrollWheel((int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; a finger moving up gives a negative value,
                // hence the sign flip passed to fling.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // The fling starts at 0, so computeScroll can turn the Scroller's absolute
                // position into deltas.
                lastScrollerY = 0;
                // A release faster than one row height per second, for example 80 pixels per
                // second, flings; slower releases just snap.
                if (Math.abs(velocity) > itemHeight) {
                    scroller.fling(0, 0, 0, -velocity, 0, 0, -itemHeight * getItemsCount(), itemHeight * getItemsCount());
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollWheel(y - lastScrollerY);
            lastScrollerY = y;
            // Hitting an end inside scrollWheel force-finishes the Scroller, so the snap also
            // happens at once in that case.
            if (scroller.isFinished()) {
                justify();
            } else {
                invalidate();
            }
        }
    }

    /**
     * 滚动delta像素，跨过整项时更新当前项；到两端时停止
     */
    private void scrollWheel(int delta) {
        scrollOffset += delta;
        int shift = scrollOffset / itemHeight;
        if (shift != 0) {
            // Clamping to the list means the row change can be smaller than shift at the ends; the
            // leftover offset is then cleared below.
            int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + shift));
            int moved = target - currentItem;
            scrollOffset -= moved * itemHeight;
            if (moved != 0) {
                int old = currentItem;
                currentItem = target;
                for (WheelChangeListener listener : changingListeners) {
                    listener.onChanged(this, old, currentItem);
                }
            }
        }
        // Scrolling before the first item or beyond the last is not allowed: the offset is zeroed
        // and any running fling is stopped.
        if (currentItem == 0 && scrollOffset < 0 || currentItem == getItemsCount() - 1 && scrollOffset > 0) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /**
     * 对齐到最近的一项
     */
    private void justify() {
        // Past half a row, scrolls the remaining distance so scrollWheel steps one item. For
        // example, with 80-pixel rows an offset of 50 adds 30 and moves on, while -50 adds -30 and
        // moves back. Otherwise the offset is simply dropped.
        if (Math.abs(scrollOffset) > itemHeight / 2) {
            scrollWheel(scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset);
        }
        scrollOffset = 0;
        invalidate();
    }
}
