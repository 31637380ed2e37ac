/*
 * Shows newly listed houses from appnew_user/getnewhouse, page by page, with a swipe menu on each
 * row to add or remove that house from the user's favourites. loadHouses fetches currentPage and
 * either replaces houseList (page 1) or appends to it. That list feeds the adapter and is indexed
 * by row clicks and menu actions. onRefresh resets to page 1, while onLoadMore advances the page
 * first and steps it back if the request fails. collectHouse posts the favourite change, updates
 * the row's collection flag and button label on success, and posts a CollectionChangedEvent on
 * EventBus.
 */
package cn.com.dradafen.house.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.adapter.NewHouseAdapter;
import cn.com.dradafen.house.bean.GetNewHouseBean;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.event.CollectionChangedEvent;
import cn.com.dradafen.views.RefreshLayout;
import cn.com.dradafen.views.swipelistview.SwipeMenu;
import cn.com.dradafen.views.swipelistview.MenuCreator;
import cn.com.dradafen.views.swipelistview.SwipeMenuItem;
import cn.com.dradafen.views.swipelistview.SwipeMenuListView;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 小区新上房源列表
 */
public class NewUpHouseActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {

    private SwipeMenuListView listView;// 列表
    private int currentPage = 1;// 当前页
    private NewHouseAdapter houseAdapter;
    /**
     * Last parsed page; its total decides whether load-more stays enabled.
     */
    private GetNewHouseBean houseBean;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private RefreshLayout refreshLayout;
    /**
     * Holds every page loaded so far; the adapter, row clicks and menu actions all index this one
     * list.
     */
    private List<HouseBean> houseList = new ArrayList<>();
    /**
     * Set again before each favourite request from the tapped house's flag, so the starting value
     * matters only as a default.
     */
    private String collectType = "eadd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_new_up_house, null));
        setTitleText("小区新上房源");
        AnalyticsUtils.onEvent(this, "Message_xqxsfy_tap");

        refreshLayout = (RefreshLayout) findViewById(R.id.refrash);
        listView = (SwipeMenuListView) findViewById(R.id.s_listview);
        emptyLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        // Load-more is attached to the list here and switched on later by the total check in
        // loadHouses; the refresh layout itself starts disabled.
        refreshLayout.initLoadMore(listView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnabled(false);
        // The first load shows the progress dialog; load-more passes false and shows none.
        loadHouses(true);
    }

    // 加载列表

    private void loadHouses(final boolean showLoading) {
        RequestParams params = new RequestParams();
        // mobile is sent only when the user has one; token and city code are always sent.
        if (!TextUtils.isEmpty(UserManager.getUserInfo(MyApplication.instance).getMobile()))
            params.put("mobile", UserManager.getUserInfo(MyApplication.instance).getMobile());
        params.put("token", UserManager.getUserInfo(MyApplication.instance).getToken());
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("currentpage", currentPage);
        new HttpClient(this).get(ApiUrls.getUrl("appnew_user/getnewhouse"), params, new HttpClient.HttpCallback() {

            @Override
            public void onStart() {
                if (showLoading)
                    NewUpHouseActivity.this.showProgressDialog();
            }

            @Override
            public void onFinish() {
                if (showLoading)
                    NewUpHouseActivity.this.dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    houseBean = JSON.parseObject(result, GetNewHouseBean.class);
                    if (houseBean != null) {
                        // Page 1 replaces the list, as on refresh, while later pages append to it.
                        if (currentPage == 1)
                            houseList.clear();
                        houseList.addAll(houseBean.getList());
                        // The adapter is created once; later pages hand it the same list object
                        // again.
                        if (houseAdapter == null) {
                            houseAdapter = new NewHouseAdapter(NewUpHouseActivity.this, houseList);
                            listView.setAdapter(houseAdapter);
                        } else {
                            houseAdapter.setList(houseList);
                        }

                        if (houseList.size() == 0 || houseList == null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        // The menu creator and both listeners are set again after every page. Each
                        // reads houseList at tap time, so rows from all pages are covered.
                        setupSwipeMenu();
                        // Load-more stays on while fewer rows are loaded than the server's total:
                        // 20 of 45 keeps it on, 45 of 45 turns it off. A blank total leaves the
                        // earlier setting, and a non-numeric total throws into the catch below.
                        if (!TextUtils.isEmpty(houseBean.getTotal()))
                            refreshLayout.setLoadMoreEnable(
                                    houseList != null && houseList.size() < Integer.parseInt(houseBean.getTotal()));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                AnalyticsUtils.onEvent(NewUpHouseActivity.this, "Message_xqxsfy_list_tap");
                                Intent intent = new Intent(NewUpHouseActivity.this, NewHouseDetailActivity.class);
                                intent.putExtra("houseBean", (Serializable) houseList.get(position));
                                startActivity(intent);
                            }
                        });

                        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                                // The tapped item's title view is passed to collectHouse so its
                                // label can change once the server succeeds.
                                TextView view = menu.getMenuItem(index).getTitleView();
                                // Only index 0 is handled, matching the single item setupSwipeMenu
                                // adds.
                                switch (index) {
                                    case 0:
                                        // 收藏/取消收藏
                                        if (houseList.get(position) != null) {
                                            // Whether this adds or removes the favourite is
                                            // decided from the house's saved collection flag.
                                            // collectHouse updates that flag after the server
                                            // succeeds, so 1 means remove.
                                            if (houseList.get(position).getIscollection() != 1)
                                                collectType = "eadd";
                                            else
                                                collectType = "edel";
                                            collectHouse(collectType, houseList.get(position), position, view);
                                        }
                                        break;
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or handling error counts as a failed page; for load-more the page
                    // number is stepped back so the next load-more retries the same page.
                    if (!showLoading)
                        currentPage -= 1;
                    showToast("数据错误");
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                // On a first load or refresh the dialog is dismissed here as well as in onFinish;
                // on load-more the page number is rolled back instead.
                if (showLoading)
                    NewUpHouseActivity.this.dismissProgressDialog();
                else
                    currentPage -= 1;
                NewUpHouseActivity.this.showToast(message);
            }
        });
    }

    /**
     * 设置具体菜单
     */
    private void setupSwipeMenu() {
        MenuCreator creator = new MenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The only menu item, 90dp wide converted to pixels, always starts with the
                // add-favourite label whatever the row's flag.
                SwipeMenuItem openItem = new SwipeMenuItem(NewUpHouseActivity.this);
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                openItem.setWidth(AppUtils2.dp2px(NewUpHouseActivity.this, 90));
                openItem.setTitle("收藏");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        listView.setMenuCreator(creator);
    }


    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so loadHouses clears the list before adding.
        currentPage = 1;
        loadHouses(true);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; the failure and error paths step it back.
        currentPage += 1;
        loadHouses(false);
    }

    /**
     * 收藏/取消收藏
     *
     * @param type 收藏类型
     */
    private void collectHouse(final String type, final HouseBean houseBean, final int position, final TextView collectTextView) {
        RequestParams params = new RequestParams();
        params.put("token", UserManager.getUserInfo(MyApplication.instance).getToken());
        params.put("site", AppState.getCityCode(MyApplication.instance));
        // hid is the house id; kind is always 0, mid is the device id, and the city code goes out
        // as both site and citycode.
        params.put("hid", houseBean.getId());
        params.put("kind", "0");
        params.put("type", type);
        params.put("mid", AppUtils2.getDeviceId(this));
        params.put("citycode", AppState.getCityCode(MyApplication.instance));

        new HttpClient(this).post(ApiUrls.getUrl("appnew_user/collection"), params, new HttpClient.HttpCallback() {

            @Override
            public void onStart() {
                NewUpHouseActivity.this.showProgressDialog();
            }

            @Override
            public void onFinish() {
                NewUpHouseActivity.this.dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                // 收藏成功
                if ("eadd".equals(type) || "zadd".equals(type)) {
                    showToast("收藏成功");
                    houseList.get(position).setIscollection(1);
                    // The label and the collection flag change only after the server succeeds,
                    // and the flag decides the next tap's action. The newline splits the longer
                    // label onto two lines in the 90dp button.
                    collectTextView.setText("取消\n收藏");
                } else {
                    showToast("取消收藏成功");
                    houseList.get(position).setIscollection(0);
                    collectTextView.setText("收藏");
                }
                // Posted after both adds and removals so subscribers elsewhere can react to the
                // change.
                EventBus.getDefault().post(new CollectionChangedEvent());
            }

            @Override
            public void onFailure(int resultCode, String message) {
                // On failure the flag and label stay unchanged, so the next tap repeats the same
                // action.
                NewUpHouseActivity.this.showToast(message);
            }
        });
    }
}
