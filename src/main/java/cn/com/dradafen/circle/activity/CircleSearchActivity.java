/*
 * Searches circles by typed text and shows the results page by page. onCreate runs initView,
 * bindListeners and loadSearch in that order, because the listeners and the first request need the
 * views and the adapter. Each text change resets to page 1 and calls loadSearch, which cancels the
 * previous client before posting a new request. showResults then replaces or appends to results,
 * the adapter's list, and switches between the list and the empty view. Scrolling to the end
 * requests the next page only while the latest page was full.
 */
package cn.com.dradafen.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.adapter.CircleAdapter;
import cn.com.dradafen.circle.bean.CircleListBean;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.views.ClearEditText;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子搜索
 */
public class CircleSearchActivity extends TitleActivity {
    private TextView cancelView;
    private ClearEditText searchEdit;
    private RecyclerView searchRecyclerView;
    private LinearLayout emptyView;
    private CircleAdapter adapter;
    /**
     * 1-based page number sent as "n"; page 1 replaces results, later pages append.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private List<CircleListBean> results = new ArrayList<>();
    /**
     * Holds only the latest response; its size tells the load-more listener whether another page
     * may exist, and a null value ends paging.
     */
    private List<CircleListBean> pageResults = new ArrayList<>();

    HttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_circle_search);
        hideHeader();
        initView();
        bindListeners();
        loadSearch();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.circle_cancel_tv) {
            AppUtils2.hideKeyboard(searchEdit);
            finish();
        }
    }

    private void loadSearch() {
        // The previous client is cancelled before a new one replaces it, so a request from earlier
        // typing is stopped.
        if (httpClient != null) {
            httpClient.cancel();
        }

        httpClient = new HttpClient(this);
        // Captured so that a failure rolls the page back only if pageIndex has not moved since,
        // for example after a text change reset it to 1.
        final int requestedPage = pageIndex;

        RequestParams params = new RequestParams();
        // With the text "abc", page 2 and size 10, the query is "oabc-n2-m10"; with no text it is
        // only "n2-m10".
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            params.put("q", "o" + searchEdit.getText().toString() + "-n" + pageIndex + "-m" + pageSize);
        } else {
            params.put("q", "n" + pageIndex + "-m" + pageSize);
        }

        httpClient.post(ApiPaths.prefixWithBaseUrl("appnew_group/list"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onStart() {
                adapter.loadMoreComplete();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--;
                }
                showShortToast(msg);
            }

            @Override
            public void onSuccess(String content) {
                showResults(content);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Uses the current pageIndex, not the page that was requested, to decide between replacing and
     * appending.
     */
    private void showResults(String content) {

        if (pageResults != null) {
            pageResults.clear();
        }

        pageResults = JSON.parseArray(content, CircleListBean.class);

        if (pageIndex == 1) {
            results.clear();
        }

        // A body that parses to null adds nothing and skips the adapter refresh.
        if (pageResults != null) {
            results.addAll(pageResults);
            adapter.notifyDataSetChanged();
        }

        if (null == results || 0 == results.size()) {
            emptyView.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    private void bindListeners() {
        cancelView.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, restarts from page 1 and sends a
                // request.
                pageIndex = 1;
                loadSearch();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= 0) {
                    Intent i = new Intent(CircleSearchActivity.this, CircleDetailActivity.class);
                    i.putExtra("gid", results.get(position).getGid());
                    startActivity(i);
                }
            }

        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging stops when the last page was missing or shorter than pageSize, for
                // example 6 items out of 10.
                if (pageResults == null || pageResults.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                    pageIndex++;
                    loadSearch();
                }
            }
        }, searchRecyclerView);
    }

    private void initView() {
        searchEdit = findViewById(R.id.circle_promotion_et);
        cancelView = findViewById(R.id.circle_cancel_tv);
        searchRecyclerView = findViewById(R.id.circle_search_rv);
        emptyView = findViewById(R.id.empty_view);

        // results is handed to the adapter here, and showResults later changes it in place before
        // notifying the adapter.
        adapter = new CircleAdapter(this, results);
        searchRecyclerView.setAdapter(adapter);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
    }
}
