/*
 * Shows a paged list of follow entries for the type given to newInstance, fetched from
 * "appnew_ufavorite/index" into an items list that the adapter shares. Refresh resets page to 1
 * and load-more advances it, and both go through loadData, which replaces or appends rows and
 * toggles paging. For the "followedperson" type each row gets a swipe unfollow item that always
 * asks the server first and drops the row only on success. Tapping an entry whose status is "1"
 * opens the agent shop.
 */
package cn.com.dradafen.attention;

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
import cn.com.dradafen.mine.adapter.AttentionFansAdapter;
import cn.com.dradafen.mine.bean.AttentionFansBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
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
import com.ralsanex.library.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的人，关注已取消分页
 */

public class AttentionPersonFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {

    private String type;//关注的人类型 followedperson
    private View rootView;
    private AttentionFansAdapter adapter;
    private RefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    /**
     * One-based page number. It is reset by onRefresh, raised by onLoadMore, and lowered again
     * when a later page fails to load.
     */
    private int page = 1;
    /**
     * Used both in the query and as the threshold for keeping load-more enabled.
     */
    private int pageSize = 10;

    /**
     * Shared with the adapter, so it is never reassigned; every change is followed by
     * notifyDataSetChanged.
     */
    private List<AttentionFansBean> items = new ArrayList<>();

    /**
     * Each row gets the same single red "取消关注" item of 120dp. The menu exists only when type is
     * followedperson.
     */
    private void initMenu() {
        listView.setMenuCreator(new MenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.title_red)));
                deleteItem.setWidth(DisplayUtils.dp2px(getActivity(), 120));
                deleteItem.setTitle("取消关注");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                menu.addMenuItem(deleteItem);
            }
        });
    }

    /**
     * Builds the type and paging query and fetches one page. Both callbacks stop the refresh and
     * loading indicators so neither stays spinning.
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        // For page 2 with size 10 the value is "n2-m10".
        params.put("q", "n" + page + "-m" + pageSize);
        HttpClient httpClient = new HttpClient(getActivity());
        httpClient.fetch(ApiPaths.prefixWithBaseUrl("appnew_ufavorite/index"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String data) {
                showToast(data);
                // Rolls back the increment from onLoadMore so the same page is retried next time.
                // A failed first page keeps page at 1.
                if (page > 1) {
                    page--;
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onSuccess(String data) {
                List<AttentionFansBean> userBeans = JSON.parseArray(data, AttentionFansBean.class);
                // A first-page result replaces the list; any later page is appended.
                if (page == 1) {
                    items.clear();
                }
                if (userBeans != null && userBeans.size() != 0) {
                    items.addAll(userBeans);
                }
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                // Paging continues only while full pages arrive: 10 rows keeps load-more on, while
                // 4 rows or a null parse switch it off.
                refreshLayout.setLoadMoreEnable(userBeans == null || userBeans.size() < pageSize ? false : true);
                refreshLayout.setLoading(false);
                // For no rows, followedperson shows the "you follow nobody" text and every other
                // type the "nobody follows you" text.
                if (items.size() > 0) {
                    hideEmptyView();
                } else if ("followedperson".equals(type)) {
                    showEmptyView("还没有在" + AppState.getDisplayName(getActivity()) + "关注用户，找个靠谱的人问问吧");
                } else {
                    showEmptyView(AppState.getDisplayName(getActivity()) + "还没有用户关注我哦，去发个动态试试！");
                }
            }
        }, false);
    }

    private void initViews(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.attention_refresh);
        listView = (SwipeMenuListView) view.findViewById(R.id.lv_attention);
        // type comes from the arguments read in onCreate; other types get no swipe menu.
        if ("followedperson".equals(type)) {
            initMenu();
        }
        // The adapter is built around the items list itself, not a copy made here.
        adapter = new AttentionFansAdapter(getActivity(), type, items);
        listView.setAdapter(adapter);
    }

    /**
     * Puts the type into the arguments bundle that onCreate reads back.
     */
    public static AttentionPersonFragment newInstance(String type) {
        AttentionPersonFragment fragment = new AttentionPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    private void initListeners() {
        refreshLayout.setEnabled(true);
        refreshLayout.initLoadMore(listView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the single unfollow item. Every unfollow here goes to the server with
                // the entry's rid; there is no local-only path.
                switch (index) {
                    case 0:
                        // delete
                        final AttentionFansBean item = items.get(position);
                        ServiceApi.collectFavorite(getActivity(), item.getRid(), "follow", "person", "delete", new HttpClient.ResponseCallback() {
                            @Override
                            public void onFailure(int code, String data) {
                                // A failed request leaves the row in place and only shows the
                                // server's message.
                                showToast(data);
                            }

                            @Override
                            public void onSuccess(String data) {
                                showToast("取消关注成功");
                                // The row is removed only after the server succeeds, wherever it
                                // stands in the list by then.
                                int current = items.indexOf(item);
                                // A negative index means a refresh already replaced the list, so
                                // there is nothing to remove.
                                if (current >= 0) {
                                    removeItem(current);
                                }
                            }
                        });
                        break;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttentionFansBean bean = items.get(position);
                // Only status "1" entries open the agent shop; other taps are ignored.
                if ("1".equals(bean.getStatus()))
                    AppUtils2.openAgentShop(getActivity(), bean.getRid(), bean.getTpl(), bean.getRole());
            }
        });

    }

    /**
     * Expects a valid index into items. Emptying the list shows the same type-dependent text as
     * loadData.
     */
    public void removeItem(int position) {
        items.remove(position);
        if (items.size() == 0) {
            if ("followedperson".equals(type)) {
                showEmptyView("还没有在" + AppState.getDisplayName(getActivity()) + "关注用户，找个靠谱的人问问吧");
            } else {
                showEmptyView(AppState.getDisplayName(getActivity()) + "还没有用户关注我哦，去发个动态试试！");
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request; loadData reads it when building the query.
        page++;
        loadData();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are wired before the first load, because the load callbacks use
        // adapter and refreshLayout.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_child_house_attention, null, false);
        initViews(rootView);
        initListeners();
        loadData();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type stays null, so no menu is created and the "nobody follows you"
        // text is shown.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }
}
