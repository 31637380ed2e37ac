/*
 * Lists the user's circles page by page, with pull-to-refresh and load-more. loadCircles requests
 * the current page and either replaces the list (page 1) or appends to it. The adapter wraps the
 * same circles list, so changes appear after notifyDataSetChanged. fetchedCircles keeps the last
 * page received, and the load-more listener uses its size to decide whether another page exists.
 * Tapping a row opens the circle detail by its gid.
 */
package cn.com.dradafen.mine.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.activity.CircleDetailActivity;
import cn.com.dradafen.mine.adapter.MineCircleAdapter;
import cn.com.dradafen.mine.bean.CircleBean;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子
 */

public class MineCircleActivity extends TitleActivity {
    /**
     * Page index starting at 1; raised before a load-more request and lowered again if that
     * request fails.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private RecyclerView recyclerView;
    private MineCircleAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private List<CircleBean> circles = new ArrayList<>();
    /**
     * Last page returned by the server, compared against pageSize to detect the end of the list.
     */
    private List<CircleBean> fetchedCircles = new ArrayList<>();

    private void loadCircles(boolean showLoading) {
        final RequestParams params = new RequestParams();
        params.put("currentpage", currentPage);
        params.put("pagesize", pageSize);
        HttpClient httpClient = new HttpClient(this);
        httpClient.request(ApiPaths.prefixWithBaseUrl("appnew_group/mygroup"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                showShortToast(errorMsg);
                refreshLayout.setRefreshing(false);
                // Only a failed load-more rolls the page back: page 3 failing returns to 2, so the
                // next attempt asks for 3 again; a failed first page stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String response) {
                // parseArray may give null; then nothing is appended, and the following load-more
                // call treats it as the last page.
                fetchedCircles = JSON.parseArray(response, CircleBean.class);
                // Page 1 replaces the list, so a pull-to-refresh drops old items instead of
                // duplicating them.
                if (currentPage == 1)
                    circles.clear();
                if (fetchedCircles != null) {
                    circles.addAll(fetchedCircles);
                }
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
                refreshLayout.setRefreshing(false);
                // The empty-state view follows the whole list, not the last page.
                if (circles.size() > 0) hideNoData();
                else showNoData("暂无数据");
            }
        }, showLoading);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1 without the blocking loading indicator.
                currentPage = 1;
                loadCircles(false);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A short page marks the end: with pageSize 10, a last page of 7 items ends
                // loading, while a full page of 10 requests the next page.
                if (fetchedCircles == null || fetchedCircles.size() < pageSize) {
                    adapter.loadMoreEnd(true);
                } else {
                    ++currentPage;
                    loadCircles(false);
                }
            }
        }, recyclerView);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_mine_circle);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

        adapter = new MineCircleAdapter(this, circles);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(MineCircleActivity.this, CircleDetailActivity.class);
                // The position indexes the shared circles list, which is the list the adapter
                // displays.
                i.putExtra("gid", circles.get(position).getGid());
                startActivity(i);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mine_circle);
        setTitleText("我的圈子");
        initView();
        bindListeners();
        loadCircles(true);
    }
}
