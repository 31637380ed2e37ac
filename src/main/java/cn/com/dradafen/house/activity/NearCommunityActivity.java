/*
 * Lists communities near the one named by the "sina_id" extra, fetched page by page from
 * appnew_community/nearcommunity. loadFirstPage fetches the first page, and showCommunities builds
 * the list, the adapter and, when more pages exist, a footer row, then registers this class as the
 * scroll listener. When scrolling stops at the last row and pages remain, onScrollStateChanged
 * calls loadNextPage, which appends rows to the adapter's list. currentPage, totalPages and
 * hasMore are shared across these methods to track paging and to hold back a new next-page request
 * while one is running.
 */
package cn.com.dradafen.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.house.adapter.NearCommunityAdapter;
import cn.com.dradafen.house.bean.NearCommmunityBean;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;

import com.alibaba.fastjson.JSON;

/**
 * 周边小区列表
 */
public class NearCommunityActivity extends TitleActivity implements AbsListView.OnScrollListener {

    private String sinaId;// 新浪小区id
    private ListView listView;// 列表
    private NearCommunityAdapter adapter;
    /**
     * One-based page number sent as current_page; loadNextPage raises it before sending, and its
     * onFailure lowers it back.
     */
    private int currentPage = 1;
    /**
     * Page count from the first response; it stays 0 until then, so no next page is requested
     * before a first page has loaded.
     */
    private int totalPages = 0;
    private boolean hasMore = true;// 为 false 时下一页正在加载
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(getApplicationContext(), R.layout.activity_near_community, null));
        setTitleText("周边小区");
        sinaId = getIntent().getStringExtra("sina_id");

        loadFirstPage();
    }

    // 加载第一页
    private void loadFirstPage() {
        RequestParams params = new RequestParams();
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("sinaid", sinaId);
        params.put("current_page", currentPage);

        new HttpClient(this).get(ApiUrls.getUrl("appnew_community/nearcommunity"), params, new HttpClient.HttpCallback() {

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFailure(int resultCode, String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                // Drops a footer left from an earlier build; listView stays null until a first
                // page with rows has been shown.
                if (listView != null && listView.getFooterViewsCount() != 0)
                    listView.removeFooterView(footerView);
                NearCommmunityBean bean = JSON.parseObject(result, NearCommmunityBean.class);

                showCommunities(bean);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }


    // 加载下一页
    private void loadNextPage() {
        RequestParams params = new RequestParams();
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("sinaid", sinaId);
        // Pre-increment: with currentPage at 1 this asks for page 2, and currentPage already holds
        // 2 when the callbacks run.
        params.put("current_page", ++currentPage);

        new HttpClient(this).get(ApiUrls.getUrl("appnew_community/nearcommunity"), params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                // hasMore is false from here until onFinish, so onScrollStateChanged starts no
                // second request meanwhile.
                if (hasMore) hasMore = false;
            }

            @Override
            public void onFinish() {
                hasMore = true;
            }

            @Override
            public void onFailure(int resultCode, String message) {
                // Undoes the increment, so the next scroll to the bottom asks for the same page
                // again.
                --currentPage;
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                // When the page just loaded is the last, such as page 3 of 3, the loading footer
                // is removed.
                if (currentPage == totalPages)
                    listView.removeFooterView(footerView);
                NearCommmunityBean bean = JSON.parseObject(result, NearCommmunityBean.class);
                // New rows are appended to the adapter's own list, so the list grows across pages.
                adapter.getList().addAll(bean.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 显示小区列表
    private void showCommunities(NearCommmunityBean bean) {
        // An empty first page shows the no-data layout and returns early, leaving the adapter and
        // scroll listener unset, so no paging happens.
        if (bean.getList() == null || bean.getList().size() == 0) {
            findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
            return;
        }

        // Resets paging to page 1, since the list is being built from the first page.
        currentPage = 1;
        totalPages = bean.getTotal_page();
        listView = (ListView) findViewById(R.id.listview);
        adapter = new NearCommunityAdapter(getApplicationContext(), bean.getList());
        // The footer row is added only when there is more than one page, and it is added before
        // setAdapter.
        if (totalPages > currentPage) {
            footerView = LayoutInflater.from(this).inflate(R.layout.footer, null);
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The footer sits just after the last data row, so taps on it fall outside the
                // list and are ignored.
                if (position >= adapter.getList().size()) return;
                Intent intent = new Intent(NearCommunityActivity.this, CommunityDetailActivity.class);
                intent.putExtra("sina_id", adapter.getList().get(position).getSinaid());
                startActivity(intent);
            }

        });
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling has stopped, the last visible position has reached the
        // last data row, pages remain and no next-page request is running.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() >= adapter.getCount() - 1
                && currentPage < totalPages && hasMore) {
            // 加载下一页
            loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


}
