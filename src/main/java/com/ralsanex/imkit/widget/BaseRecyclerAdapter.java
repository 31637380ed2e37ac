/*
 * Adapter base that binds items from a list the caller owns, shows an empty view next to the
 * RecyclerView, and triggers load-more near the end. A registered data observer tracks
 * notifiedCount from notify calls, and getItemCount reports the smaller of that count and the real
 * size. Binding near the end calls requestLoadMore, which sets loading until the caller reports
 * loadMoreComplete, loadMoreFail or loadMoreEnd.
 */
package com.ralsanex.imkit.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 列表适配器基类：数据列表、空视图和滑到末尾时的加载更多。
 * 空视图放在 RecyclerView 旁边（同一个父布局里），数据为空时显示，不占列表的条目位置。
 * 数据列表与调用方共用：调用方先改列表、稍后才通知，所以条目数按已通知的变动计，两次之间的布局不会错位。
 *
 * @param <VH> 条目 ViewHolder
 * @param <T>  数据类型
 */
public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder, T> extends RecyclerView.Adapter<VH> {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 预加载时距末尾还剩几条就开始加载
     */
    private static final int PRELOAD_COUNT = 5;

    private final List<T> data;
    /**
     * 已通知给 RecyclerView 的条目数
     */
    private int notifiedCount;
    private View emptyView;
    private RecyclerView recyclerView;

    private LoadMoreListener loadMoreListener;
    private boolean preload;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private boolean loadMoreEnd;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data;
        this.notifiedCount = data.size();
        // The observer keeps notifiedCount and the empty view in step with every notify call made
        // on this adapter.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full notifyDataSetChanged resyncs the count with the list's real size.
                notifiedCount = data.size();
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Example: with 10 items, a caller appends 3 and later calls
                // notifyItemRangeInserted(10, 3); the count stays 10 until that call, then becomes
                // 13.
                notifiedCount += itemCount;
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifiedCount -= itemCount;
                updateEmptyView();
            }
        });
    }

    public abstract void onBindItem(@NonNull VH holder, T item, int position);

    public abstract @NonNull
    VH onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindItem(holder, data.get(position), position);
        int threshold = preload ? PRELOAD_COUNT : 0;
        // Example with 20 items: with preload, loading triggers from position 14 (20 - 1 - 5);
        // without it, only at the last position, 19.
        if (position >= getItemCount() - 1 - threshold) {
            requestLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // The minimum covers removals made before notifying: with 10 notified and the list shrunk
        // to 8, the count is 8, so binding never reads past the end.
        return Math.max(0, Math.min(notifiedCount, data.size()));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the empty view can be placed in its parent and load-more callbacks can be
        // posted.
        this.recyclerView = recyclerView;
        attachEmptyView();
    }

    /**
     * 空视图加到 RecyclerView 的父布局中，紧跟在 RecyclerView 后面
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        attachEmptyView();
    }

    private void attachEmptyView() {
        // Skips adding when either view is missing or the empty view already has a parent, but
        // still refreshes its visibility.
        if (emptyView == null || recyclerView == null || emptyView.getParent() != null) {
            updateEmptyView();
            return;
        }
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Inserted right after the RecyclerView in its parent's child order; a parent that is
            // not a ViewGroup gets no empty view.
            group.addView(emptyView, group.indexOfChild(recyclerView) + 1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener, RecyclerView recyclerView) {
        setLoadMoreListener(listener, recyclerView, false);
    }

    /**
     * preload 为 true 时距末尾还有 PRELOAD_COUNT 条就开始加载
     */
    public void setLoadMoreListener(LoadMoreListener listener, RecyclerView recyclerView, boolean preload) {
        this.loadMoreListener = listener;
        // Also replaces the RecyclerView used for posting; this call does not attach the empty
        // view.
        this.recyclerView = recyclerView;
        this.preload = preload;
    }

    public void setEnableLoadMore(boolean enable) {
        this.loadMoreEnabled = enable;
        if (enable) {
            // Enabling again clears an earlier loadMoreEnd, so loading can resume.
            loadMoreEnd = false;
        }
    }

    private void requestLoadMore() {
        // loading blocks repeat calls while later binds keep passing the threshold; an empty list
        // never triggers a load.
        if (loadMoreListener == null || !loadMoreEnabled || loading || loadMoreEnd || data.isEmpty()) {
            return;
        }
        loading = true;
        // 不在绑定过程中回调，加载结果会改动列表
        if (recyclerView != null) {
            recyclerView.post(loadMoreListener::onLoadMore);
        } else {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 本次加载完成，还有更多
     */
    public void loadMoreComplete() {
        loading = false;
        loadMoreEnd = false;
    }

    /**
     * 没有更多数据了，不再触发加载
     */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * gone 指不显示“没有更多”的底部提示；这个适配器不加底部条目，两种情况一样处理
     */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadMoreEnd = true;
    }

    /**
     * 本次加载失败，下次滑到末尾时重试
     */
    public void loadMoreFail() {
        // loadMoreEnd stays false, so the next bind past the threshold asks again.
        loading = false;
    }
}
