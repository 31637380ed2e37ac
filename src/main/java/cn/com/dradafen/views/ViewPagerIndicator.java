/*
 * Draws one dot per page of a bound ViewPager, with the current page's dot in white, and can
 * advance the pager on a timer. setViewPager converts dp sizes to pixels and listens for page
 * changes to redraw. setDelayMillis, attaching to a window and each tick of the nextPage runnable
 * all go through schedule, which keeps at most one pending tick. Ticks are cancelled on detach.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.com.dradafen.views.LoopViewPager.LoopViewPager;

/**
 * 轮播图圆点指示器：每页一个圆点，当前页为白色；设置了间隔后每隔 delayMillis 翻到下一页，最后一页后回到第一页
 */
public class ViewPagerIndicator extends View {

    private ViewPager viewPager;
    /**
     * Circle radius in pixels, which is half the dp diameter given to setViewPager.
     */
    private float radius;
    private float spacing;
    private int currentPosition;
    /**
     * Zero or less turns off automatic paging.
     */
    private long delayMillis;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Moves to the next page, or jumps back to page 0 without animation after the last page. For
     * example, with 5 pages and the current item 4, next is 5, so item 0 is set with smooth
     * scrolling off. It then re-arms itself, even when there is nothing to page.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                int count = viewPager.getAdapter().getCount();
                viewPager.setCurrentItem(next >= count ? 0 : next, next < count);
            }
            // Rescheduling here is what keeps the timer running; schedule stops the chain once
            // delayMillis is 0 or the view is detached.
            schedule();
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setColor(Color.parseColor("#80ffffff"));
        selectedPaint.setColor(Color.WHITE);
    }

    /**
     * 绑定 ViewPager；radius 为圆点直径、spacing 为圆点中心间距，单位 dp
     */
    public void setViewPager(ViewPager viewPager, float radius, float spacing) {
        float density = getResources().getDisplayMetrics().density;
        this.viewPager = viewPager;
        // For example, a 6 dp diameter at density 2 gives a radius of 6 px.
        this.radius = radius * density / 2;
        this.spacing = spacing * density;
        // Start from the pager's current item so that the first draw is correct before any page
        // change fires.
        this.currentPosition = viewPager.getCurrentItem();
        // 翻页由指示器的间隔控制
        if (viewPager instanceof LoopViewPager) {
            ((LoopViewPager) viewPager).setAutoPlayAble(false);
        }
        // Each page selection records the position and redraws the dots.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    /**
     * 自动翻页的间隔
     */
    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
        schedule();
    }

    private void schedule() {
        // Removing first ensures that repeated calls do not stack several timers and page faster
        // than delayMillis.
        removeCallbacks(nextPage);
        // Posting while detached is skipped; onAttachedToWindow calls schedule again later.
        if (delayMillis > 0 && isAttachedToWindow()) {
            postDelayed(nextPage, delayMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the dot diameter plus vertical padding, rounded up. The width comes from
        // the parent's measure spec.
        int height = (int) Math.ceil(radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // A single page, or no adapter, shows no dots.
        if (count <= 1) {
            return;
        }
        // The dots are centred horizontally. For example, 4 dots with 20 px spacing span 60 px, so
        // in a 200 px wide view the first centre is at 70.
        float totalWidth = spacing * (count - 1);
        float startX = (getWidth() - totalWidth) / 2;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The modulo keeps the highlight in range when the position is at or beyond count; for
            // example, position 7 with 5 dots lights dot 2.
            canvas.drawCircle(startX + spacing * i, centerY, radius, i == currentPosition % count ? selectedPaint : normalPaint);
        }
    }
}
