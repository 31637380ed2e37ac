/*
 * Builds the home screen: it inflates one layout, wires its views to adapters, then starts
 * separate asynchronous requests for the map entry, menu icons, Q&A list, news and region
 * listings, each filling its own section. The Q&A, news and region sections hide themselves when
 * their data is empty or the request fails. Pull-to-refresh re-runs the same loading sequence, and
 * the four list loaders each clear the refresh spinner, so it stops at the first of them to
 * answer. News images rotate in a pager driven by a Handler-posted Runnable that touch events
 * pause and resume and onDestroy cancels. A location lookup stores a coordinate query in mp, which
 * the region links pass to the community list.
 */
package cn.com.dradafen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.dradafen.R;
import cn.com.dradafen.api.ApiRequest;
import cn.com.dradafen.api.EsfService;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.community.activity.CommunityListActivity;
import cn.com.dradafen.home.activity.SelectCityActivity;
import cn.com.dradafen.home.adapter.HomeAskAdapter;
import cn.com.dradafen.home.adapter.HomeMenuAdapter;
import cn.com.dradafen.home.adapter.HomePriceAdapter;
import cn.com.dradafen.home.adapter.HomeRegionAdapter;
import cn.com.dradafen.home.adapter.SearchTopNewsAdapter;
import cn.com.dradafen.home.bean.HomeMenuBean;
import cn.com.dradafen.home.bean.HomeRegionBean;
import cn.com.dradafen.home.bean.NewHomeInfoBean;
import cn.com.dradafen.map.activity.MapSearchActivity;
import cn.com.dradafen.question.activity.AskQuestionActivity;
import cn.com.dradafen.search.activity.SearchActivity;
import cn.com.dradafen.utils.WebViewActivity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.LocationHelper;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.views.DividerDecoration;
import cn.com.dradafen.views.HomeViewPagerIndicator;
import cn.com.dradafen.views.LoopViewPager.LoopViewPager;
import cn.com.dradafen.views.PagerLayoutManager.PagerGridIndicator;
import cn.com.dradafen.views.PagerLayoutManager.PagerGridLayoutManager;
import cn.com.dradafen.views.PagerLayoutManager.PagerGridSnapHelper;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.utils.DensityUtils;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

//  首页
public class HomeFragment extends BasicFragment implements View.OnClickListener, BasicActivity.LoginResultListener {

    // 百问·知道
    private LinearLayout askContainer;
    /**
     * The title opens askUrl in a web view directly, while the more link first goes through the
     * login check and ends in onResult.
     */
    private TextView askTv, askMoreTv;
    /**
     * Set from getTcurlall on every successful Q&A response, even when its list is empty; null
     * until the first response arrives.
     */
    private String askUrl;
    private HomeAskAdapter askAdapter;
    /**
     * Replaced by the response list rather than filled in place, and then handed to the adapter
     * through setNewData.
     */
    private List<NewHomeInfoBean.AskBean.AskItemBean> askList = new ArrayList<>();

    // 地图找房
    private ImageView bannerIv;

    // 新闻布局
    private LinearLayout newsContainer;
    /**
     * Null until the first news response that has banner items; each such response builds a fresh
     * adapter, and the Runnable reads its count on every tick.
     */
    private NewsBannerAdapter bannerAdapter;
    private LoopViewPager bannerVp;
    private TextView newsMoreTv;
    /**
     * Filled by the menu loader, not the news loader: it takes the address of the menu icon named
     * 资讯.
     */
    private String newsUrl;
    private SearchTopNewsAdapter newsAdapter;
    /**
     * NewsBannerAdapter reads this field directly for its count and pages, so reassigning it
     * changes what the banner shows; a notify or a new setAdapter must follow.
     */
    private List<NewHomeInfoBean.NewsInfoBean.NewsBean> newsList = new ArrayList<>();
    /**
     * Rows of the text list under the banner; the news adapter was created with the initial empty
     * list and later receives replacements via setNewData.
     */
    private List<NewHomeInfoBean.NewsInfoBean.NewstopBean> newsItemList = new ArrayList<>();
    private HomeViewPagerIndicator indicator;

    // 按区域定制新房
    private LinearLayout regionContainer;
    /**
     * nearTv switches between 推荐小区 and 附近小区 depending on the outcome of the location lookup.
     */
    private TextView nearTv, regionTv, regionMoreTv;
    private HomePriceAdapter priceAdapter;
    /**
     * Price filter chips and community rows both come from the same region response.
     */
    private List<HomeRegionBean.HomepricefilterBean> priceList = new ArrayList<>();
    private HomeRegionAdapter regionAdapter;
    private List<CommunityBean> regionList = new ArrayList<>();
    // 附近小区经纬度
    private String mp="";

    // 顶部标题栏
    private TextView selectCityTv, searchTv;
    // 菜单模块
    private RecyclerView menuRv;
    private HomeMenuAdapter menuAdapter;
    private PagerGridIndicator menuIndicator;

    /**
     * Shared by all list loaders, each of which turns the spinner off on success or failure.
     */
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    // 轮播图自动滚动
    private Handler handler = new Handler();

    /**
     * Cleared while a finger drags the banner; the Runnable checks it before advancing.
     */
    private boolean isLoop = true;
    /**
     * Milliseconds between banner advances, used for the first post and for every repost.
     */
    private int delay = 4000;
    /**
     * Each branch reposts the Runnable itself, so the loop lasts until removeCallbacks drops the
     * pending post.
     */
    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (isLoop) {
                // With 3 news items the target is 3 + 2 - 1 = 4: from item 2 the next page is 3
                // and is set directly, while from item 3 the page becomes 4, which matches, so the
                // pager jumps back to item 2 (count - 1).
                int page = bannerVp.getCurrentItem() + 1;
                if (page == bannerAdapter.getCount() + 2 - 1) {
                    int lastItem = bannerAdapter.getCount() - 1;
                    bannerVp.setCurrentItem(lastItem);
                    handler.postDelayed(this, delay);
                } else {
                    bannerVp.setCurrentItem(page);
                    handler.postDelayed(this, delay);
                }
            } else {
                // With isLoop false nothing advances but the Runnable still reposts, so clearing
                // the flag alone pauses the loop without ending it.
                handler.postDelayed(this, delay);
            }
        }
    };

    /**
     * 停止自动轮播（开始拖动）
     */
    public void stopAutoScroll() {
        // The flag stops any run that is already executing from advancing, and removeCallbacks
        // drops the pending post; only startAutoScroll resumes.
        isLoop = false;
        handler.removeCallbacks(runnable);
    }

    /**
     * 自动轮播
     */
    private void startAutoScroll() {
        isLoop = true;
        // Removing before posting keeps one pending Runnable, so repeated calls from each refresh
        // and each finger lift do not stack into faster loops.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    /**
     * Must run before initData and bindListeners, whose callbacks and listeners use these views
     * and adapters; each adapter starts with the fragment's list field as data.
     */
    private void initView() {
        refreshLayout = rootView.findViewById(R.id.home_refresh_layout);
        selectCityTv = rootView.findViewById(R.id.home_select_city_tv);
        searchTv = rootView.findViewById(R.id.home_search_tv);

        menuRv = rootView.findViewById(R.id.home_menu_rv);
        menuIndicator = rootView.findViewById(R.id.home_menu_indicator);

        bannerIv = rootView.findViewById(R.id.home_banner_iv);

        // 百问 知道
        askContainer = rootView.findViewById(R.id.ll_home_ask); // 父视图
        askTv = rootView.findViewById(R.id.home_ask_tv);
        RecyclerView askRv = rootView.findViewById(R.id.home_ask_rv);
        askMoreTv = rootView.findViewById(R.id.home_ask_more_tv);
        askAdapter = new HomeAskAdapter(getActivity(), askList);
        askRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Converts 15 dp to pixels for the gap between Q&A rows.
        askRv.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL).setDividerSize(DensityUtils.dp2px(requireActivity(), 15)));
        askRv.setAdapter(askAdapter);

        // 新闻资讯
        newsContainer = rootView.findViewById(R.id.ll_home_news);
        bannerVp = rootView.findViewById(R.id.home_vp);
        RecyclerView newsRv = rootView.findViewById(R.id.home_news_rv);
        newsAdapter = new SearchTopNewsAdapter(getActivity(), newsItemList);
        newsRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        newsRv.setAdapter(newsAdapter);
        newsMoreTv = rootView.findViewById(R.id.home_news_more_tv);

        indicator = rootView.findViewById(R.id.home_vp_indicator);

        // 按区域定制新房
        nearTv = rootView.findViewById(R.id.home_region_near_tv);
        regionTv = rootView.findViewById(R.id.home_region_tv);
        RecyclerView pricesRv = rootView.findViewById(R.id.home_region_rv_condition);
        priceAdapter = new HomePriceAdapter(getActivity(), priceList);
        RecyclerView regionRv = rootView.findViewById(R.id.home_region_rv);
        regionAdapter = new HomeRegionAdapter(regionList);
        pricesRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        pricesRv.setAdapter(priceAdapter);
        regionRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        regionRv.setAdapter(regionAdapter);
        regionMoreTv = rootView.findViewById(R.id.home_region_more_tv);

        regionContainer = rootView.findViewById(R.id.ll_home_region);
    }

    /**
     * Every call here is asynchronous, so sections fill in whatever order responses arrive;
     * pull-to-refresh runs this same sequence again.
     */
    private void initData() {
        // 获取定位信息
        requestLocation();
        // 当前城市
        selectCityTv.setText(AppState.getCityName(getActivity()));
        // 地图找房banner
        loadMapEntry();
        // 菜单栏
        loadMenuIcons();
        // 百问 知道
        loadAskData();
        // 新闻资讯
        loadNewsData();
        // 按区域定制新房
        loadRegionData();
    }

    /**
     * Registers all click, touch and item listeners once; refreshes only swap adapter data, so
     * these listeners stay valid.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {

        // 首页下拉刷新
        refreshLayout.setOnRefreshListener(() -> initData());

        // 顶部标题栏点击
        selectCityTv.setOnClickListener(this);
        searchTv.setOnClickListener(this);

        // 地图找房banner
        bannerIv.setOnClickListener(this);

        // 百问知道
        askTv.setOnClickListener(this);
        askMoreTv.setOnClickListener(this);

        // 新闻资讯
        newsMoreTv.setOnClickListener(this);

        // 按区域定制新房
        regionTv.setOnClickListener(this);
        regionMoreTv.setOnClickListener(this);

        // 轮播图拖动时暂停自动轮播，抬起后恢复
        bannerVp.setOnTouchListener((v, event) -> {
            // Only ACTION_MOVE pauses and ACTION_UP resumes; other actions fall through the
            // default case and leave the loop as it is.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    stopAutoScroll();
                    break;
                case MotionEvent.ACTION_UP:
                    startAutoScroll();
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the pager still performs the swipe
            // itself.
            return false;
        });

        // 区域ItemClick
        priceAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the adapter's data at tap time, so taps use the newest list after a refresh.
            HomeRegionBean.HomepricefilterBean itemBean = priceAdapter.getData().get(position);
            Intent intent = new Intent(getActivity(), CommunityListActivity.class);
            // The chip's key goes out as q and its name as key_words, with house_type fixed at 3.
            intent.putExtra("house_type",3);
            intent.putExtra("q",itemBean.getKey());
            intent.putExtra("key_words",itemBean.getName());
            startActivity(intent);
        });

        regionAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommunityBean itemBean = regionAdapter.getData().get(position);
            Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
            intent.putExtra("communityBean", itemBean);
            startActivity(intent);
        });


        newsAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewHomeInfoBean.NewsInfoBean.NewstopBean itembean = newsAdapter.getData().get(position);
            //点击进入Webview
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("housetitle", "资讯详情");
            intent.putExtra("houseurl", itembean.getUrl());
            startActivity(intent);
        });

        askAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewHomeInfoBean.AskBean.AskItemBean itembean = askAdapter.getData().get(position);
            Intent webVIew = new Intent(getActivity(), WebViewActivity.class);
            webVIew.putExtra("housetitle", itembean.getTitle());
            webVIew.putExtra("houseurl", itembean.getTcurl());
            // The address travels both as the houseurl extra and as the intent's data URI.
            webVIew.setData(Uri.parse(itembean.getTcurl()));
            startActivity(webVIew);
        });
    }

    //获取定位信息
    private void requestLocation() {
        // The callbacks only update nearTv and mp; the region list is not reloaded here.
        LocationHelper.requestLocation(getActivity(), new LocationHelper.LocationCallback() {
            @Override
            public void onError(String errMsg) {
                // On error mp keeps whatever value it already had.
                nearTv.setText("推荐小区");
                showToast(errMsg);
            }

            @Override
            public void onSuccess(BDLocation bdLocation) {
                // Strips every 市 so the located name can be compared with the stored city name;
                // for example 上海市 becomes 上海.
                String city = bdLocation.getCity().replace("市", "");
                if (!AppState.getCityName(getActivity()).equals(city)) {
                    mp = "";
                    nearTv.setText("推荐小区");
                } else {
                    // The map-search query string is only filled when the located city matches the
                    // selected city; otherwise mp is cleared, and
                    // the region list opens without a position filter.
                    mp = "dtn5000-a" + bdLocation.getLatitude() + "," + bdLocation.getLongitude();
                    nearTv.setText("附近小区");
                }

            }
        });
    }

    // Menu 菜单栏
    private void loadMenuIcons() {
        // 加载网络数据
        EsfService esfService = ApiRequest.provideEsfService(requireActivity());
        ApiRequest.doAsyncRequest(getActivity(), esfService.getHomeIconInfo(), new ApiRequest.RequestCallBack<List<HomeMenuBean.Icon>>() {
            @Override
            public void requestSuccess(List<HomeMenuBean.Icon> icons) {
                // Clearing the spinner comes before the detach check, so it stops even when the
                // fragment has no activity.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Once the fragment has no activity, the icons are dropped and the menu is left
                // unbound.
                if (getActivity() == null) {
                    return;
                }
                // A null or empty icon list leaves the menu and newsUrl as they were.
                if (icons != null && icons.size() > 0) {

                    // The loop does not break, so when several icons share that name the last one
                    // wins; with no match newsUrl keeps its previous value.
                    for (int i = 0; i < icons.size(); i++) {
                        if ("资讯".equals(icons.get(i).getName())) {
                            newsUrl = icons.get(i).getImark();
                        }
                    }

                    bindMenu(icons);
                }
            }

            @Override
            public void requestFailure(@NonNull String errMsg, @NonNull String failCode) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                showToast(errMsg);
            }
        });
    }

    private void bindMenu(final List<HomeMenuBean.Icon> icons) {
        if (menuAdapter == null) {
            // Built only on the first call; the indicator below receives this layout manager and
            // the same 2 and 5 values.
            PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(2, 5, 1);
            menuRv.setLayoutManager(layoutManager);
            PagerGridSnapHelper pagerSnapHelper = new PagerGridSnapHelper();
            // The snap helper is attached once; later refreshes only replace the data.
            pagerSnapHelper.attachToRecyclerView(menuRv);
            menuAdapter = new HomeMenuAdapter(icons);
            menuRv.setAdapter(menuAdapter);
            menuIndicator.setPagerGrid(layoutManager, 2, 5);
            // The click handler reads from the current adapter data, which later refreshes
            // replace via setNewData.
            menuAdapter.setOnItemClickListener((adapter, view, position) -> onMenuItemClick(menuAdapter.getData(), adapter, view, position));
        } else {
            // Later loads replace the data in place, keeping the layout manager, snap helper and
            // click listener.
            menuAdapter.setNewData(icons);
        }
    }

    /**
     * icons is the adapter's current list; the tapped icon's imark and name go to the route
     * handler.
     */
    private void onMenuItemClick(List<HomeMenuBean.Icon> icons, BaseQuickAdapter adapter, View view, int position) {
        HomeMenuBean.Icon bean = icons.get(position);
        AppUtils2.handleRouteUrl(getActivity(), bean.getImark(), bean.getName());
    }

    // 百问·知道
    private void loadAskData() {
        EsfService esfService = ApiRequest.provideEsfService(requireActivity());
        ApiRequest.doAsyncRequest(getActivity(), esfService.getHomeQuestionInfo(),
                new ApiRequest.RequestCallBack<String>() {
                    @Override
                    public void requestSuccess(String response) {
                        // This loader gets the raw JSON string and parses it with fastjson, while
                        // the others receive typed objects.
                        NewHomeInfoBean.AskBean bean = JSON.parseObject(response, NewHomeInfoBean.AskBean.class);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (bean != null) {
                            askUrl = bean.getTcurlall();
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                askContainer.setVisibility(View.VISIBLE);
                                // The section shows only when the parsed list has at least one
                                // question; a null bean or empty list hides it.
                                askList = bean.getList();
                                askAdapter.setNewData(askList);
                            } else {
                                askContainer.setVisibility(View.GONE);
                            }
                        } else {
                            askContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void requestFailure(@NotNull String errMsg, @NotNull String failCode) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        askContainer.setVisibility(View.GONE);
                        showToast(errMsg);
                    }
                });
    }

    // 地图找房entry
    private void loadMapEntry() {
        EsfService esfService = ApiRequest.provideEsfService(requireActivity());
        ApiRequest.doAsyncRequest(getActivity(), esfService.getHomeIsShowMap(),
                new ApiRequest.RequestCallBack<NewHomeInfoBean.isShowMapBean>() {
                    @Override
                    public void requestSuccess(NewHomeInfoBean.isShowMapBean mapBean) {
                        // The entry shows only when isshow is exactly "1"; any other value, null
                        // included, hides it.
                        if (mapBean.getIsshow() != null && "1".equals(mapBean.getIsshow())) {
                            bannerIv.setVisibility(View.VISIBLE);
                        } else {
                            bannerIv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void requestFailure(@NotNull String errMsg, @NotNull String failCode) {
                        // A failed request hides the map entry as well.
                        bannerIv.setVisibility(View.GONE);
                        showToast(errMsg);
                    }
                });
    }

    // 新闻布局
    private void loadNewsData() {
        EsfService esfService = ApiRequest.provideEsfService(requireActivity());
        ApiRequest.doAsyncRequest(getActivity(), esfService.getNewsTopInfo(), new ApiRequest.RequestCallBack<NewHomeInfoBean.NewsInfoBean>() {
            @Override
            public void requestSuccess(NewHomeInfoBean.NewsInfoBean bean) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Null lists become empty lists, so the size checks below need no null guard.
                newsList = bean.getNews() != null ? bean.getNews() : new ArrayList<>();
                newsItemList = bean.getNewstop() != null ? bean.getNewstop() : new ArrayList<>();
                // Because the adapter reads newsList live, an emptied list needs a notify so the
                // pager sees a count of 0; auto-scroll is stopped first.
                if (newsList.size() <= 0 && bannerAdapter != null) {
                    stopAutoScroll();
                    bannerAdapter.notifyDataSetChanged();
                }
                // 当前界面内容是否为空
                if (newsList.size() <= 0 && newsItemList.size() <= 0) {
                    // With both lists empty the whole news section hides and the banner setup
                    // below is skipped.
                    newsContainer.setVisibility(View.GONE);
                    return;
                } else {
                    newsContainer.setVisibility(View.VISIBLE);
                }
                if (newsList != null && newsList.size() > 0) {
                    // Each successful load with banner items installs a new adapter, which resets
                    // the pager to its first page.
                    bannerAdapter = new NewsBannerAdapter();
                    // 预加载所有轮播页
                    bannerVp.setOffscreenPageLimit(newsList.size());
                    bannerVp.setPageTransformer(true, new ScalePageTransformer());
                    bannerVp.setAdapter(bannerAdapter);
                    // 开启轮播
                    startAutoScroll();
                    // 轮播指示
                    indicator.setUpWithViewPager(bannerVp);
                }
                if (newsItemList != null && newsItemList.size() > 0) {
                    // An empty top list skips this, so the adapter keeps the rows from the
                    // previous load.
                    newsAdapter.setNewData(newsItemList);
                }
            }

            @Override
            public void requestFailure(@NonNull String errMsg, @NonNull String failCode) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                newsContainer.setVisibility(View.GONE);
                showToast(errMsg);
            }
        });
    }

    // 按区域定制新房
    private void loadRegionData() {
        EsfService esfService = ApiRequest.provideEsfService(requireActivity());
        // Requests the region listing with the fixed arguments "1" and "20".
        ApiRequest.doAsyncRequest(getActivity(), esfService.getHomeRegionInfo("1", "20"),
                new ApiRequest.RequestCallBack<HomeRegionBean>() {
                    @Override
                    public void requestSuccess(HomeRegionBean regionBean) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        priceList = regionBean.getHomepricefilter();
                        regionList = regionBean.getRows();
                        // Section visibility depends only on the community rows; price filters
                        // alone do not show it.
                        if (regionList != null && regionList.size() > 0) {
                            regionContainer.setVisibility(View.VISIBLE);
                            if (priceList != null && priceList.size() > 0) {
                                // Chips are replaced only when the response has some, otherwise
                                // the previous chips remain.
                                priceAdapter.setNewData(priceList);
                            }
                            if (regionList != null && regionList.size() > 0) {
                                regionAdapter.setNewData(regionList);
                            }
                        } else {
                            regionContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void requestFailure(@NonNull String errMsg, @NonNull String failCode) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // A failed request hides the whole region section.
                        regionContainer.setVisibility(View.GONE);
                        showToast(errMsg);
                    }
                });
    }

    @Override
    @SuppressLint("InflateParams")
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_esf, null);
        // Order matters: views and adapters must exist before the loads start and before listeners
        // are attached.
        initView();
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click listener registered in bindListeners by view id.
        switch (v.getId()) {
            case R.id.home_select_city_tv:// 选择城市
                AnalyticsUtils.onEvent(getActivity(), "KPHome_city_tap");
                Intent citySelect = new Intent(getActivity(), SelectCityActivity.class);
                startActivity(citySelect);
                break;
            case R.id.home_search_tv:// 搜索
                AnalyticsUtils.onEvent(getActivity(), "KPHome_searchbox_tap");
                Intent search = new Intent(getActivity(), SearchActivity.class);
                startActivity(search);
                break;
            case R.id.home_ask_tv: // 百问·知道
                Intent civicWebVIew = new Intent(getActivity(), WebViewActivity.class);
                civicWebVIew.putExtra("housetitle", "百问·知道");
                civicWebVIew.putExtra("houseurl", askUrl);
                // askUrl is sent both as an extra and as the data URI, and it holds whatever the
                // last Q&A response provided.
                civicWebVIew.setData(Uri.parse(askUrl));
                startActivity(civicWebVIew);
                break;
            case R.id.home_banner_iv://地图找房
                startActivity(new Intent(getActivity(), MapSearchActivity.class));
                break;
            case R.id.home_ask_more_tv:
                ((BasicActivity) requireActivity()).checkLogin(this);
                break;
            case R.id.home_news_more_tv:// 资讯
                Intent news = new Intent(getActivity(), WebViewActivity.class);
                news.putExtra("housetitle", "资讯");
                news.putExtra("houseurl", newsUrl);
                startActivity(news);
                break;
            case R.id.home_region_tv:// 区域
            // Both region links share one case; q carries mp, which is empty until a location fix
            // matches the selected city and is cleared when the located city differs.
            case R.id.home_region_more_tv:// 区域
                Intent moreRegion = new Intent(getActivity(), CommunityListActivity.class);
                moreRegion.putExtra("house_type",3);
                moreRegion.putExtra("q", mp);
                moreRegion.putExtra("key_words","");
                startActivity(moreRegion);
                break;
            default:
                break;
        }
    }

    /**
     * isLoginSuccess is not read; the choice rests only on the stored user's role, and role 2 gets
     * a toast instead of the question screen.
     */
    @Override
    public void onResult(boolean isLoginSuccess) {
        // 登录结果回调 -> 百问
        // 经纪人（角色2）不能提问
        if (2 != UserManager.getUserInfo(getActivity()).getRole()) {
            startActivity(new Intent(getActivity(), AskQuestionActivity.class));
        } else {
            showToast("经纪人不能提问");
        }
    }

    /**
     * Holds no list of its own; it reads the enclosing fragment's newsList on every call.
     */
    private class NewsBannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count changes whenever newsList is reassigned, which is why notifyDataSetChanged
            // or a new adapter must follow.
            return newsList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // 使用圆角图片显示api接口返回的新闻图片
            RoundedImageView img = new RoundedImageView(getContext());
            // The radius value 4 is passed to RoundedImageView unchanged.
            img.setCornerRadius(4);
            // 根据 position 设置新闻图片
            String url = newsList.get(position).getImg();
            ImageLoader.get(getContext()).display(url, img);
            // 新闻图片加载到adapter中
            container.addView(img);
            // 图片点击打开新闻详情
            img.setOnClickListener(v -> openNewsItem(position, v));
            // A new image view is made for every page instantiated, and its click opens that
            // page's news item.
            return img;
        }

        /**
         * position is fixed when the page is built, but the address is read from the current
         * newsList at tap time.
         */
        private void openNewsItem(final int position, View v) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("houseurl", newsList.get(position).getUrl());
            intent.putExtra("housetitle", "新闻头条");
            // Of the web view intents in this class, only the banner one sets isShare to true.
            intent.putExtra("isShare", true);
            startActivity(intent);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only views are removed, matching the objects returned by instantiateItem.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    /**
     * 首页轮播图缩放旋转效果
     */
    public class ScalePageTransformer implements ViewPager.PageTransformer {

        /**
         * 表示 ViewPager 条目的局部最小比例
         */
        private static final float MIN_SCALE = 0.75f;

        /**
         * 实现滑动过程每个条目的缩放效果
         *
         * @param view     ViewPager 的每个 item 条目
         * @param position ViewPager 的每个 item 条目的位置
         */
        @Override
        public void transformPage(@NonNull View view, float position) {

            // 最终的局部缩放比例，不小于0.75
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));

            //设置旋转的角度
            //最大角度
            float MAX_ANGLE = 20;
            // 最终的旋转角度
            float rotate = Math.abs(position) * MAX_ANGLE;

            // Only Y scale and Y rotation are changed; X scale is left untouched in every branch.
            if (position <= -1) {// 完全划出左侧的条目
                // At or beyond -1, scaleY is fixed at 0.75; at position -1 the rotation is 1 × 20
                // = 20 degrees.
                view.setScaleY(MIN_SCALE);
                view.setRotationY(rotate);//旋转

            } else if (position < 0) {// 左侧部分可见的条目

                // At -0.5, scale is max(0.75, 0.5) = 0.75 and rotation is 10 degrees.
                view.setScaleY(scale);
                // Pages on the left rotate by a positive angle, mirroring the negative angle used
                // on the right.
                view.setRotationY(rotate);//旋转

            } else if (position >= 0 && position < 1) {// 右侧部分可见的条目

                // At 0.2, scale is max(0.75, 0.8) = 0.8 and rotation is -4 degrees.
                view.setScaleY(scale);
                view.setRotationY(-rotate);//旋转

            } else if (position >= 1) {// 完全划出右侧的条目

                // From 1 onward, 1 - |position| is at most 0, so scale always resolves to the 0.75
                // floor.
                view.setScaleY(scale);
                // At position 1.5 the angle is -30 degrees, since the rotation is not capped at
                // MAX_ANGLE.
                view.setRotationY(-rotate);

            }
        }
    }

    /**
     * 释放handler回调
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the handler would keep reposting every 4000 ms and touching bannerVp after
        // the fragment is destroyed.
        handler.removeCallbacks(runnable);
    }
}
