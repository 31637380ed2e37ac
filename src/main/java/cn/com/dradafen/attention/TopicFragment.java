/*
 * Shows the user's favorited topics in a RecyclerView, one page at a time. loadData asks the
 * favorites endpoint for type "topic", parses the reply through BaseDataRegistry, and replaces or
 * extends the topics list the adapter shows. Pull-to-refresh sets page to 1, and the adapter's
 * load-more callback raises it only when the last page was full. The first request shows a dialog,
 * while later ones do not.
 */
package cn.com.dradafen.attention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.circle.baseData.BaseDataAdapter;
import cn.com.dradafen.circle.baseData.BaseDataRegistry;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题
 */
public class TopicFragment extends BasicFragment {

    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseDataAdapter adapter;
    /**
     * All rows shown by the adapter, changed in place before each notifyDataSetChanged.
     */
    private List<BaseDataBean> topics = new ArrayList<>();
    /**
     * Rows from the latest reply only; the load-more listener reads it to decide whether another
     * page exists.
     */
    private List<BaseDataBean> pageData = new ArrayList<>();
    private int page = 1;
    private int pageSize = 10;

    /**
     * 加载数据
     */
    private void loadData(boolean useDialog) {
        RequestParams params = new RequestParams();
        params.put("type", "topic");
        // Same packed paging value as the other favorite lists, e.g. page 1 with size 10 gives
        // "n1-m10".
        params.put("q", "n" + page + "-m" + pageSize);
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_ufavorite/index"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                refreshLayout.setRefreshing(false);
                // Only a later page is rolled back and marked failed; a failed first page just
                // stops the refresh spinner.
                if (page > 1) {
                    page = page - 1;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String result) {
                // May be null; topics is then left unchanged, but pageData still becomes null, and
                // the next load-more request ends the list.
                pageData = BaseDataRegistry.getInstance().parseBeans(result);
                if (page == 1) {
                    // A first-page reply replaces the list, while later pages append.
                    topics.clear();
                }
                if (pageData != null) {
                    topics.addAll(pageData);
                }
                adapter.notifyDataSetChanged();
                // Clears the adapter's loading state so the next scroll to the end can ask again.
                adapter.loadMoreComplete();
                refreshLayout.setRefreshing(false);
                // The empty view depends on all rows collected, not only on this page.
                if (topics.size() > 0){
                    hideEmptyView();
                } else {
                    showEmptyView("还没有在" + AppState.getCityName(getActivity()) + "收藏过动态，去首页看看吧");
                }
            }
        }, useDialog);
    }

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_topic);
        adapter = new BaseDataAdapter(getActivity(), topics);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(false);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Decides from the previous reply: a null or short page, e.g. 6 of 10 rows, ends
                // loading, while a full page asks for the next one.
                if (pageData == null || pageData.size() < pageSize) {
                    adapter.loadMoreEnd(true);
                } else {
                    page = page + 1;
                    loadData(false);
                }
            }
        }, recyclerView);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_attention_topic, null, false);
        initViews(rootView);
        initListeners();
        // Only the first load passes true for the dialog; refresh and load more pass false.
        loadData(true);
        return rootView;
    }
}
