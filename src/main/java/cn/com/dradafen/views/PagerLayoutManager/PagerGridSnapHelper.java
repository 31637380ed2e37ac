/*
 * Snaps a PagerGridLayoutManager to whole pages. findSnapView picks an attached child on the
 * nearest page. calculateDistanceToFinalSnap gives the pixels from the current offset to that
 * page's start. After a fling, findTargetSnapPosition returns the first item of the page to settle
 * on. Any other layout manager gets zero distance, null or NO_POSITION.
 */
package cn.com.dradafen.views.PagerLayoutManager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 配合 PagerGridLayoutManager 整页停靠：松手时停到最近的一页，快速滑动时翻到滑动方向的下一页
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distance = new int[2];
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return distance;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int page = manager.getPosition(targetView) / manager.getOnePageSize();
        // For example, page 2 with a page length of 1000: offset 1700 gives 300 px forward, and
        // offset 2300 gives −300 back.
        int delta = page * manager.getPageLength() - manager.getOffset();
        if (manager.getOrientation() == PagerGridLayoutManager.HORIZONTAL) {
            distance[0] = delta;
        } else {
            distance[1] = delta;
        }
        return distance;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int page = manager.getCurrentPageIndex();
        // 最近的一页至少露出一半，其中总有格子在屏幕上
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            if (manager.getPosition(child) / manager.getOnePageSize() == page) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int pageLength = manager.getPageLength();
        int pageCount = manager.getTotalPageCount();
        if (pageLength <= 0 || pageCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = manager.getOrientation() == PagerGridLayoutManager.HORIZONTAL ? velocityX : velocityY;
        // Integer division gives the page that starts at or before the offset, and a positive
        // velocity moves one page on. From offset 1700, a forward fling targets page 2, while a
        // zero or backward fling targets page 1. The result is then clamped to pages that exist.
        int page = manager.getOffset() / pageLength;
        if (velocity > 0) {
            page++;
        }
        page = Math.max(0, Math.min(page, pageCount - 1));
        // The first item of the chosen page stands for the whole page.
        return page * manager.getOnePageSize();
    }
}
