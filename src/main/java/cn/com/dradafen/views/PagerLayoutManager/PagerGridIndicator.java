/*
 * Shows page dots for a PagerGridLayoutManager. It registers itself as the manager's PageListener
 * and stores the page count and current page from the callbacks. It draws one dot per page,
 * centred horizontally, with the current page in the selected paint. With one page or none it sets
 * itself GONE and draws nothing.
 */
package cn.com.dradafen.views.PagerLayoutManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页网格的页码指示器：每页一个圆点，当前页高亮；只有一页时不显示
 */
public class PagerGridIndicator extends View implements PagerGridLayoutManager.PageListener {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int pageCount;
    private int pageIndex;

    public PagerGridIndicator(Context context) {
        this(context, null);
    }

    public PagerGridIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        normalPaint.setColor(Color.parseColor("#DDDDDD"));
        selectedPaint.setColor(Color.parseColor("#E03C3C"));
    }

    /**
     * 跟随分页网格（rows 行 columns 列一页，与布局的页大小一致），页数随数据变化
     */
    public void setPagerGrid(PagerGridLayoutManager layoutManager, int rows, int columns) {
        // setPageListener resets the manager's cached values, so the current count and page are
        // reported straight away.
        layoutManager.setPageListener(this);
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        pageCount = pageSize;
        // GONE also takes the indicator out of the layout, so it leaves no blank space.
        setVisibility(pageSize > 1 ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    public void onPageSelect(int pageIndex) {
        this.pageIndex = pageIndex;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one dot diameter plus vertical padding.
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 1) {
            return;
        }
        // Width of the dot row: with 3 pages, radius 6 and gap 12 it is 3 × 12 + 2 × 12 = 60, and
        // the first centre is at (width − 60) / 2 + 6.
        float total = pageCount * radius * 2 + (pageCount - 1) * gap;
        float x = (getWidth() - total) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(x, cy, radius, i == pageIndex ? selectedPaint : normalPaint);
            x += radius * 2 + gap;
        }
    }
}
