/*
 * ListView that asks for more data when its last row comes into view. initLoadMore adds a hidden,
 * non-selectable footer and makes the list its own scroll listener. onScroll then sets loading,
 * shows the footer and calls onLoadMore once. The caller ends that load with setLoadMoreEnable,
 * passing false when no data remains, which clears loading and hides the footer again.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滚动到底部时自动加载更多的列表：加载时在底部显示“正在加载...”
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private TextView footerView;
    private boolean loadMoreEnable;
    private boolean loading;

    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 添加底部的加载提示并开始监听滚动；需在 setAdapter 之前调用 */
    public void initLoadMore() {
        // The footer is created only once, so repeated calls never add a second footer.
        if (footerView == null) {
            footerView = new TextView(getContext());
            footerView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            footerView.setPadding(0, padding, 0, padding);
            footerView.setText("正在加载...");
            footerView.setVisibility(View.GONE);
            addFooterView(footerView, null, false);
        }
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** 是否还有更多数据；设置时结束当前的加载 */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        loading = false;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // loading blocks repeat calls while the list stays scrolled at the bottom, and an empty
        // list never triggers.
        if (!loadMoreEnable || loading || onLoadMoreListener == null || totalItemCount == 0) {
            return;
        }
        // True when the visible rows reach the end; for example, first 10 plus visible 5 reaches a
        // total of 15.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            if (footerView != null) {
                footerView.setVisibility(View.VISIBLE);
            }
            onLoadMoreListener.onLoadMore();
        }
    }
}
