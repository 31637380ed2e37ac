/*
 * Keeps a floating bar aligned with the bottom of the header and pins it once the header has
 * scrolled that far. Each constructor registers the list as its own scroll listener through super.
 * onScroll moves the bar first and then forwards to the two optional outside listeners set with
 * setOnScrollListenerFix. fixView itself is never added to the list; only its Y is set.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 带悬停栏的列表：addHeaderView(header, fixView) 加入列表头，fixView（例如筛选栏）浮在列表上方，
 * 盖住列表头底部为它留出的位置并随之移动，该位置滚出屏幕后停在列表顶部（isFix）。
 */
public class MyListViewFix extends ListView implements AbsListView.OnScrollListener {

    /**
     * 滚动回调：滚动状态变化与滚动
     */
    public interface ScrollCallback {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * 以 AbsListView.OnScrollListener 的方法接收滚动
     */
    public interface FixScrollListener extends AbsListView.OnScrollListener {
    }

    private View headerView;
    private View fixView;
    /**
     * 悬停时列表头滚过的距离（列表头的高度减去悬停栏的高度）
     */
    private int fixViewY;
    private boolean fix;
    private ScrollCallback scrollCallback;
    private FixScrollListener fixScrollListener;

    public MyListViewFix(Context context) {
        super(context);
        // Going through super puts this object in ListView's listener slot; outside listeners are
        // held separately.
        super.setOnScrollListener(this);
    }

    public MyListViewFix(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public MyListViewFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void addHeaderView(View header, View fixView) {
        this.headerView = header;
        this.fixView = fixView;
        addHeaderView(header);
    }

    public void setOnScrollListenerFix(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    public void setOnScrollListenerFix(FixScrollListener listener) {
        this.fixScrollListener = listener;
    }

    /**
     * True when the last updateFixView found the bar pinned.
     */
    public boolean isFix() {
        return fix;
    }

    public int getFixViewY() {
        return fixViewY;
    }

    public void setFixViewY(int fixViewY) {
        this.fixViewY = fixViewY;
    }

    /**
     * 列表已滚过的距离；第一项已滚出屏幕时至少为列表头的高度
     */
    public int getMyScrollY() {
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        // While the header at position 0 is the first child, the scrolled distance is just how far
        // its top sits above the list.
        if (getFirstVisiblePosition() == 0) {
            return -first.getTop();
        }
        int headerHeight = headerView != null ? headerView.getHeight() : 0;
        // Further down, the method adds the full header height plus one first-child height per row
        // above the first visible one. With a 500-pixel header, 100-pixel rows, position 3 and top
        // −30, the result is 500 + 200 + 30 = 730.
        return headerHeight + (getFirstVisiblePosition() - 1) * first.getHeight() - first.getTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollCallback != null) {
            scrollCallback.onScrollStateChanged(view, scrollState);
        }
        if (fixScrollListener != null) {
            fixScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateFixView();
        if (scrollCallback != null) {
            scrollCallback.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (fixScrollListener != null) {
            fixScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 悬停栏放在列表头底部为它留出的位置（底边与列表头底边对齐），该位置滚到顶部后停在列表顶部
     */
    private void updateFixView() {
        if (headerView == null || fixView == null) {
            return;
        }
        // For example, a 500-pixel header and a 100-pixel bar give fixTop 400. At scrollY 150 the
        // bar sits 250 below the list top, and from scrollY 400 on it stays at the list top.
        int fixTop = headerView.getHeight() - fixView.getHeight();
        int scrollY = getMyScrollY();
        fix = scrollY >= fixTop;
        if (fix) {
            fixViewY = fixTop;
            // getTop is the list's position in its own parent, so the bar lines up when both views
            // share that parent.
            fixView.setY(getTop());
        } else {
            fixView.setY(getTop() + fixTop - scrollY);
        }
    }
}
