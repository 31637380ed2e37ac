/*
 * Draws one dot per page of a bound ViewPager. The current page is a wider white rounded bar, and
 * the other pages are half-transparent white circles. setUpWithViewPager reads the page count and
 * current item once and registers pageListener. After that, each page selection updates current
 * and asks for a redraw. onDraw centres the row horizontally and centres the dots vertically
 * inside the padding.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 首页轮播指示器：每页一个圆点，当前页的圆点拉长并高亮，跟随 ViewPager 翻页
 */
public class HomeViewPagerIndicator extends View {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes are pixels converted from dp by screen density in the constructor. At density 2,
     * radius is 5, gap is 10 and the bar is 24 pixels long.
     */
    private final float radius;
    private final float gap;
    private final float selectedLength;
    private ViewPager viewPager;
    private int count;
    private int current;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public HomeViewPagerIndicator(Context context) {
        this(context, null);
    }

    public HomeViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 2.5f * density;
        gap = 5 * density;
        selectedLength = 12 * density;
        normalPaint.setColor(Color.parseColor("#80FFFFFF"));
        selectedPaint.setColor(Color.WHITE);
    }

    /**
     * 绑定 ViewPager；再次绑定（刷新后换了 adapter）时先解除上一次的监听
     */
    public void setUpWithViewPager(ViewPager pager) {
        // Without this removal, rebinding would leave the old pager still driving current.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        // count is read only here, so an adapter whose count changes later needs another call to
        // this method.
        count = adapter == null ? 0 : adapter.getCount();
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(pageListener);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height wraps the dot diameter plus vertical padding; width takes whatever the parent
        // offers.
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 只有一页时不显示指示器
        if (count <= 1) {
            return;
        }
        // Every dot except the selected one takes a diameter plus a gap, and the bar adds its own
        // length. With 3 pages at density 2 this is 2 × (5 × 2 + 10) + 24 = 64 pixels, and x
        // starts at (width − 64) / 2.
        float total = (count - 1) * (radius * 2 + gap) + selectedLength;
        float x = (getWidth() - total) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // The modulo keeps a page index at or past count mapped onto one of the dots.
            if (i == current % count) {
                canvas.drawRoundRect(x, cy - radius, x + selectedLength, cy + radius, radius, radius, selectedPaint);
                x += selectedLength + gap;
            } else {
                canvas.drawCircle(x + radius, cy, radius, normalPaint);
                x += radius * 2 + gap;
            }
        }
    }
}
