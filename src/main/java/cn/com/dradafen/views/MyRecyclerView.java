/*
 * RecyclerView that calls LoadMoreListener.onLoadMore when its last item becomes visible.
 * checkLoadMore runs on each downward scroll and, through upDateItem, after a data change. It
 * fires at most once until setLoadMoreComplete clears loading, and not at all after
 * setChageLoadMoreOver(true). Replacing the adapter resets both flags.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动到最后一项时自动加载更多的 RecyclerView（需用 LinearLayoutManager）：
 * 加载中不重复触发，setLoadMoreComplete 结束本次加载，setChageLoadMoreOver(true) 表示没有更多数据
 */
public class MyRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean loadMoreOver;

    public MyRecyclerView(Context context) {
        super(context);
        init();
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls run the check, so scrolling back up near the end never
                // reloads.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setMyRecyclerViewListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** 本次加载结束，可以再次触发加载更多 */
    public void setLoadMoreComplete() {
        loading = false;
    }

    /** over 为 true 时不再触发加载更多 */
    public void setChageLoadMoreOver(boolean over) {
        loadMoreOver = over;
    }

    /** 数据变化后重新检查：列表不满一屏、最后一项已可见时继续加载 */
    public void upDateItem() {
        // Posted so the check runs after the pending layout, when findLastVisibleItemPosition
        // reflects the new items. A short list whose last item is already visible then loads its
        // next page without any scrolling.
        post(new Runnable() {
            @Override
            public void run() {
                checkLoadMore();
            }
        });
    }

    /** 换了新的数据集，加载状态从头开始 */
    @Override
    public void setAdapter(Adapter adapter) {
        loading = false;
        loadMoreOver = false;
        super.setAdapter(adapter);
    }

    private void checkLoadMore() {
        if (loading || loadMoreOver || loadMoreListener == null || getAdapter() == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int itemCount = getAdapter().getItemCount();
        // An empty adapter never triggers, so the first page has to be loaded some other way.
        if (itemCount == 0) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // With 20 items, a last visible position of 19 fires. NO_POSITION (−1), returned when
        // nothing is laid out, never passes.
        if (lastVisible >= itemCount - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
