/*
 * Shows the user's favorited communities, stored under the favorite type "home", as a paged,
 * pull-to-refresh list with a swipe action to remove a favorite. createContentView builds the
 * views, wires the listeners and makes the first request. onRefresh sets page to 1 and onLoadMore
 * raises it, and both call loadData. Its callback clears or extends the shared communities list,
 * then updates the adapter, the load-more switch and the empty view. Tapping a row opens the
 * community detail screen.
 */
package cn.com.dradafen.attention;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.mine.adapter.AttentionCommunityAdapter;
import cn.com.dradafen.mine.bean.AttentionCommunityBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.RefreshLayout;
import cn.com.dradafen.views.swipelistview.MenuCreator;
import cn.com.dradafen.views.swipelistview.SwipeMenu;
import cn.com.dradafen.views.swipelistview.SwipeMenuItem;
import cn.com.dradafen.views.swipelistview.SwipeMenuListView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.library.utils.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注小区
 */
public class CommunityFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {

    private SwipeMenuListView listView;
    private View rootView;
    private RefreshLayout refreshLayout;
    /**
     * One-based page index shared by refresh, load more and the failure rollback.
     */
    private int page = 1;
    /**
     * Also the full-page size: a shorter reply turns load more off.
     */
    private int pageSize = 10;
    /**
     * Rows shown by the adapter, changed in place and followed by notifyDataSetChanged.
     */
    private List<AttentionCommunityBean> communities = new ArrayList<>();
    private AttentionCommunityAdapter adapter;

    /**
     * Adds a single item to each row's swipe menu, which the click listener handles as index 0.
     */
    private void initMenu() {
        listView.setMenuCreator(new MenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 各个item的菜单
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(new ColorDrawable(getResources()
                        .getColor(R.color.title_red)));
                deleteItem.setWidth(AppUtils2.dp2px(getActivity(), 120));
                deleteItem.setTitle("取消收藏");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                menu.addMenuItem(deleteItem);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(boolean useDialog) {
        RequestParams params = new RequestParams();
        // The type is fixed to "home" here and on the delete call, so the list and the removal
        // refer to the same category.
        params.put("type", "home");
        // Page and size form one query value, e.g. page 3 with size 10 gives "n3-m10".
        params.put("q", "n" + page + "-m" + pageSize);
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_ufavorite/index"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                // Step back so the next load more asks for the page that did not arrive.
                if (page > 1) {
                    page = page - 1;
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onSuccess(String result) {
                List<AttentionCommunityBean> list = JSON.parseArray(result, AttentionCommunityBean.class);
                // Only a first-page reply clears the old rows; later pages append.
                if (page == 1) {
                    communities.clear();
                }
                if (list != null && list.size() != 0) {
                    communities.addAll(list);
                }
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                // Load more stays on only after a full page, e.g. 10 rows keeps it on, while 4
                // rows or a null parse turns it off.
                refreshLayout.setLoadMoreEnable(list == null || list.size() < pageSize ? false : true);
                refreshLayout.setLoading(false);
                // Depends on all rows collected, not only on the page that just arrived.
                if (communities.size() > 0) {
                    hideEmptyView();
                } else {
                    showEmptyView("还没有在" + AppState.getCityName(getActivity()) + "关注小区，去逛逛吧");
                }
            }
        }, useDialog);
    }

    private void initViews(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.attention_refresh);
        listView = (SwipeMenuListView) view.findViewById(R.id.lv_attention);
        initMenu();
        adapter = new AttentionCommunityAdapter(getActivity(), communities);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        refreshLayout.setEnabled(true);
        refreshLayout.initLoadMore(listView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Holds the bean, not the position, so the later removal finds the right
                        // row even if the list changed meanwhile.
                        final AttentionCommunityBean community = communities.get(position);
                        ServiceApi.collectFavorite(getActivity(), community.getId(), "base", "home", "delete", new HttpClient.ResponseCallback() {
                            @Override
                            public void onFailure(int code, String msg) {
                                showToast(msg);
                            }

                            @Override
                            public void onSuccess(String result) {
                                showToast("取消收藏成功");
                                // The row is removed only after the server confirms, wherever it
                                // stands in the list by then.
                                int current = communities.indexOf(community);
                                if (current >= 0) {
                                    removeItem(current);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                // The community id goes to the detail screen under the extra key "sina_id".
                intent.putExtra("sina_id", communities.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Expects a valid index; when the last row goes, the empty message appears, and the adapter is
     * redrawn either way.
     */
    public void removeItem(int position) {
        communities.remove(position);
        if (communities.size() == 0) {
            showEmptyView("还没有在" + AppState.getCityName(getActivity()) + "关注小区，去逛逛吧");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so the success handler drops the earlier rows.
        page = 1;
        loadData(false);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Raised before the request and lowered in onFailure if the page does not arrive.
        page = page + 1;
        loadData(false);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_attention_community, null, false);
        initViews(rootView);
        initListeners();
        // The first request runs as soon as the views exist.
        loadData(false);
        return rootView;
    }
}
