/*
 * Shows the second-hand house list as a paged ListView. onContentCreated asks for page 1. After
 * that, onScrollStateChanged asks for the next page when scrolling stops on the last row, no
 * request is in flight, and pageIndex is below totalPage. A valid response updates pageIndex and
 * totalPage: page 1 builds a new HouseListAdapter2 and decides the empty view, and later pages
 * append to the adapter's list. The search box opens SearchActivity for a result, and a returned
 * result is forwarded to HouseListActivity.
 */
package cn.com.dradafen.house.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.house.activity.HouseListActivity;
import cn.com.dradafen.house.adapter.HouseListAdapter2;
import cn.com.dradafen.house.bean.HouseListBean;
import cn.com.dradafen.search.activity.SearchActivity;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;

/**
 * 首页第二个标签：二手房列表，分页加载；搜索框打开搜索页，搜索结果在房源列表页中显示
 */
public class HouseListFragment extends BasicFragment implements AbsListView.OnScrollListener {

    private ListView listView;
    private HouseListAdapter2 adapter;
    private HttpClient httpClient;
    /**
     * Last page loaded successfully. It advances only in onSuccess, so after a failed request the
     * same next page is requested again on the next idle scroll at the end.
     */
    private int pageIndex = 1;
    /**
     * Stays 0 until the first valid response. Until then pageIndex < totalPage is false, so
     * scrolling cannot start a second page before page 1 arrives.
     */
    private int totalPage = 0;
    /**
     * Set before each request and cleared in both callbacks. It stops repeated idle scroll events
     * from starting overlapping requests for the same page.
     */
    private boolean loading;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_list, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("house_type", 1);
                intent.putExtra("from", "house_list");
                // Request code 100 is matched in onActivityResult below, where the result is
                // forwarded to the list page.
                startActivityForResult(intent, 100);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks before the first page has built an adapter, and clicks on
                // positions outside the adapter's house list.
                if (adapter == null || position >= adapter.getHouses().size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
                intent.putExtra("houseid", adapter.getHouses().get(position).getId());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(this);
        // Created here, before onContentCreated runs the first loadPage, which needs it.
        httpClient = new HttpClient(getActivity());
        setTitle("二手房");
        return view;
    }

    @Override
    public void onContentCreated() {
        loadPage(1);
    }

    /**
     * 请求一页出售房源（i1），第一页替换列表，后续页追加
     */
    private void loadPage(final int page) {
        loading = true;
        RequestParams params = new RequestParams();
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        // Page number is embedded in the query; for example, page 3 sends "n3-i1".
        params.put("q", "n" + page + "-i1");
        httpClient.request(ApiUrls.getUrl(ApiUrls.HOUSE_LIST), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                // Cleared before the activity check, so a response that arrives after the fragment
                // is detached does not leave paging blocked.
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                HouseListBean bean = JSON.parseObject(content, HouseListBean.class);
                // A null parse result or a non-success code returns early, leaving pageIndex,
                // totalPage and the shown list unchanged.
                if (bean == null || bean.getCode() != HttpClient.SUCCESS_CODE) {
                    return;
                }
                pageIndex = page;
                totalPage = bean.getTotal_page();
                // A new adapter is built for page 1, and also when none exists yet. A reload of
                // page 1 therefore replaces all rows instead of appending to them.
                if (page == 1 || adapter == null) {
                    adapter = new HouseListAdapter2(getActivity(), 0, bean.getList());
                    listView.setAdapter(adapter);
                    // The empty view is decided only here. Later pages never show or hide it.
                    if (bean.getList() == null || bean.getList().isEmpty()) {
                        showEmptyView("暂无房源");
                    } else {
                        hideEmptyView();
                    }
                } else if (bean.getList() != null) {
                    // Appends to the adapter's own list and then notifies it. When a later page
                    // comes back with a null list, nothing is added, but pageIndex has still
                    // advanced.
                    adapter.getHouses().addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在列表末尾且还有下一页时加载下一页
        if (scrollState == SCROLL_STATE_IDLE && adapter != null && !loading
                && view.getLastVisiblePosition() >= adapter.getCount() - 1 && pageIndex < totalPage) {
            loadPage(pageIndex + 1);
        }
    }

    /**
     * Left empty: paging is decided only when scrolling stops, not on every scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索结果在房源列表页中显示
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            data.setClass(getActivity(), HouseListActivity.class);
            startActivity(data);
        }
    }
}
