/*
 * Shows one category of the user's favorited houses as a paged, pull-to-refresh list with a swipe
 * action to remove a favorite. The type, from and targetId values travel through the arguments
 * bundle and are read in onCreate. createContentView then builds the views and listeners and makes
 * the first request. onRefresh sets page to 1 and onLoadMore raises it, and both go through
 * loadData, whose callback either replaces or extends the shared houses list before telling the
 * adapter to redraw. Tapping a row either hands the house back to the calling activity in chat
 * mode or opens its detail screen.
 */
package cn.com.dradafen.attention;

import android.app.Activity;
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
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.mine.adapter.AttentionHouseAdapter;
import cn.com.dradafen.mine.bean.AttentionHouseBean;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注房源
 */
public class AttentionHouseFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {
    private View rootView;
    private RefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    /**
     * Favorite category sent as the type parameter on the list request and on the delete call, and
     * also given to the adapter, so one instance shows a single category.
     */
    private String type;// 收藏的类型
    /**
     * One-based page index: onRefresh sets it to 1, onLoadMore raises it before the request, and a
     * failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Also the test for whether more pages exist: a reply with fewer rows than this turns load
     * more off.
     */
    private int pageSize = 10;
    private AttentionHouseAdapter adapter;
    /**
     * Rows shown by the adapter; it is changed in place and notifyDataSetChanged follows each
     * change.
     */
    private List<AttentionHouseBean> houses = new ArrayList<>();
    /**
     * When this equals "chat", a row tap returns the house to the calling activity instead of
     * opening its detail screen.
     */
    private String from;
    /**
     * Only used in chat mode, where it is passed back in the result intent.
     */
    private String targetId;

    /**
     * The creator adds exactly one menu item, which is why the click listener only handles index
     * 0; it must run after listView has been looked up.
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
    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        // Page and size are packed into one query value, e.g. page 2 with size 10 gives "n2-m10".
        params.put("q", "n" + page + "-m" + pageSize);
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_ufavorite/index"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                // Rolls back a failed later page so the next load more asks for it again, e.g. a
                // failed page 3 leaves page at 2; page 1 is never lowered below 1.
                if (page > 1) {
                    page--;
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onSuccess(String result) {
                List<AttentionHouseBean> list = JSON.parseArray(result, AttentionHouseBean.class);
                // A first-page reply replaces the list, while a later page is appended after the
                // rows already shown.
                if (page == 1) {
                    houses.clear();
                }
                if (list != null && list.size() != 0) {
                    houses.addAll(list);
                }
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                // Load more stays on only after a full page, e.g. 10 rows keeps it on, while 7
                // rows or an unparsable reply turns it off.
                refreshLayout.setLoadMoreEnable(list == null || list.size() < pageSize ? false : true);
                refreshLayout.setLoading(false);
                // The empty view depends on all rows collected so far, so an empty later page does
                // not blank a filled list.
                if (houses.size() > 0) {
                    hideEmptyView();
                } else {
                    showEmptyView("还没有在" + AppState.getCityName(getActivity()) + "收藏房源，去逛逛吧");
                }
            }
        }, false);
    }

    private void initViews(View rootView) {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.attention_refresh);
        listView = (SwipeMenuListView) rootView.findViewById(R.id.lv_attention);
        initMenu();
        adapter = new AttentionHouseAdapter(getActivity(), type, houses);
        listView.setAdapter(adapter);
    }

    /**
     * Keeps the three values in the arguments bundle, which the fragment manager restores on
     * recreation, and onCreate reads them back.
     */
    public static AttentionHouseFragment newInstance(String type, String from, String targetId) {
        AttentionHouseFragment fragment = new AttentionHouseFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("from", from);
        args.putString("targetId", targetId);
        fragment.setArguments(args);
        return fragment;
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
                        // The bean is captured rather than the position because the list can
                        // change, through refresh or other deletions, before the server replies.
                        final AttentionHouseBean house = houses.get(position);
                        ServiceApi.collectFavorite(getActivity(), house.getId(), "base", type, "delete", new HttpClient.ResponseCallback() {
                            @Override
                            public void onFailure(int code, String msg) {
                                showToast(msg);
                            }

                            @Override
                            public void onSuccess(String result) {
                                showToast("取消收藏成功");
                                // Finds the row again when the reply arrives; if it is gone, for
                                // example after a refresh replaced the list, nothing is removed.
                                int current = houses.indexOf(house);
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
                // Chat mode puts the tapped bean, targetId and type into the result and closes the
                // activity; the cast needs the bean to be Serializable.
                if ("chat".equals(from)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("collectionHouseBean", (Serializable) houses.get(position));
                    intent.putExtras(bundle);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("type", type);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // Outside chat mode the house id goes to the detail screen under the key
                    // "houseid".
                    Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
                    intent.putExtra("houseid", houses.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; onFailure lowers it again if this page does not
        // arrive.
        page++;
        loadData();
    }

    /**
     * Expects a valid index into houses; removing the last row shows the empty message before the
     * redraw.
     */
    public void removeItem(int position) {
        houses.remove(position);
        if (houses.size() == 0){
            showEmptyView("还没有在" + AppState.getCityName(getActivity()) + "收藏房源，去逛逛吧");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null, so taps open the detail screen and the
        // request goes out with a null type.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            from = getArguments().getString("from");
            targetId = getArguments().getString("targetId");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_child_house_attention, null, false);
        initViews(rootView);
        initListeners();
        // The first request runs as soon as the views exist, starting from page 1.
        loadData();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Refresh starts again from page 1, so the success handler clears the old rows before
        // adding the new ones.
        page = 1;
        loadData();
    }
}
