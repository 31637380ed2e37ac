/*
 * Shows a paged list of deal records for one resource, with a row of sort tabs built from the shop
 * option's order-by settings. initView builds the tabs and fires the first request. Each tab tap
 * and each load-more from the adapter goes through loadDeals, which posts to the myshop endpoint
 * and hands the parsed result to showDeals. pageNumber and sortKey are shared by these calls: a
 * refresh resets the page to 1 and stores the new key, while load-more keeps the stored key and
 * only moves the page.
 */
package cn.com.dradafen.agent_shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.adapter.DealAdapter;
import cn.com.dradafen.agent_shop.bean.ShopOptionBean;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.bean.DealRecordBean;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.CustomEmptyView;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.utils.AppUtils2;

/**
 * 成交记录 fragment
 */
public class DealListFragment extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private String resourceId;

    private ShopOptionBean.Shop_opt shopOption;

    private LinearLayout menuLayout;
    /**
     * Arrow of the tab whose sort is active; null when no tab, or the 默认 tab, is active.
     */
    private ImageView selectedArrow;

    private RecyclerView recyclerView;
    private DealAdapter adapter;
    /**
     * 1-based page of the last request; load-more increments it before requesting and a failed
     * load-more rolls it back.
     */
    private int pageNumber = 1;
    /**
     * Sort suffix reused by every load-more page; only a refresh replaces it, and an empty value
     * means no suffix.
     */
    private String sortKey; // 排序 key


    /**
     * Packs the arguments under the keys rid and opt, which onCreate reads back; kept in the
     * arguments Bundle, they survive fragment recreation.
     */
    public static DealListFragment newInstance(String resourceId, ShopOptionBean.Shop_opt shopOption) {
        DealListFragment fragment = new DealListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rid", resourceId);
        bundle.putSerializable("opt", shopOption);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_list, null);
        // initView reads shopOption, which onCreate fills from the arguments before the view is
        // created.
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resourceId = getArguments().getString("rid");
            shopOption = (ShopOptionBean.Shop_opt) getArguments().getSerializable("opt");
        }
    }

    private void initView(View view) {
        menuLayout = view.findViewById(R.id.linear_deal_menu);

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration decoration = new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        decoration.setDividerSize(AppUtils2.dp2px(getActivity(), 15));
        recyclerView.addItemDecoration(decoration);


        buildMenu();
        // Initial load is a refresh with no sort key, so the query is just n1.
        loadDeals("", true);
    }

    /**
     * 创建排序导航
     */
    private void buildMenu() {
        // With no settings or no order-by list no tabs are built; shopOption itself must be
        // non-null here.
        if (shopOption.getSetting() != null) {
            if (shopOption.getSetting().getOrderby() != null) {
                // Clears earlier tabs so a rebuild does not duplicate them.
                menuLayout.removeAllViews();

                for (final ShopOptionBean.Orderby orderby : shopOption.getSetting().getOrderby()) {
                    View item = View.inflate(getActivity(), R.layout.item_deal_menu, null);
                    // Zero width with weight 1 gives each tab an equal share of the row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1;
                    item.setLayoutParams(layoutParams);

                    TextView textView = item.findViewById(R.id.tv_menu_name);
                    final ImageView arrow = item.findViewById(R.id.iv_menu_arrow);
                    textView.setText(orderby.getName());
                    // The 默认 tab has no direction, so its arrow is hidden.
                    arrow.setVisibility("默认".equals(orderby.getName()) ? View.GONE : View.VISIBLE);

                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String key = "";
                            // Tapping a different tab resets the previously active arrow to its
                            // neutral icon, so at most one arrow shows a direction.
                            if (selectedArrow != null && selectedArrow != arrow) {
                                selectedArrow.setImageResource(R.mipmap.expand_sort);
                                selectedArrow = null;
                            }
                            if (!"默认".equals(orderby.getName())) {
                                // Direction cycles per tab: the first tap sorts down; a tap while
                                // the tab is active and down switches to up; the next tap, with
                                // the tag now up, goes back to down.
                                if (selectedArrow == arrow && "down".equals(arrow.getTag())) {
                                    arrow.setImageResource(R.mipmap.expand_sort_up);
                                    arrow.setTag("up");
                                    key = orderby.getUp();
                                } else {
                                    arrow.setImageResource(R.mipmap.expand_sort_down);
                                    arrow.setTag("down");
                                    key = orderby.getDown();
                                }
                                selectedArrow = arrow;
                            }
                            // The 默认 tab leaves key empty, which clears the sort; every tap is a
                            // refresh back to page 1.
                            loadDeals(key, true);
                        }
                    });
                    menuLayout.addView(item);
                }
            }
        }
    }

    /**
     * 获取成交列表
     *
     * @param key       排序字段
     * @param isRefresh 是否刷新
     */
    private void loadDeals(String key, final boolean isRefresh) {
        // Load-more passes an empty key with isRefresh false, so the stored sortKey and the
        // current page are kept.
        if (isRefresh) {
            sortKey = key;
            pageNumber = 1;
        }
        RequestParams params = new RequestParams();
        params.put("rid", resourceId);
        params.put("act", shopOption.getAct());
        // Encodes page and optional sort: page 2 with sortKey k gives n2-k; with no key it gives
        // n2.
        params.put("q", TextUtils.isEmpty(sortKey) ? "n" + pageNumber : "n" + pageNumber + "-" + sortKey);
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_agent/myshop"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                // Only a load-more failure undoes the increment from onLoadMoreRequested and lets
                // the adapter offer a retry.
                if (!isRefresh) {
                    pageNumber--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String s) {
                DealRecordBean bean = JSON.parseObject(s, DealRecordBean.class);
                showDeals(bean);
            }
        }, false);
    }

    private void showDeals(DealRecordBean bean) {
        // The first successful response creates the adapter with its empty view and load-more
        // hook; later responses reuse it.
        if (adapter == null) {
            adapter = new DealAdapter(bean.getList());
            View view = CustomEmptyView.builder(getActivity()).setImgRes(R.mipmap.icon_no_data).setContent("暂无成交房源");
            adapter.setEmptyView(view);
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this, recyclerView);
        } else {
            // Page 1 means a refresh: replace the list and jump to the top; other pages append.
            if (pageNumber == 1) {
                adapter.setNewData(bean.getList());
                recyclerView.scrollToPosition(0);
            } else {
                adapter.addData(bean.getList());
            }
        }
        // More pages remain while the current page is below total_page: with a total of 3, pages 1
        // and 2 call loadMoreComplete and page 3 calls loadMoreEnd, which stops further requests.
        if (pageNumber < Integer.parseInt(bean.getTotal_page())) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        pageNumber++;
        // An empty key with isRefresh false keeps the active sort for the next page.
        loadDeals("", false);
    }
}
