/*
 * autoPlay re-posts itself every INTERVAL_MS while the view is attached to a window. schedule
 * always removes a pending run first, so at most one run is queued. Attaching starts the cycle,
 * detaching stops it, and lifting a finger restarts the wait from zero.
 */
package cn.com.dradafen.views.LoopViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播用的 ViewPager：打开自动翻页（setAutoPlayAble(true)）且有两页以上时，每隔几秒翻到下一页，到最后一页后回到第一页；
 * 手指按住时暂停。默认不自动翻页：调用它的页面（看大图、房源/小区图集）只随手指翻页，要轮播的页面自己定时翻页
 */
public class LoopViewPager extends ViewPager {

    private static final long INTERVAL_MS = 4000L;

    private boolean autoPlayAble;
    private boolean touching;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // Each tick checks the flags instead of stopping the cycle, so turning auto play on
            // later takes effect at the next tick.
            if (autoPlayAble && !touching && getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // With 3 pages and page 2 showing, next is 3, so the pager jumps to 0 without
                // animation. Otherwise it scrolls smoothly to next.
                setCurrentItem(next >= getAdapter().getCount() ? 0 : next, next < getAdapter().getCount());
            }
            schedule();
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否自动翻页，默认否
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
    }

    private void schedule() {
        removeCallbacks(autoPlay);
        // Only an attached view queues a run; otherwise onAttachedToWindow starts the cycle later.
        if (isAttachedToWindow()) {
            postDelayed(autoPlay, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The flag is set before the event is passed on, so touches that a child consumes also
        // pause auto play.
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }
}
