/*
 * Shows a paged list of follow entries for the type passed to newInstance, loaded from
 * "appnew_ufavorite/index". createContentView finds the views, attaches the listeners and then
 * loads the first page. Pull-to-refresh goes back to page 1, and load-more moves to the next page.
 * Both paths go through loadData, which fills the items list that the adapter also holds. For the
 * "followedagent" type only, each row gets a swipe menu whose single item unfollows that entry.
 * Tapping a row opens the agent shop when the entry's status is "1".
 */
package cn.com.dradafen.attention;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.mine.adapter.AttentionAgentAdapter;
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
 * 关注的人，关注经纪人分页
 */

public class AttentionAgentFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {

    private String type;//关注中经纪人类型 followedagent
    private View rootView;
    private AttentionAgentAdapter adapter;
    private RefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    /**
     * One-based page counter. onRefresh resets it to 1, onLoadMore raises it before loading, and a
     * failed load lowers it again.
     */
    private int page = 1;
    /**
     * Sent in each query, and also decides paging: a reply shorter than this turns load-more off.
     */
    private int pageSize = 10;

    /**
     * The same list object is handed to the adapter, so it is only changed in place and then
     * followed by notifyDataSetChanged.
     */
    private List<AttentionFansBean> items = new ArrayList<>();

    /**
     * Gives every swiped row one red "取消关注" item, 120dp wide. It is installed only for
     * followedagent, so other types have no menu item to click.
     */
    private void initMenu() {
        listView.setMenuCreator(new MenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                int i = menu.getPosition();
                AttentionFansBean bean = items.get(i);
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
     * Requests the page currently held in page. Success replaces the rows (page 1) or appends
     * them, and both success and failure stop the refresh and loading indicators.
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        // Encodes page and size in one value: page 3 with size 10 gives "n3-m10".
        params.put("q", "n" + page + "-m" + pageSize);
        HttpClient httpClient = new HttpClient(getActivity());
        httpClient.fetch(ApiPaths.prefixWithBaseUrl("appnew_ufavorite/index"), params, new HttpClient.ResponseCallback() {

            @Override
            public void onFailure(int code, String data) {
                showToast(data);
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onSuccess(String data) {
                List<AttentionFansBean> userBeans = JSON.parseArray(data, AttentionFansBean.class);
                // Page 1 means a refresh, so the old rows are dropped before the new ones are
                // added. Later pages append.
                if (page == 1) {
                    items.clear();
                }
                if (userBeans != null && userBeans.size() != 0) {
                    items.addAll(userBeans);
                }
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                // Load-more stays on only after a full page. With size 10, a reply of 10 rows
                // keeps it on, while 7 rows or a failed parse (null) turn it off.
                refreshLayout.setLoadMoreEnable(userBeans == null || userBeans.size() < pageSize ? false : true);
                refreshLayout.setLoading(false);
                // The empty text depends on type: followedagent gets the "you follow nobody"
                // message, and any other type gets the "nobody follows you" message.
                if (items.size() > 0) {
                    hideEmptyView();
                } else if ("followedagent".equals(type)) {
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
        // type was read from the arguments in onCreate, so it must already be set here.
        if ("followedagent".equals(type)) {
            initMenu();
        }
        // The adapter receives the items list itself, so later in-place changes show up after a
        // notify.
        adapter = new AttentionAgentAdapter(getActivity(), type, items);
        listView.setAdapter(adapter);

    }

    /**
     * The type goes into the arguments bundle, which onCreate reads back, including when the
     * fragment is recreated.
     */
    public static AttentionAgentFragment newInstance(String type) {
        AttentionAgentFragment attentionAgentFragment = new AttentionAgentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        attentionAgentFragment.setArguments(bundle);
        return attentionAgentFragment;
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
                // Index 0 is the only menu item, the unfollow. An entry with an empty rid is
                // removed locally with a success toast and no request. Otherwise the server is
                // asked to delete the follow for the entry's puid.
                switch (index) {
                    case 0:
                        // delete
                        if (TextUtils.isEmpty(items.get(position).getRid())) {
                            showToast("取消关注成功");
                            removeItem(position);
                        } else {
                            final AttentionFansBean item = items.get(position);
                            ServiceApi.collectFavorite(getActivity(), item.getPuid(), "follow", "person", "delete", new HttpClient.ResponseCallback() {
                                @Override
                                public void onFailure(int code, String data) {
                                    // On failure the row stays and only the server's message is
                                    // shown.
                                    showToast(data);
                                }

                                @Override
                                public void onSuccess(String data) {
                                    showToast("取消关注成功");
                                    // The position is looked up again because a refresh or another
                                    // removal may have shifted or replaced items while the request
                                    // ran. If the entry is gone, nothing is removed.
                                    int current = items.indexOf(item);
                                    if (current >= 0) {
                                        removeItem(current);
                                    }
                                }
                            });
                        }
                        break;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttentionFansBean bean = items.get(position);
                // Only entries whose status is "1" open the agent shop; taps on other rows do
                // nothing.
                if ("1".equals(bean.getStatus()))
                    AppUtils2.openAgentShop(getActivity(), bean.getRid(), bean.getTpl(), bean.getRole());
            }
        });

    }

    /**
     * position must be a valid index into items. When the last row goes, the same type-dependent
     * empty text as in loadData is shown.
     */
    public void removeItem(int position) {
        items.remove(position);
        if (items.size() == 0) {
            if ("followedagent".equals(type)) {
                showEmptyView("还没有在" + AppState.getDisplayName(getActivity()) + "关注用户，找个靠谱的人问问吧");
            } else {
                showEmptyView(AppState.getDisplayName(getActivity()) + "还没有用户关注我哦，去发个动态试试！");
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; onFailure lowers it again if the load fails.
        page++;
        loadData();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are set up before the first loadData because its callbacks use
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
        // Without arguments, type stays null and matches neither type string, so there is no swipe
        // menu and the "nobody follows you" text is used.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }
}
