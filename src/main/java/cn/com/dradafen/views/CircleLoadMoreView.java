/*
 * Supplies the library's load-more footer with a layout and the ids of its loading, failed and end
 * views; the base LoadMoreView shows whichever one matches the current load state.
 */
package cn.com.dradafen.views;

import cn.com.dradafen.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 话题和评论列表底部的加载更多：加载中、加载失败（点击重试）、没有更多了
 */
public class CircleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // This layout must contain views with all three ids returned below.
        return R.layout.view_circle_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.circle_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.circle_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.circle_load_more_end;
    }
}
