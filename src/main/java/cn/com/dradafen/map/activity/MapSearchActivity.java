/*
 * Drives a two-page map search screen: page 0 shows agents on a map with a draggable bottom sheet
 * listing them, and page 1 shows a house map fragment. Events from the agent map fragment update
 * the sheet's address header, background image, zoom buttons and agent list: a picked location, a
 * finished map move, or a fresh search result. The sheet's scroll listener asks loadAgents for
 * further pages, and handleAgentData merges each reply into the shared agents list. setMapType
 * keeps the sell/rent mode in step across the radio group, the deal menu and both fragments.
 * Results from the search screen and the district popup move the map and re-run the search, while
 * background swaps that arrive during a touch on the sheet are replayed after the finger lifts.
 */
package cn.com.dradafen.map.activity;

import androidx.fragment.app.FragmentPagerAdapter;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.map.MapDataEnum;
import cn.com.dradafen.map.MapType;
import cn.com.dradafen.map.adapter.AgentCallAdapter;
import cn.com.dradafen.map.adapter.DistrictBusinessAdapter;
import cn.com.dradafen.map.bean.AgentDetailBean;
import cn.com.dradafen.map.bean.DistrictBusinessBean;
import cn.com.dradafen.map.bean.MapSearchBean;
import cn.com.dradafen.map.behavior.BottomSheetBehaviorGoogleMapsLike;
import cn.com.dradafen.map.behavior.MergedAppBarLayoutBehavior;
import cn.com.dradafen.map.fragment.MapSearchFragment;
import cn.com.dradafen.map.fragment.MapSearchHouseFragment;
import cn.com.dradafen.search.activity.SearchActivity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.MarkerIconLoader;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.SearchParams;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.ClearEditText;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralsanex.library.utils.DensityUtils;
import com.ralsanex.library.utils.ImageLoader;
import com.ralsanex.library.utils.StringUtils;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBar;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;
import com.ralsanex.library.views.dropDownMenu.MenuResultCallback;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;
import com.ralsanex.library.views.dropDownMenu.menus.SingleSelectMenu;
import com.ralsanex.library.views.dropDownMenu.menus.SortMenuFragment;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class MapSearchActivity extends TitleActivity {
    @BindView(R.id.cooLay)
    CoordinatorLayout cooLay;
    @BindView(R.id.map_button_lay)
    RelativeLayout buttonLay;
    @BindView(R.id.map_sell_rb)
    RadioButton sellRb;
    @BindView(R.id.map_rent_rb)
    RadioButton rentRb;
    @BindView(R.id.menu_bar)
    DropDownMenuBar menuBar;
    @BindView(R.id.bottom_sheet)
    NestedScrollView bottomSheet;
    @BindView(R.id.top_view)
    View top_view;
    @BindView(R.id.lay_head)
    LinearLayout lay_head;
    @BindView(R.id.map_search_vp)
    ViewPager mapSearchVp;
    @BindView(R.id.map_search_tl)
    TabLayout mapSearchTl;
    @BindView(R.id.merged_bar_lay)
    AppBarLayout mergedAppBarLayout;
    @BindView(R.id.point_header)
    ImageView pointHeader;
    @BindView(R.id.point_footer)
    ImageView pointFooter;
    @BindView(R.id.rv_agent)
    RecyclerView rvAgent;
    @BindView(R.id.agent_empty)
    RelativeLayout agentEmpty;
    @BindView(R.id.tv_address)
    TextView addressTv;
    @BindView(R.id.tv_address_detail)
    TextView addressDetailTv;
    @BindView(R.id.tv_address_desc)
    TextView addressDescTv;
    @BindView(R.id.map_search_et)
    ClearEditText searchEt;
    @BindView(R.id.map_zoom_in_iv)
    ImageView mapZoomInIv;
    @BindView(R.id.map_zoom_out_iv)
    ImageView mapZoomOutIv;
    @BindView(R.id.menu_lay)
    FrameLayout menu_lay;
    @BindView(R.id.map_search_back_iv)
    ImageView backIv;
    @BindView(R.id.head_search_lay)
    RelativeLayout headSearchLay;
    @BindView(R.id.map_rg_tab)
    RadioGroup map_rg_tab;
    @BindView(R.id.menu_bar_lay)
    LinearLayout menuBarLay;
    @BindView(R.id.ns_empty_view)
    View nsEmptyView;
    @BindView(R.id.load_more_view)
    View loadMoreView;
    @BindView(R.id.map_search_bg_iv)
    ImageView iv_search_bg;
    /**
     * One-based page number sent as "currentpage". It is reset to 1 by a new search result or sort
     * key, raised by the sheet's scroll listener, and rolled back on a failed request so the same
     * page is asked for again.
     */
    private int pageIndex = 1;
    /**
     * True from the moment loadAgents sends a request until its success or failure callback runs;
     * the scroll listener will not ask for another page while it is set.
     */
    private boolean loadingPage;
    /**
     * The one district bubble overlay on the map, if any; addBubbleMarker removes it before adding
     * its replacement.
     */
    private Marker bubbleMarker;
    /**
     * Lazily measured height cache read through getAppBarHeight; 0 means not measured yet, so a
     * read before layout leaves it 0 and measures again on the next call.
     */
    private int appBarHeight;
    /**
     * Server total from the last reply; more pages exist while agents.size() is below it.
     */
    private int totalCount;
    private PopupWindow districtPopup;
    private int panoramaWidth;
    private int panoramaHeight;
    /**
     * Id of the most recently tapped district; bubble icons that finish loading for any other id
     * are dropped.
     */
    private String selectedDistrictId;
    private GeoCoder geoCoder = null;
    private int menuBarHeight;
    private int topOffset;
    private MergedAppBarLayoutBehavior appBarBehavior;
    /**
     * Sort key from the drop-down menus, empty when no sort is chosen; loadAgents decodes it into
     * the query.
     */
    private String sortOrder = "";
    private HttpClient apiClient;
    private AgentCallAdapter agentAdapter;
    private SingleSelectMenu dealMenu;
    /**
     * Background-image swaps deferred while the sheet is touched, keyed by the millisecond they
     * were queued.
     */
    private HashMap<Long, Runnable> pendingActions = new HashMap<>();
    /**
     * True between a touch on the sheet and its ACTION_UP or ACTION_CANCEL.
     */
    private boolean touching;
    /**
     * Height last given to the spacer view under the agent list; 0 before the first resize.
     */
    private int emptyViewHeight;
    private List<AgentDetailBean> agents;
    /**
     * Target of the last finished map move; null until the map first settles, and loadAgents does
     * nothing while it is null.
     */
    private LatLng mapCenter;
    private MapType mapType = MapType.SELL;
    private MapSearchFragment agentFragment;
    private MapSearchHouseFragment houseFragment;
    private BottomSheetBehaviorGoogleMapsLike sheetBehavior;
    private MapSearchBean.HomeBean homeInfo;


    /**
     * Binding must come before initView, which reads bound views, and initView must come before
     * bindListeners, which registers on the sheetBehavior that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_map_search);
        ButterKnife.bind(this);
        initView();
        bindListeners();
    }

    /**
     * Builds three drop-down menus: a single-select deal menu whose first option is sell and
     * second is rent, and two sort menus. dealMenu is kept so setMapType can move its selection to
     * match the radio buttons.
     */
    private void initMenu() {
        List<DropDownMenuFragment> dropDownMenuFragments = new ArrayList<>();
        List<SimpleMenuItem> options = new ArrayList<>();
        options.add(new SimpleMenuItem("买卖专家", "sell"));
        options.add(new SimpleMenuItem("租赁专家", "rent"));
        dropDownMenuFragments.add(dealMenu = new SingleSelectMenu(options.get(0).getName(), "deal", options));
        dropDownMenuFragments.add(new SortMenuFragment("关注", "k0", "order", "l0", "l1"));
        dropDownMenuFragments.add(new SortMenuFragment("咨询", "k1", "order", "l0", "l1"));
        menuBar.setDropDownMenu(dropDownMenuFragments, menu_lay);
        menuBar.setOnMenusChangedListener(new MenuResultCallback() {
            @Override
            public void onMenuResult(List<MenuResult> results, MenuResult currentMenu, String key) {
                // The sort key is cleared first and kept only when the menus report at least one
                // result; a kept key restarts paging at page 1 and scrolls the list to the top.
                sortOrder = "";
                if (results.size() > 0) {
                    sortOrder = key;
                    pageIndex = 1;
                    rvAgent.scrollToPosition(0);
                }

                // When the changed menu holds a deal item, the method switches the map type and
                // returns without calling loadAgents; any other change reloads agents with the new
                // sort key.
                for (MenuItem menuItem : currentMenu.getItems()) {
                    if ("deal".equals(menuItem.getKey())) {
                        if ("rent".equals(menuItem.getValue())) {
                            setMapType(MapType.RENT);
                            return;
                        } else if ("sell".equals(menuItem.getValue())) {
                            setMapType(MapType.SELL);
                            return;
                        }
                    }
                }

                loadAgents();
            }
        });
    }

    /**
     * 应用一组参数，执行搜索
     * 同时改变地图比例尺和搜索
     */
    private void applyParams(SearchParams params, OptionListBean option) {

        // Asks the params for a map status derived from the option list. A status means the map
        // animates there before searching, and null means the search runs where the map already
        // is.
        MapStatus status = params.getLocationByParams(option.getHouse_option());
        if (status != null) {//指定位置，使用动画移动到指定位置
            moveMapAndSearch(status, params);
        } else {
            //不指定位置则保持不动，直接执行搜索
            agentFragment.setParams(params, true);
        }
    }

    /**
     * Builds two fallback URLs with the coordinate written as "lng,lat": a panorama at the
     * computed size and a static map at half that size. A given street URL is tried first, then
     * the panorama, then the static image, giving three attempts. With no street URL the panorama
     * is tried first and the static image second, and the chain stops there because the retry
     * already was the static URL.
     */
    private void loadPanoramaImage(String streetUrl, double lng, double lat) {
        String coord = lng + "," + lat;
        String panoUrl = "http://api.map.baidu.com/panorama/v2?ak=YOUR_BAIDU_AK&width="
                + panoramaWidth + "&height=" + panoramaHeight + "&location=" + coord + "&fov=120";
        String staticUrl = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_AK" +
                "&center=" + coord + "&width=" + panoramaWidth / 2 + "&height=" + panoramaHeight / 2 + "&zoom=16";

        if (TextUtils.isEmpty(streetUrl)) {
            streetUrl = panoUrl;
        }
        final String firstUrl = streetUrl;

        ImageLoader.get(this).loadWithCallback(streetUrl, new ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(String imageUri, View view, Bitmap loadedImage) {
                // The isFinishing check keeps a late download from touching a closing screen;
                // setSearchBg may still defer the swap.
                if (loadedImage != null && !isFinishing()) {
                    setSearchBg(loadedImage);
                }
            }

            @Override
            public void onFailure(String imageUri, View view, String failReason) {
                super.onFailure(imageUri, view, failReason);
                // The retry picks whichever of the panorama and static URLs was not tried first.
                String retryUrl = firstUrl.equals(panoUrl) ? staticUrl : panoUrl;
                ImageLoader.get(MapSearchActivity.this).loadWithCallback(retryUrl, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null && !isFinishing()) {
                            setSearchBg(loadedImage);
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, View view, String failReason) {
                        super.onFailure(imageUri, view, failReason);
                        // A third attempt is made only when the second one was not already the
                        // static image.
                        if (!retryUrl.equals(staticUrl)) {
                            ImageLoader.get(MapSearchActivity.this).loadWithCallback(staticUrl, new ImageLoader.ImageLoadListener() {
                                @Override
                                public void onSuccess(String imageUri, View view, Bitmap loadedImage) {
                                    if (loadedImage != null && !isFinishing()) {
                                        setSearchBg(loadedImage);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 移动地图到指定位置
     */
    private void moveMapAndSearch(final MapStatus mapStatus, final SearchParams params) {
        // Posting defers the animation until the current message finishes, for example until
        // onActivityResult has returned. setParams runs in the callback handed to animateToStatus,
        // so the params are applied after the move rather than before it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                agentFragment.animateToStatus(mapStatus, new Runnable() {
                    @Override
                    public void run() {
                        agentFragment.setParams(params, false);
                    }
                });
            }
        });
    }

    private void bindListeners() {
        searchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(MapSearchActivity.this, "Kpmap_serch_tap");
                Intent searchIntent = new Intent(MapSearchActivity.this, SearchActivity.class);
                // 1 stands for sell and 2 for rent; onMapLoaded reads the same coding back from
                // this screen's own launch intent.
                searchIntent.putExtra("house_type", sellRb.isChecked() ? 1 : 2);
                searchIntent.putExtra("from", "house_map");
                if (!TextUtils.isEmpty(searchEt.getText().toString())) {
                    searchIntent.putExtra("keyword", searchEt.getText().toString());
                }
                // Request code 100 routes the reply to the search branch of onActivityResult.
                startActivityForResult(searchIntent, 100);
            }
        });
        map_rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any checked id other than the sell button counts as rent.
                setMapType(checkedId == sellRb.getId() ? MapType.SELL : MapType.RENT);
            }
        });
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Map controls show only when the sheet is hidden, and are hidden in every other
                // state.
                buttonLay.setVisibility(newState == BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        bottomSheet.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires when the sheet is scrolled to its very bottom, where scrollY equals the
                // content height minus the viewport height; the next page loads only while fewer
                // agents are held than the server's total and no page request is still pending.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (agents.size() < totalCount && !loadingPage) {
                        pageIndex++;
                        loadAgents();
                    }
                }
                // The menu bar follows the scroll only while the sheet sits exactly at the app bar
                // height. Its position is topOffset plus appBar minus menuBar minus scrollY, and
                // it is held at the app bar height once it would rise above that. With 600, 150
                // and 100 px, a scrollY of 200 gives 450, while a scrollY of 700 gives -50, which
                // is raised to 150.
                if (v.getY() == getAppBarHeight()) {
                    int y = getTopOffset() + getAppBarHeight() - getMenuBarHeight() - scrollY;
                    menuBarLay.setY(y <= getAppBarHeight() ? getAppBarHeight() : y);
                }
            }
        });
        top_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the top view collapses the sheet.
                if (sheetBehavior.getState() != BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED) {
                    sheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED);
                }
            }
        });
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move events count as touching; only up and cancel end it.
                touching = event.getAction() != MotionEvent.ACTION_UP
                        && event.getAction() != MotionEvent.ACTION_CANCEL;
                if (!touching) {
                    // The replay waits 200 ms and checks touching again, so a new touch inside
                    // that window postpones the swaps instead of running them mid-gesture.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!touching) {
                                // Runs queued background swaps in timestamp order, oldest first,
                                // removing each one as it runs so none repeats. Keys are millisecond
                                // timestamps, so two swaps queued in the same millisecond keep only
                                // the later one.
                                Iterator<Map.Entry<Long, Runnable>> iterator = new TreeMap<>(pendingActions).entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<Long, Runnable> entry = iterator.next();
                                    entry.getValue().run();
                                    pendingActions.remove(entry.getKey());
                                }
                            }
                        }
                    }, 200);
                }
                // Returning false leaves the event to the scroll view, so scrolling and the
                // sheet's dragging still work.
                return false;
            }
        });
        mapSearchTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    AnalyticsUtils.onEvent(MapSearchActivity.this, "Kpmap_kpfs_tap");
                } else if (tab.getPosition() == 1) {
                    AnalyticsUtils.onEvent(MapSearchActivity.this, "Kpmap_house_tap");
                }
                switchTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(MapSearchActivity.this, "Kpmap_back_tap");
                finish();
            }
        });
        sellRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(MapSearchActivity.this, "Kpmap_buy_tap");
            }
        });
        rentRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(MapSearchActivity.this, "Kpmap_lease_tap");
            }
        });
    }

    private void setPointsVisibility(int visible) {
        pointHeader.setVisibility(visible);
        pointFooter.setVisibility(visible);
    }

    /**
     * 同步bottom sheet 的位置
     */
    private void syncBottomSheet() {
        final int y = getTopOffset() - getMenuBarHeight();
        if (bottomSheet.getScrollY() != y) {
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    int h = getAppBarHeight();
                    bottomSheet.scrollTo(0, y);
                    if (menuBarLay.getY() != h) {
                        menuBarLay.setY(h);
                    }
                }
            });
        }
    }

    private void animatePoints() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils2.animateViewIn(pointHeader, null, new Runnable() {
                    @Override
                    public void run() {
                        AppUtils2.animateViewTranslate(pointFooter, null, new Runnable() {
                            @Override
                            public void run() {
                                AppUtils2.animateViewTranslate(pointHeader, null, null, 10, 400, 0);
                            }
                        }, -10, 200, 0);
                    }
                });
            }
        }, 300);
    }

    private void switchTab(int position) {
        //隐藏全局控件
        for (int i = 0; i < cooLay.getChildCount(); i++) {
            View v = cooLay.getChildAt(i);
            // On page 0 every coordinator child is shown; on other pages only the header and the
            // sell/rent radio group remain.
            v.setVisibility(position == 0 || v.getId() == lay_head.getId() || v.getId() == map_rg_tab.getId() ? View.VISIBLE : View.GONE);
        }
        headSearchLay.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        buttonLay.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        hideHeader();
        // With two pages, a limit of 1 keeps both fragments alive while either one is shown.
        mapSearchVp.setOffscreenPageLimit(1);
        mapSearchVp.setAdapter(new MapSearchPagerAdapter(getSupportFragmentManager()));
        mapSearchTl.setupWithViewPager(mapSearchVp);

        // Created here because bindListeners registers its callback on this behavior right after
        // initView returns.
        sheetBehavior = BottomSheetBehaviorGoogleMapsLike.from(bottomSheet);
        agents = new ArrayList<>();
        // The adapter shares this list by reference; handleAgentData changes it in place and then
        // notifies the adapter.
        agentAdapter = new AgentCallAdapter(this, agents, "map");
        rvAgent.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvAgent.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        rvAgent.setAdapter(agentAdapter);
        // Turning off nested scrolling makes the enclosing NestedScrollView do the scrolling, and
        // its scroll listener is what triggers paging and moves the menu bar.
        rvAgent.setNestedScrollingEnabled(false);

        appBarBehavior = MergedAppBarLayoutBehavior.from(mergedAppBarLayout);
        // The panorama keeps the shape of a screen-wide, 200dp-tall view at 500 px high. For
        // example, 1080 px wide with 200dp equal to 600 px gives a ratio of 1.8 and a width of
        // 900.
        double ratio = AppUtils2.getScreenWidth(this) * 1.0 / DensityUtils.dp2px(this, 200);
        panoramaHeight = 500;
        panoramaWidth = (int) (panoramaHeight * ratio);
        initMap();
        initMenu();
    }

    private void initMap() {
        geoCoder = GeoCoder.newInstance();
        // The pager adapter's getItem returns this instance whenever the field is already set, so
        // the listeners attached below belong to the fragment the pager uses.
        agentFragment = new MapSearchFragment(MapDataEnum.AGENT);
        int mapZone = lay_head.getHeight() + DensityUtils.dp2px(this, 55);
        int logo = DensityUtils.dp2px(this, 45);
        int screenH = AppUtils2.getScreenHeight(this);
        // Both values are fractions of the screen height. The first is the header plus 55dp, and
        // the second is 45dp; for example, 300 px over a 1920 px screen gives about 0.156.
        agentFragment.setLatitude((float) mapZone / screenH);
        agentFragment.setLongitude((float) logo / screenH);
        agentFragment.setActionListener(new MapSearchFragment.MapActionListener() {
            @Override
            public void onAgentSelected(MapSearchBean.AgentBean agent) {//点击了经纪人头像
                AnalyticsUtils.onEvent(MapSearchActivity.this, "Kpmap_pic_tap");
                AppUtils2.openAgentShop(MapSearchActivity.this, agent.getRid(), agent.getTpl(), agent.getRole());
            }

            @Override
            public void onSelectionChanged(boolean selected) {//选中或取消选择一个点

            }

            @Override
            public void onSinaidSelected(MapSearchBean.SinaidBean detail, Marker marker) {
            }
        });

        agentFragment.setSearchResultListener(new MapSearchFragment.SearchResultListener() {
            @Override
            public void onSearchResult(MapSearchBean bean, RequestParams params) {
                // A total of zero shows a hint to try another place; otherwise the text gives the
                // agent count and the store count.
                addressDescTv.setText(bean.getTotalnum() == 0 ? "附近没有活跃的经纪人，换个地方试试"
                        : bean.getTotalnum() + "名靠谱的人，分布在" + bean.getStoreCount() + "家门店");
                // A new map search restarts paging and scrolls to the top before merging, so
                // handleAgentData replaces the list instead of appending to it.
                pageIndex = 1;
                rvAgent.scrollToPosition(0);
                handleAgentData(bean);
            }
        });

        agentFragment.setMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // The scale control goes 50dp from the left, at the screen height less the sheet's
                // top offset.
                int screenH = AppUtils2.getScreenHeight(MapSearchActivity.this) - getTopOffset();
                agentFragment.setScaleControlPosition(new Point(DensityUtils.dp2px(MapSearchActivity.this, 50),
                        screenH));
                agentFragment.setLocateMargins(DensityUtils.dp2px(MapSearchActivity.this, 10), DensityUtils.dp2px(MapSearchActivity.this, 152));
                // A launch extra of 2 preselects rent; checking the button fires the radio group
                // listener, which calls setMapType.
                int position = getIntent().getIntExtra("house_type", -1);
                if (position == 2) {
                    rentRb.setChecked(true);
                }
                // After 100 ms, a "selectHouse" value of "1" opens the house page without
                // animation and applies that page's control visibility.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("1".equals(getIntent().getStringExtra("selectHouse"))) {
                            mapSearchVp.setCurrentItem(1, false);
                            switchTab(1);
                        }
                    }
                }, 100);
            }
        });

        //添加地图选点的事件
        agentFragment.setLocationListener(new MapSearchFragment.MapLocationListener() {
            @Override
            public void onLocationSelected(String address, String detailAddress, LatLng coordinate, MapSearchBean.HomeBean home) {
                addressTv.setText(address);
                addressDetailTv.setText(detailAddress);
                // Tapping the background opens the community detail only when the location carries
                // a home; otherwise the click listener is cleared.
                iv_search_bg.setOnClickListener(home == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent communityIntent = new Intent(MapSearchActivity.this, CommunityDetailActivity.class);
                        communityIntent.putExtra("sina_id", home.getSinaid());
                        startActivity(communityIntent);
                    }
                });
                // A home's own picture and coordinates are preferred; without them the panorama is
                // fetched for the picked coordinate.
                if (home != null && !TextUtils.isEmpty(home.getPicurl())) {
                    loadPanoramaImage(home.getPicurl(), home.getBaidu_x(), home.getBaidu_y());
                } else {
                    loadPanoramaImage(null, coordinate.longitude, coordinate.latitude);

                }
                //刷新搜索栏数据
                appBarBehavior.updateTitle(address, "", null);
                homeInfo = home;
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Setting mapCenter here is what first allows loadAgents to send requests.
                mapCenter = status.target;

                animatePoints();
                //地图缩放到一定级别后，显示放大缩小按钮不可用
                updateZoomButtons(status.zoom);

                // Zoom 16 is also the level used when a district is picked a second time, so
                // reaching it closes the district popup.
                if (status.zoom >= 16) {
                    closeDistrictPopup(true);
                }
            }
        });
        menuBar.setOnMenuOpenCloseListener(new DropDownMenuBar.OnMenuOpenCloseListener() {
            @Override
            public void onMenuOpened(DropDownMenuFragment fragment) {

            }

            @Override
            public void onMenuClosed(DropDownMenuFragment fragment) {
                if (fragment instanceof SingleSelectMenu) {
                    // Closing the deal menu expands the sheet and realigns its scroll.
                    if (sheetBehavior.getState() != BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED) {
                        sheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED);
                    }
                    syncBottomSheet();
                }
            }
        });
    }

    private void loadAgents() {
        if (mapCenter == null) {
            return;
        }
        // The query carries the trade type of the current mode plus the decoded sort key. Bounds
        // are sent as southwest longitude, southwest latitude, northeast longitude and northeast
        // latitude joined by "-", and the position as "lng,lat". The page size of 20 matches the
        // full-page test in handleAgentData.
        RequestParams params = new RequestParams();
        SearchParams searchParams = new SearchParams();
        searchParams.tradetype.setValue(getMapType().getCode());
        searchParams.decode(sortOrder);
        params.put("q", searchParams.toString());
        params.put("currentpage", pageIndex);
        params.put("pagesize", 20);
        MapStatus status = agentFragment.getBaiduMap().getMapStatus();
        params.put("bounds", status.bound.southwest.longitude + "-"
                + status.bound.southwest.latitude + "-"
                + status.bound.northeast.longitude + "-" + status.bound.northeast.latitude);
        params.put("position", status.target.longitude + "," + status.target.latitude);
        params.put("zoom", Float.valueOf(status.zoom));
        if (apiClient == null) {
            apiClient = new HttpClient(this);
        }
        // Earlier requests are cancelled before the new one is sent, and loadingPage is set only
        // after that, so it describes the request now being sent.
        apiClient.cancelRequests();
        loadingPage = true;
        apiClient.request(ApiPaths.getUrl("appnew_map/userquery"), params, new HttpClient.ResponseCallback() {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the page number drops back by one above page 1, so the next scroll to
                // the bottom retries the same page.
                loadingPage = false;
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showShortToast(errorMessage);
            }

            @Override
            public void onSuccess(String json) {
                MapSearchBean bean = JSON.parseObject(json,
                        MapSearchBean.class);
                loadingPage = false;
                handleAgentData(bean);
            }
        });
    }

    /**
     * Measured on first use and cached; a 0 result is not cached, so the next call measures again.
     */
    private int getMenuBarHeight() {
        if (menuBarHeight == 0) {
            menuBarHeight = menuBar.getMeasuredHeight();
        }
        return menuBarHeight;
    }

    private int getAppBarHeight() {
        if (appBarHeight == 0) {
            appBarHeight = mergedAppBarLayout.getMeasuredHeight();
        }
        return appBarHeight;
    }

    private int getTopOffset() {
        if (topOffset == 0) {
            topOffset = top_view.getMeasuredHeight() + DensityUtils.dp2px(this, 50);
        }
        return topOffset;
    }

    /**
     * Page 1 replaces the list, and later pages append to it. The load-more view shows only when
     * the reply held a full page of 20 or more and fewer agents are held than the total. For a
     * total of 45 in pages of 20, 20 and 5, it is visible after page 2 (40 held) and hidden after
     * page 3, whose 5 items are under a full page.
     */
    protected void handleAgentData(MapSearchBean bean) {
        try {
            if (bean != null) {
                int originSize = agents.size();
                totalCount = bean.getTotalnum();
                if (pageIndex == 1) {
                    agents.clear();
                }
                if (bean.getList() != null) {
                    agents.addAll(bean.getList());
                }
                loadMoreView.setVisibility(bean.getList() != null && agents.size() < totalCount && bean.getList().size() >= 20 ? View.VISIBLE : View.GONE);
                //显示空白提示界面
                agentEmpty.setVisibility(agents.size() > 0 ? View.GONE : View.VISIBLE);
                agentAdapter.notifyDataSetChanged();
                // An unchanged count skips the spacer resize; this also happens when page 1
                // replaces 20 agents with another 20.
                if (agents.size() == originSize) {
                    return;
                }
                //调整空白占位控件的高度
                if (emptyViewHeight != DensityUtils.dp2px(this, 70) || agents.size() <= 10) {
                    // The spacer is recomputed unless it is already at its 70dp floor with more
                    // than 10 agents. Its height is the larger of 70dp and screen minus app bar
                    // minus menu bar minus list height plus 70dp; an empty list counts as 400dp.
                    // For example, 1920 - 150 - 100 = 1670, and a 600 px list at 3x density gives
                    // 1670 - 600 + 210 = 1280.
                    int adapterHeight =
                            agents.size() == 0 ? DensityUtils.dp2px(this, 400) : agentAdapter.getContentHeight();
                    int screenH = AppUtils2.getScreenHeight(this);
                    int emptyViewHeightCalculated = screenH - getAppBarHeight() - getMenuBarHeight();
                    int emptyViewHeightFinal = Math.max(DensityUtils.dp2px(this, 70),
                            emptyViewHeightCalculated - adapterHeight + DensityUtils.dp2px(this, 70));
                    if (emptyViewHeightFinal != emptyViewHeight) {
                        nsEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, emptyViewHeightFinal));
                        emptyViewHeight = emptyViewHeightFinal;
                    }
                }
            } else {
                showShortToast("数据出错");
            }
        } catch (Exception e) {
            // Any exception while merging or resizing ends in this toast, leaving whatever changes
            // were already made.
            showShortToast("数据解析出错");
        }
    }

    /**
     * After the fragment's district search replies, the method builds a full-width, 200dp-tall
     * popup at the bottom of the screen with the districts in two columns. While it shows, the
     * marker points and the sell/rent tabs are hidden and the search field shows the title;
     * dismissing the popup restores both and clears the field.
     */
    protected void showDistrictPopup(final String title, String districtId) {
        agentFragment.searchDistrict(title, new MapSearchFragment.DistrictBusinessCallback() {
            @Override
            public void onDistrictResult(List<DistrictBusinessBean> districts) {
                setPointsVisibility(View.GONE);
                map_rg_tab.setVisibility(View.GONE);
                searchEt.setText(title);
                View view = LayoutInflater.from(MapSearchActivity.this).inflate(R.layout.dialog_map_district, null, false);
                districtPopup = new PopupWindow(view, AppUtils2.getScreenWidth(MapSearchActivity.this),
                        DensityUtils.dp2px(MapSearchActivity.this, 200), true);
                districtPopup.setBackgroundDrawable(new ColorDrawable(0));
                districtPopup.setOutsideTouchable(false);
                districtPopup.setFocusable(false);
                TextView tvTitle = (TextView) view.findViewById(R.id.map_district_tv);
                tvTitle.setText(title);
                RecyclerView rv = (RecyclerView) view.findViewById(R.id.map_district_rv);
                rv.setLayoutManager(new GridLayoutManager(MapSearchActivity.this, 2));
                List<DistrictBusinessBean> items = new ArrayList<>();
                if (districts != null) {
                    items.addAll(districts);
                }
                DistrictBusinessAdapter adapter = new DistrictBusinessAdapter(items,
                        new DistrictBusinessAdapter.DistrictBusinessListener() {
                            // A first tap marks the district with a bubble and pans the map there.
                            @Override
                            public void onItemSelected(DistrictBusinessBean district) {
                                showDistrictBubble(district);
                                agentFragment.moveTo(district.getBaidu_y(), district.getBaidu_x());
                            }

                            // Tapping the same district again closes the popup and zooms to 16 on
                            // it.
                            @Override
                            public void onItemReselected(DistrictBusinessBean district) {
                                closeDistrictPopup(false);
                                agentFragment.moveToCoord(district.getBaidu_y(), district.getBaidu_x(), 16);
                            }
                        });
                districtPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setPointsVisibility(View.VISIBLE);
                        map_rg_tab.setVisibility(View.VISIBLE);
                        searchEt.setText("");
                    }
                });
                rv.setAdapter(adapter);
                districtPopup.setAnimationStyle(R.style.dialogAnim);
                // The popup is shown only on KitKat and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    districtPopup.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    /**
     * Each target is changed only when it differs from the new type. That ends the cycle where
     * checking a radio button fires the group listener and calls this method again, because on the
     * second pass everything already matches. The deal menu uses index 0 for sell and 1 for rent,
     * the same order as in initMenu. The null checks cover calls made before views, fragments or
     * menus exist.
     */
    public void setMapType(MapType mapType) {
        this.mapType = mapType;
        if (agentFragment != null && agentFragment.getMapType() != mapType) {
            agentFragment.setMapType(mapType);
        }
        if (houseFragment != null && houseFragment.getMapFragment() != null && houseFragment.getMapType() != mapType) {
            houseFragment.setMapType(mapType);
        }
        if (dealMenu != null) {
            int index = getMapType() == MapType.SELL ? 0 : 1;
            if (!dealMenu.getMenuItems().get(index).isSelect()) {
                dealMenu.selectByCode(dealMenu.getMenuItems().get(index).getCode());
            }
        }
        if (mapType == MapType.SELL && sellRb != null && !sellRb.isChecked()) {
            sellRb.setChecked(true);
        } else if (mapType == MapType.RENT && rentRb != null && !rentRb.isChecked()) {
            rentRb.setChecked(true);
        }
    }

    public void animateHeader(boolean show, AnimatorListenerAdapter adapter) {
        // The header slides from its current Y by its own height plus the status bar height:
        // downward when show is true and upward otherwise. The start and end values are cut to
        // whole pixels.
        ValueAnimator valueAnimator = show ? ValueAnimator.ofFloat((int) lay_head.getY(), (int) lay_head.getY() + lay_head.getHeight() + ScreenUtils.getStatusBarHeight(this)) : ValueAnimator.ofFloat((int) lay_head.getY(), (int) lay_head.getY() - lay_head.getHeight() - ScreenUtils.getStatusBarHeight(this));
        valueAnimator.setDuration(getResources().getInteger(
                android.R.integer.config_shortAnimTime));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lay_head.setY((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(adapter);
        valueAnimator.start();
    }

    public void updateZoomButtons(final float zoom) {
        // Zoom in greys out from 21 upward, and zoom out greys out from 12 downward.
        mapZoomInIv.setImageResource(zoom >= 21 ? R.mipmap.icon_add_gray : R.mipmap.icon_add);
        mapZoomInIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each call rebinds both listeners around the zoom it was given. A click first
                // redraws the icons for zoom plus or minus one and then stops at the limit. From
                // 20.5 a click zooms in and binds 21.5, so the next click only returns; the next
                // finished map move rebinds using the real zoom.
                updateZoomButtons(zoom + 1);
                if (zoom >= 21) {
                    return;
                }
                agentFragment.zoomBy(1);
            }
        });
        mapZoomOutIv.setImageResource(zoom <= 12 ? R.mipmap.icon_reduce_gray : R.mipmap.icon_reduce);
        mapZoomOutIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateZoomButtons(zoom - 1);
                if (zoom <= 12) {
                    return;
                }
                agentFragment.zoomBy(-1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // A missing or unparsable coordinate becomes 0, and 0 in either value is treated as no
            // location.
            double baiduX = StringUtils.parseDoubleOrDefault(data.getStringExtra("baidu_x"), 0.0);
            double baiduY = StringUtils.parseDoubleOrDefault(data.getStringExtra("baidu_y"), 0.0);
            if (requestCode == 100) {
                final String q = data.getStringExtra("q");
                String keywords = data.getStringExtra("SearchKeyWords");
                final SearchParams params = agentFragment.getParams();
                if (!TextUtils.isEmpty(keywords)) {
                    // The keywords and the "q" string are written into the fragment's own
                    // SearchParams object, which applyParams or moveMapAndSearch then applies.
                    params.keyWords.setValue(keywords);
                    searchEt.setText(keywords);
                }
                if (!TextUtils.isEmpty(q)) {
                    params.decode(q);
                }
                float baiduZoom = (float) StringUtils.parseDoubleOrDefault(data.getStringExtra("baidu_zoom"), 0.0);
                // Without coordinates, the option list is fetched first so applyParams can work
                // out a location from the params.
                if (baiduX == 0 || baiduY == 0) {
                    AppState.fetchOptionList(this, new AppState.OptionListCallback() {
                        @Override
                        public void onOptionList(OptionListBean optionList) {
                            applyParams(params, optionList);
                        }
                    });
                } else {
                    // A zoom of 0 means none was passed, so the map keeps its current zoom.
                    if (baiduZoom == 0) {
                        //如果没传递缩放级别，就使用当前的级别
                        baiduZoom = agentFragment.getCurrentZoom();
                    }
                    // baidu_y is the latitude and baidu_x the longitude, the same order used by
                    // every other LatLng and move call here.
                    final MapStatus status = new MapStatus.Builder().target(new LatLng(baiduY, baiduX))
                            .zoom(baiduZoom).build();
                    moveMapAndSearch(status, params);
                }
            } else if (requestCode == 200) {
                // Request 200 only moves the map and hides the sheet when both coordinates are
                // present.
                if (baiduX != 0 && baiduY != 0) {
                    if (sheetBehavior.getState() != BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN) {
                        sheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN);
                    }
                    agentFragment.moveTo(baiduY, baiduX);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the agent page, Back first closes an open district popup and leaves the screen only
        // when nothing was closed.
        if (mapSearchTl.getSelectedTabPosition() == 0) {
            if (!closeDistrictPopup(true)) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private class MapSearchPagerAdapter extends FragmentPagerAdapter {
        private String[] pageTitles = {"找靠谱的人", "找房子"};

        public MapSearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments are created lazily into the activity's fields so that setMapType and the
         * listeners can reach the same instances the pager shows.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (agentFragment == null) {
                    agentFragment = new MapSearchFragment(MapDataEnum.AGENT);
                }
                return agentFragment;
            } else {
                if (houseFragment == null) {
                    houseFragment = new MapSearchHouseFragment();
                }
                return houseFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }
    }

    protected void showDistrictBubble(final DistrictBusinessBean district) {
        // The id is recorded before the image loads, so a slower callback for an earlier district
        // is dropped in addBubbleMarker.
        selectedDistrictId = district.getId();
        final View bubbleView = View.inflate(this, R.layout.view_map_bubble,
                null);
        final LatLng latLng = new LatLng(district.getBaidu_y(), district.getBaidu_x());
        // Loads a 159 px square panorama of the district for the bubble image.
        String url = "http://api.map.baidu.com/panorama/v2?ak=YOUR_BAIDU_AK&width=159&height=159&location=" + latLng.longitude
                + "," + latLng.latitude
                + "&fov=120";
        ImageLoader.get(this).loadWithCallback(url, new ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(String imageUri, View view, Bitmap loadedImage) {
                RoundedImageView mapBubbleIv = (RoundedImageView) bubbleView
                        .findViewById(R.id.map_bubble_iv);
                mapBubbleIv.setImageBitmap(loadedImage);
                addBubbleMarker(district.getId(), bubbleView, latLng);
            }

            // A failed image still places the bubble, just without the picture.
            @Override
            public void onFailure(String imageUri, View view, String failReason) {
                super.onFailure(imageUri, view, failReason);
                addBubbleMarker(district.getId(), bubbleView, latLng);
            }
        });
    }

    /**
     * The bubble view is turned into a marker icon on the thread-pool executor, so several icons
     * may render at once.
     */
    protected void addBubbleMarker(final String districtId, View bubbleView, final LatLng latLng) {
        new MarkerIconLoader(this, new MarkerIconLoader.IconCallback() {
            @Override
            public void onIconLoaded(BitmapDescriptor icon) {
                // Icons for a district that is no longer the selected one are discarded, so only
                // the latest pick gets a bubble.
                if (!districtId.equals(selectedDistrictId)) {
                    return;
                }
                // Removing the previous marker keeps at most one bubble on the map.
                if (bubbleMarker != null) {
                    bubbleMarker.remove();
                }
                // The anchor at the bottom centre puts the bubble's tip on the district point, and
                // z-index 100 draws it above the other overlays added by this class.
                final MarkerOptions options = new MarkerOptions()
                        .position(latLng)
                        .icon(icon)
                        .anchor(0.5f, 1)
                        .zIndex(100);
                bubbleMarker = (Marker) agentFragment.getBaiduMap().addOverlay(options);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bubbleView);
    }

    /**
     * Returns true when it closed something. That happens only when a popup has been created and
     * either it is still showing or the fragment is still in district mode; moveMap is passed on
     * to clearDistrictMode.
     */
    public boolean closeDistrictPopup(boolean moveMap) {
        if (districtPopup != null && (districtPopup.isShowing()
                || agentFragment.isDistrictMode())) {
            districtPopup.dismiss();
            agentFragment.clearDistrictMode(moveMap);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and releases the geocoder before the activity itself is torn
        // down.
        EventBus.getDefault().unregister(this);
        geoCoder.destroy();
        super.onDestroy();
    }

    public void setSearchBg(final Bitmap loadedImage) {
        // While the sheet is being touched, the swap is queued for the touch listener to replay;
        // otherwise the image is set at once.
        if (touching) {
            pendingActions.put(System.currentTimeMillis(), new Runnable() {
                @Override
                public void run() {
                    iv_search_bg.setImageBitmap(loadedImage);
                }
            });
        } else {
            iv_search_bg.setImageBitmap(loadedImage);
        }
    }

    public MapType getMapType() {
        return mapType;
    }
}
