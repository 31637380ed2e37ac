/*
 * Lists the houses in an agent's shop, paged, with drop-down filter menus above the list. Each
 * request sends the page number, an optional fixed trade type and the current filter suffix as one
 * "q" string. Changing a menu rebuilds the suffix in queryBuilder, resets to page 1 and reloads,
 * while scrolling to the end advances the page. When no trade type is fixed, a trade menu toggles
 * which sell or rent menus are visible and clears every other selection.
 */
package cn.com.dradafen.agent_shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.bean.ShopOptionBean;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.adapter.HouseListAdapter;
import cn.com.dradafen.options.menu.HouseTypeMenu;
import cn.com.dradafen.options.menu.PriceMenu;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.CustomEmptyView;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBar;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;
import com.ralsanex.library.views.dropDownMenu.MenuResultCallback;
import com.ralsanex.library.views.dropDownMenu.menus.SingleSelectMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纪人店铺首页房源列表
 */
public class ShopHouseListFragment extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * tradeType null or empty shows the trade menu and all filters; "i1" keeps only the sell menus
     * and "i2" only the rent menus. When set, it is also written into every query.
     */
    private String rid, tradeType;
    /**
     * Needed non-null: loadHouses reads its act and setupMenus reads its settings.
     */
    private ShopOptionBean.Shop_opt shopOpt;

    private DropDownMenuBar menuBar;
    private FrameLayout menuContainer;
    private RecyclerView recyclerView;

    private HouseListAdapter houseAdapter;
    private int page = 1, totalPage;
    /**
     * Holds the filter part of the query, starting with "-" once a menu has reported, and is
     * cleared and rebuilt on every menu change.
     */
    private StringBuilder queryBuilder = new StringBuilder();

    /**
     * Builds the "q" string from page, tradeType and queryBuilder, requests the shop's houses,
     * parses the "list" field into HouseBean and passes them to bindHouses.
     */
    private void loadHouses() {
        RequestParams houseParams = new RequestParams();
        houseParams.put("rid", rid);
        houseParams.put("act", shopOpt.getAct());
        // n后接页码，其后依次拼接交易类型和筛选条件
        String query = "n" + page + (TextUtils.isEmpty(tradeType) ? "" : "-" + tradeType);
        if (queryBuilder.length() != 0) {
            query += queryBuilder.toString();
        }
        // For example, page 2 with tradeType "i2" and an empty builder sends "n2-i2", and page 1
        // with no trade type and builder "-i1" sends "n1-i1".
        houseParams.put("q", query);
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_agent/myshop"),
                houseParams, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                showMessage(errorMsg);
                // As with onLoadMoreRequested's increment, only a page above 1 is rolled back; a
                // failed first load keeps page at 1.
                if (page > 1) {
                    page--;
                    if (houseAdapter != null) {
                        houseAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onSuccess(String response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    // A missing "total_page" reads as 0, which bindHouses treats as the last page.
                    totalPage = json.optInt("total_page");
                    String dataStr = json.optString("list");
                    // 将dataStr解析成对应的bean
                    List<HouseBean> houseBeans = JSON.parseArray(dataStr, HouseBean.class);
                    // 将dataBeans展示给用户
                    bindHouses(houseBeans);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }

    /**
     * The first response creates the adapter with an empty view and the load-more listener. Later
     * responses replace the items on page 1, which happens after every filter change, or append
     * them otherwise. The load-more state then follows page against totalPage.
     */
    private void bindHouses(List<HouseBean> houses) {
        if (houseAdapter == null) {
            houseAdapter = new HouseListAdapter(getContext(), houses, "");
            houseAdapter.setTopEnabled(false);
            houseAdapter.setEmptyView(CustomEmptyView.builder(getActivity())
                    .setImgRes(R.mipmap.icon_no_data).setContent("太忙了，还没来得及发房源，呜呜~~"));
            recyclerView.setAdapter(houseAdapter);
            houseAdapter.setOnLoadMoreListener(this, recyclerView);
        } else {
            if (page == 1) {
                houseAdapter.setNewData(houses);
                // After a filter change the list would otherwise keep the old scroll offset over
                // the new results.
                recyclerView.scrollToPosition(0);
            } else {
                houseAdapter.addData(houses);
            }
        }

        if (page < totalPage) {
            houseAdapter.loadMoreComplete();
        } else {
            houseAdapter.loadMoreEnd();
        }
    }

    /**
     * Without a trade type the list shows the trade menu and starts with only the sell menus
     * visible.
     */
    public static ShopHouseListFragment newInstance(String rid, ShopOptionBean.Shop_opt shopOpt) {
        return newInstanceWithTradeType(rid, shopOpt, null);
    }

    /**
     * The bundle keys "rid", "tradeType" and "opt" must match those read in onCreate.
     */
    public static ShopHouseListFragment newInstanceWithTradeType(String rid, ShopOptionBean.Shop_opt shopOpt,
                                                                 String tradeType) {
        ShopHouseListFragment fragment = new ShopHouseListFragment();
        Bundle args = new Bundle();
        args.putString("rid", rid);
        args.putString("tradeType", tradeType);
        args.putSerializable("opt", shopOpt);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setupMenus runs before the first load; the first request is sent with an empty filter
     * suffix.
     */
    private void initViews(View view) {
        menuBar = (DropDownMenuBar) view.findViewById(R.id.house_menu_bar);
        menuContainer = (FrameLayout) view.findViewById(R.id.house_menu_lay);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration decoration = new DividerDecoration(getActivity(), LinearLayout.VERTICAL);
        decoration.setDividerSize(AppUtils2.dp2px(getActivity(), 15));
        recyclerView.addItemDecoration(decoration);

        setupMenus();
        loadHouses();
    }

    /**
     * With no settings on shopOpt no menus are built, and the list still loads unfiltered.
     */
    private void setupMenus() {
        if (shopOpt.getSetting() != null) {
            ShopOptionBean.Setting setting = shopOpt.getSetting();

            List<DropDownMenuFragment> menus = new ArrayList<>();

            // 交易类型
            if (TextUtils.isEmpty(tradeType)) {
                // Built only when no trade type is fixed; its key "租售" is what the result callback
                // checks to detect a switch.
                SingleSelectMenu tradeMenu = new SingleSelectMenu("二手房", "租售", setting.getTradetype());
                menus.add(tradeMenu);
            }

            // 出售
            final SingleSelectMenu sellCommunityMenu = new SingleSelectMenu("小区", "出售小区", setting.getSale_community());
            final PriceMenu sellPriceMenu = new PriceMenu(setting.getSell_price(), "总价", "万");
            // The sell menus join when no trade type is fixed or it is "i1"; the rent menus below
            // follow the same rule with "i2".
            if (TextUtils.isEmpty(tradeType) || "i1".equals(tradeType)) {
                menus.add(sellCommunityMenu);
                menus.add(sellPriceMenu);
            }

            // 出租
            final SingleSelectMenu rentCommunityMenu = new SingleSelectMenu("小区", "出租小区", setting.getRent_community());
            final PriceMenu rentPriceMenu = new PriceMenu(setting.getRent_price(), "租金", "元");
            if (TextUtils.isEmpty(tradeType) || "i2".equals(tradeType)) {
                menus.add(rentCommunityMenu);
                menus.add(rentPriceMenu);
            }

            // 户型
            final HouseTypeMenu roomMenu = new HouseTypeMenu(setting.getRoom(), "户型", "houseType", false, 2);
            // The layout menu is added in every case.
            menus.add(roomMenu);

            menuBar.setDropDownMenu(menus, menuContainer);

            // 未指定交易类型时 先隐藏出租相关Tab
            if (TextUtils.isEmpty(tradeType)) {
                // With no trade type the order is trade (0), sell community (1), sell price (2),
                // rent community (3), rent price (4), room (5), so hiding tabs 3 and 4 hides the
                // rent menus.
                menuBar.setTabVisible(3, View.GONE);
                menuBar.setTabVisible(4, View.GONE);
            }

            menuBar.setOnMenusChangedListener(new MenuResultCallback() {
                @Override
                public void onMenuResult(List<MenuResult> menus, MenuResult item, String queryStr) {
                    // 切换租售时 切换对应菜单的显示并重置菜单
                    if (item.getItems() != null && item.getItems().size() > 0) {
                        MenuItem subItem = item.getItems().get(0);
                        if ("租售".equals(subItem.getKey())) {
                            sellCommunityMenu.setTabVisible("i1".equals(subItem.getValue()) ? View.VISIBLE : View.GONE);
                            sellPriceMenu.setTabVisible("i1".equals(subItem.getValue()) ? View.VISIBLE : View.GONE);
                            rentCommunityMenu.setTabVisible("i2".equals(subItem.getValue()) ? View.VISIBLE : View.GONE);
                            rentPriceMenu.setTabVisible("i2".equals(subItem.getValue()) ? View.VISIBLE : View.GONE);
                            sellCommunityMenu.clearSelection();
                            sellPriceMenu.clearSelection();
                            rentCommunityMenu.clearSelection();
                            rentPriceMenu.clearSelection();
                            roomMenu.clearSelection();
                            // queryStr was joined before the reset: only the trade type is left
                            queryStr = subItem.getValue();
                        }
                    }
                    // Each menu change replaces the whole suffix and goes back to page 1, so
                    // bindHouses replaces the list rather than appending.
                    queryBuilder.setLength(0);
                    queryBuilder.append("-").append(queryStr);
                    page = 1;
                    loadHouses();
                }
            });
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_house_list, null);
        initViews(view);
        return view;
    }

    /**
     * Reads back the arguments written by newInstanceWithTradeType; tradeType stays null when
     * newInstance was used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rid = getArguments().getString("rid");
            tradeType = getArguments().getString("tradeType");
            shopOpt = (ShopOptionBean.Shop_opt) getArguments().getSerializable("opt");
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page is advanced before the request and is rolled back if it fails.
        page++;
        loadHouses();
    }

}
