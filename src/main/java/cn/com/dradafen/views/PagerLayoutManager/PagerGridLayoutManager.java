/*
 * Lays out RecyclerView items page by page. Item i goes on page i / (rows × columns), and within
 * the page to a row and column in reading order. Scrolling changes only offsetX or offsetY,
 * clamped between 0 and the start of the last page. Each scroll or layout re-runs fill, which
 * places only the cells that meet the visible area and recycles the rest. notifyPages then
 * compares the page count and the nearest page with cached values, and calls the PageListener only
 * when they change. The package-level getters give PagerGridSnapHelper the page length and offset
 * it needs to snap.
 */
package cn.com.dradafen.views.PagerLayoutManager;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格布局：每页 rows 行 columns 列，页与页横向（HORIZONTAL）或纵向（VERTICAL）相接；
 * 每个格子宽为可用宽度的 1/columns，高度按子项测量；高度为 wrap_content 时取 rows 行的高度。
 * 页数或当前页变化时通知 PageListener。
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Orientation values for the constructor; they choose which axis scrolls and how pages join.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /**
     * 页数和当前页的监听
     */
    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    /**
     * rows and columns are used as divisors, so each must be at least 1.
     */
    private final int rows;
    private final int columns;
    private final int orientation;
    /**
     * Pixel offsets from the start of page 0; only the one that matches the orientation ever
     * moves.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Cell size, set in onLayoutChildren and read by fill and getPageLength.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Starting at -1 means the first notifyPages always reports, since real values are at least 0.
     */
    private int pageCount = -1;
    private int pageIndex = -1;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        // Clearing the caches makes the new listener hear the current count and page at once.
        pageCount = -1;
        pageIndex = -1;
        notifyPages();
    }

    /** 每页的格子数 */
    public int getOnePageSize() {
        return rows * columns;
    }

    public int getTotalPageCount() {
        int count = getItemCount();
        // Ceiling division: 10 items on 2×4 pages gives (10 + 7) / 8 = 2 pages.
        return count == 0 ? 0 : (count + getOnePageSize() - 1) / getOnePageSize();
    }

    /** 当前离得最近的一页 */
    public int getCurrentPageIndex() {
        int page = getPageLength();
        if (page <= 0) {
            return 0;
        }
        int offset = orientation == HORIZONTAL ? offsetX : offsetY;
        // Rounds to the nearest page: with a page length of 1000, offset 499 gives page 0 and
        // offset 500 gives page 1. The result is capped at the last page.
        return Math.min((offset + page / 2) / page, Math.max(getTotalPageCount() - 1, 0));
    }

    /** 滚动方向上一页的长度 */
    int getPageLength() {
        // A horizontal page is one usable width long; a vertical page is `rows` cells tall, so it
        // depends on itemHeight from layout.
        return orientation == HORIZONTAL ? getUsableWidth() : rows * itemHeight;
    }

    /** 滚动方向上的当前偏移 */
    int getOffset() {
        return orientation == HORIZONTAL ? offsetX : offsetY;
    }

    int getOrientation() {
        return orientation;
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getMaxOffset() {
        // Start of the last page: 3 pages of 1000 px allow offsets from 0 to 2000.
        return Math.max(getTotalPageCount() - 1, 0) * getPageLength();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Turning auto-measure off makes RecyclerView call the onMeasure below.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // An exact height is used as given. Otherwise the height is the padding plus rows × the
        // first child's height, measured at cell width, and capped by an AT_MOST size. For
        // example, 2 rows, an 80 px child and 10 + 10 padding give 180.
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY) {
            // 高度不定时按第一个子项的高度取 rows 行
            height = getPaddingTop() + getPaddingBottom();
            if (state.getItemCount() > 0) {
                View child = recycler.getViewForPosition(0);
                measureItem(child, (width - getPaddingLeft() - getPaddingRight()) / columns);
                height += rows * getDecoratedMeasuredHeight(child);
                // The child was fetched only to be measured, so it goes back to the pool.
                recycler.recycleView(child);
            }
            if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST) {
                height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    private void measureItem(View child, int width) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // The width is fixed at the cell width and the height is left unbounded, so the child
        // reports its natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, every view is removed, the offsets go back to 0, and listeners are told
        // there are 0 pages.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            offsetY = 0;
            notifyPages();
            return;
        }
        // The pre-layout pass for predictive animations is skipped; only the real pass places
        // views.
        if (state.isPreLayout()) {
            return;
        }
        itemWidth = getUsableWidth() / columns;
        View first = recycler.getViewForPosition(0);
        measureItem(first, itemWidth);
        // Horizontal cells split the available height into `rows`; vertical cells take the first
        // item's measured height. A split that gives 0, for example before the view has any
        // height, falls back to the measured height.
        itemHeight = orientation == HORIZONTAL
                ? Math.max((getHeight() - getPaddingTop() - getPaddingBottom()) / rows, 0)
                : getDecoratedMeasuredHeight(first);
        if (itemHeight == 0) {
            itemHeight = getDecoratedMeasuredHeight(first);
        }
        recycler.recycleView(first);
        // 数据变少时偏移不超过最后一页
        offsetX = Math.min(offsetX, orientation == HORIZONTAL ? getMaxOffset() : 0);
        // The offset on the axis that does not scroll is capped at 0.
        offsetY = Math.min(offsetY, orientation == VERTICAL ? getMaxOffset() : 0);
        fill(recycler, state);
        notifyPages();
    }

    /** 按当前偏移摆放与可见区域相交的格子，其余的回收 */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every attached view is detached to scrap first; visible cells are re-added below, and
        // scrap left over at the end is recycled.
        detachAndScrapAttachedViews(recycler);
        int pageSize = getOnePageSize();
        int pageLength = getPageLength();
        int visibleLeft = getPaddingLeft();
        int visibleRight = getWidth() - getPaddingRight();
        int visibleTop = getPaddingTop();
        int visibleBottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < state.getItemCount(); i++) {
            // For example, with 2 rows and 4 columns, item 13 is on page 1, row (13 % 8) / 4 = 1,
            // column 5 % 4 = 1. Its page start is then added along the scrolling axis.
            int page = i / pageSize;
            int row = i % pageSize / columns;
            int column = i % pageSize % columns;
            int left = getPaddingLeft() + column * itemWidth - offsetX;
            int top = getPaddingTop() + row * itemHeight - offsetY;
            if (orientation == HORIZONTAL) {
                left += page * pageLength;
            } else {
                top += page * pageLength;
            }
            // Cells wholly outside the visible area are skipped; a cell that only touches an edge
            // counts as outside.
            if (left + itemWidth <= visibleLeft || left >= visibleRight
                    || top + itemHeight <= visibleTop || top >= visibleBottom) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            // Children are re-measured to exactly the cell size, whatever height they measured on
            // their own.
            child.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
        }
        // The scrap list is copied because recycleView removes entries from it during the loop.
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void notifyPages() {
        if (pageListener == null) {
            return;
        }
        int count = getTotalPageCount();
        // The listener hears only real changes, not every scroll step.
        if (count != pageCount) {
            pageCount = count;
            pageListener.onPageSizeChanged(count);
        }
        int index = getCurrentPageIndex();
        if (index != pageIndex) {
            pageIndex = index;
            pageListener.onPageSelect(index);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamping example: offset 1900, dx 300 and a maximum of 2000 give a target of 2000 and
        // 100 consumed. Returning less than dx tells RecyclerView the edge was reached.
        int target = Math.max(0, Math.min(offsetX + dx, getMaxOffset()));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler, state);
        notifyPages();
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offsetY + dy, getMaxOffset()));
        int consumed = target - offsetY;
        offsetY = target;
        fill(recycler, state);
        notifyPages();
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the page that holds the position; views move at the layout that
        // requestLayout triggers.
        int page = position / getOnePageSize();
        if (orientation == HORIZONTAL) {
            offsetX = Math.min(page * getPageLength(), getMaxOffset());
        } else {
            offsetY = Math.min(page * getPageLength(), getMaxOffset());
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller asks computeScrollVectorForPosition which way to go.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign matters: -1, 0 or 1, toward the start of the target item's page.
        int targetStart = targetPosition / getOnePageSize() * getPageLength();
        int direction = Integer.signum(targetStart - getOffset());
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getUsableWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // On the scrolling axis the range is pages × page length; on the other axis it equals the
        // extent, so there is nothing to scroll there.
        return orientation == HORIZONTAL ? Math.max(getTotalPageCount(), 1) * getUsableWidth() : getUsableWidth();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return offsetY;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return orientation == VERTICAL ? Math.max(getTotalPageCount(), 1) * getPageLength()
                : computeVerticalScrollExtent(state);
    }
}
