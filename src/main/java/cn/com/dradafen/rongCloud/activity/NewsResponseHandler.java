/*
 * Applies one page of news results to PushNewsActivity's list and drives its loading and refresh
 * indicators. The activity's currentPage decides whether a result replaces the list or extends it.
 */
package cn.com.dradafen.rongCloud.activity;

import com.alibaba.fastjson.JSON;

import java.util.List;

import cn.com.dradafen.rongCloud.bean.PushNewsEntity;
import cn.com.dradafen.utils.http.HttpClient;

/**
 * 功能描述：购房资讯分页结果：第一页替换列表，之后的页追加；showDialog 时请求期间显示加载视图
 */
class NewsResponseHandler extends HttpClient.ResponseCallback {

    private final PushNewsActivity activity;
    private final boolean showDialog;

    NewsResponseHandler(PushNewsActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart() {
        if (showDialog) {
            activity.showLoadingView();
        }
    }

    @Override
    public void onSuccess(String data) {
        List<PushNewsEntity> list = JSON.parseArray(data, PushNewsEntity.class);
        // Page 1 clears the list even when the response is null or empty, which leaves the list
        // empty.
        if (activity.currentPage == 1) {
            activity.newsList.clear();
        }
        if (list != null) {
            activity.newsList.addAll(list);
        }
        activity.newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.showToast(msg);
        // A failed later page steps currentPage back, for example from 3 to 2, so the next
        // load-more retries page 3; page 1 stays 1.
        if (activity.currentPage > 1) {
            activity.currentPage--;
        }
    }

    @Override
    public void onFinish() {
        activity.hideLoading();
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setLoading(false);
    }
}
