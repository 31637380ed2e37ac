/*
 * Shows a paged list of communities filtered by the "q" and "key_words" extras, and opens the
 * detail screen for a tapped row. onCreate reads the extras, wires the scroll and click listeners,
 * then requests page 1. The loadPage callback either builds a fresh adapter for page 1 or appends
 * rows for later pages, and keeps a loading footer only while more pages remain.
 * onScrollStateChanged asks for the next page, and the shared loading flag, currentPage and
 * totalPage keep it to one request at a time and stop it at the last page.
 */
package cn.com.dradafen.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.house.adapter.CommunityListAdapter;
import cn.com.dradafen.house.bean.CommunityListBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;

/**
 * 小区列表：按调用方给出的条件 q（和关键词）分页列出小区，点击进入小区详情。
 * Extras: "q" (query tag), "key_words", "house_type" (kept and sent along).
 */
public class CommunityListActivity extends TitleActivity implements AbsListView.OnScrollListener {

    private ListView listView;
    private View footerView;
    private CommunityListAdapter adapter;
    private String query;
    private String keyWords;
    /**
     * Defaults to 3 when the intent carries no "house_type"; the value is sent as a string with
     * every page request.
     */
    private int houseType;
    private int currentPage = 1;
    /**
     * Stays 0 until the first response arrives, so the currentPage < totalPage check in
     * onScrollStateChanged fails and no second page is asked for before page 1 has loaded.
     */
    private int totalPage = 0;
    /**
     * Set true when a request starts and false in both callbacks, so idle scroll events during a
     * request do not start a duplicate one.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View group = View.inflate(this, R.layout.activity_community_list, null);
        addView(group);
        setTitleText("小区");

        query = getIntent().getStringExtra("q");
        keyWords = getIntent().getStringExtra("key_words");
        houseType = getIntent().getIntExtra("house_type", 3);
        if (!TextUtils.isEmpty(keyWords)) {
            // A non-empty keyword replaces the fixed "小区" title.
            setTitleText(keyWords);
        }

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position getCount(), so taps on it and on anything past
                // the data are ignored here.
                if (adapter == null || position >= adapter.getCount()) {
                    return;
                }
                Intent intent = new Intent(CommunityListActivity.this, CommunityDetailActivity.class);
                intent.putExtra("communityBean", (CommunityBean) adapter.getItem(position));
                startActivity(intent);
            }
        });
        loadPage(1);
    }

    /**
     * Page n of the list; "n" + page goes in front of the caller's query, as the other list
     * screens send it.
     */
    private void loadPage(final int page) {
        loading = true;
        RequestParams params = new RequestParams();
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("house_type", String.valueOf(houseType));
        // The page number always comes first: page 2 with query "a1" sends "n2-a1", and page 2
        // with no query sends just "n2".
        params.put("q", TextUtils.isEmpty(query) ? "n" + page : "n" + page + "-" + query);
        if (!TextUtils.isEmpty(keyWords)) {
            params.put("keywords", keyWords);
        }
        new HttpClient(this).request(ApiUrls.getUrl(ApiUrls.COMMUNITY_LIST), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                loading = false;
                CommunityListBean bean = JSON.parseObject(data, CommunityListBean.class);
                // currentPage moves only on success, so after a failure the next idle scroll asks
                // for the same page again.
                currentPage = page;
                totalPage = bean.getTotal_page();
                // Page 1 always rebuilds the adapter, so rows from an earlier load are dropped
                // instead of being appended.
                if (page == 1 || adapter == null) {
                    adapter = new CommunityListAdapter(getApplicationContext(), bean.getData());
                    // The footer is added only when more pages exist and none is attached yet, so
                    // a reload of page 1 never stacks a second footer.
                    if (totalPage > currentPage && footerView == null) {
                        footerView = LayoutInflater.from(CommunityListActivity.this).inflate(R.layout.footer, null);
                        listView.addFooterView(footerView);
                    }
                    listView.setAdapter(adapter);
                    // The empty-state layout is shown only when the first page comes back with
                    // zero rows.
                    findViewById(R.id.no_data_layout).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    if (bean.getData() != null) {
                        // Later pages are appended to the adapter's own list; a page with null
                        // data adds nothing but still refreshes the view.
                        adapter.getList().addAll(bean.getData());
                    }
                    adapter.notifyDataSetChanged();
                }
                // Once the last page is in, the footer is removed. For example, with totalPage 3
                // it goes after page 3 loads, and with totalPage 0 or 1 it is never added at all.
                if (currentPage >= totalPage && footerView != null) {
                    listView.removeFooterView(footerView);
                    footerView = null;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
                // A failure only shows the message; the list and currentPage keep their old
                // values.
                android.widget.Toast.makeText(CommunityListActivity.this, msg, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * getLastVisiblePosition also counts the footer. With 20 rows the footer sits at 20, so a last
     * visible position of 19 or 20 both meet the >= 19 test.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page when the list comes to rest on its last row.
        if (scrollState == SCROLL_STATE_IDLE && adapter != null && !loading
                && view.getLastVisiblePosition() >= adapter.getCount() - 1 && currentPage < totalPage) {
            loadPage(currentPage + 1);
        }
    }

    /**
     * Left empty; loading is decided only when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
