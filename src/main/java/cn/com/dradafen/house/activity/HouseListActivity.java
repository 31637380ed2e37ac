/*
 * Shows a paged list of sale houses, rent houses or communities, chosen by the intent's house_type
 * extra (1, 2 or 3, with 1 as the default). The list reloads whenever a filter tab, the live
 * checkbox or the search keyword changes. initFields reads the intent's from, q, key_words and
 * live extras to pick the filter tabs, header and title, and to seed filterTags. Every request's q
 * parameter is built by buildQueryTag from the tab view's summary plus the page, type, keyword and
 * live tags. requestFirstPage replaces the adapter and footer, while loadNextPage, started from
 * onScrollStateChanged near the list's end, appends to the current adapter through the same
 * HttpClient. EventBus brings unread-message counts and new filter options, and page views are
 * reported with MyApplication.extraValue carrying the previous page's tag.
 */
package cn.com.dradafen.house.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.house.adapter.CommunityListAdapter;
import cn.com.dradafen.house.adapter.HouseListAdapter2;
import cn.com.dradafen.house.adapter.RentHouseListAdapter;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.CommunityListBean;
import cn.com.dradafen.house.bean.CommunityOptionBean;
import cn.com.dradafen.house.bean.HouseListBean;
import cn.com.dradafen.house.bean.HouseOptionBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.search.activity.SearchActivity;
import cn.com.dradafen.utils.DensityUtil;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.event.FilterOptionsEvent;
import cn.com.dradafen.utils.event.UnreadCountEvent;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.views.ClearEditText;
import cn.com.dradafen.views.MyListViewFix;
import cn.com.dradafen.views.myexpandtabview.util.TabViewUtils;
import cn.com.dradafen.views.myexpandtabview.view.DistrictFilterView;
import cn.com.dradafen.views.myexpandtabview.view.MoreFilterView;
import cn.com.dradafen.views.myexpandtabview.view.MyExpandTabView;
import cn.com.dradafen.views.myexpandtabview.view.MyTextView;
import cn.com.dradafen.views.myexpandtabview.view.OnExpandedItemClickListener;
import cn.com.dradafen.views.myexpandtabview.view.OnMoreItemClickListener;
import cn.com.dradafen.views.myexpandtabview.view.PriceFilterView;
import cn.com.dradafen.views.myexpandtabview.view.SingleFilterView;
import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;

import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二手房、租房和小区列表
 */
public class HouseListActivity extends TitleActivity implements MyListViewFix.ScrollCallback {

    /**
     * Inflated list header added by initHeader; its fixViewBottom child gets a layout listener
     * that runs once.
     */
    private View listHeaderView;

    /**
     * Title shown in place of the search box when the list comes from a community detail page or a
     * deal-house page.
     */
    private TextView titleTextView;
    /**
     * Second list shown instead of the main list when a sale or community query returns no rows;
     * it gets its own header and adapter built from the empty response.
     */
    private ListView noDataListView;
    /**
     * Live filter toggle; when checked, liveTag is "lv1", which buildQueryTag appends to the
     * query.
     */
    private CheckBox liveCheckBox;
    /**
     * Community summary block (image, name, average price, address) filled by showCommunityInfo.
     */
    private View communityInfoView;

    /**
     * Search box; tapping it opens SearchActivity instead of editing in place, and the search
     * result relaunches this activity.
     */
    ClearEditText searchEdit;

    MyListViewFix listView;
    /**
     * Current main-list adapter: HouseListAdapter2 for house type 1, RentHouseListAdapter for 2,
     * CommunityListAdapter for 3. Every first-page response replaces it, and loadNextPage casts it
     * by houseType to append rows.
     */
    BaseAdapter adapter;

    /**
     * Shared by requestFirstPage and loadNextPage, so the first-page call can cancel whatever the
     * next-page call still has pending.
     */
    private HttpClient houseRequester;

    /**
     * House type, 1:sale houses,2:rent houses, 3:community
     */
    int houseType;
    /**
     * One-based number of the page last asked for; loadNextPage raises it before sending and
     * lowers it again on failure.
     */
    int pageIndex = 1;
    /**
     * Page count from the latest first-page response; no next page is requested once pageIndex
     * reaches it.
     */
    int totalPage = 0;
    /**
     * Map button; it is made visible only for the plain sale list, which is why the map intent
     * always carries house_type 1.
     */
    ImageView titleRightImage;

    /**
     * Loading footer, present while more pages remain; it is removed before each refresh and once
     * the last page arrives.
     */
    View footerView;
    public View listLoadingView;
    /**
     * Pixel offset used by restoreScrollPosition when the list is not pinned; every first-page
     * response resets it to 0.
     */
    int scrollOffset = 0;

    /**
     * Either empty or "lv1"; when set, it is the last part of the query built by buildQueryTag.
     */
    String liveTag = "";
    /**
     * page index 4, house type index 5, q index 6, keyword index 7
     */
    String[] filterTags = new String[8];

    /**
     * False only while a next-page request is pending; requestFirstPage and that request's
     * onFinish set it back to true.
     */
    boolean canLoadMore = true;
    /**
     * Origin page from the intent's "from" extra, such as "search", "community_detail",
     * "deal_house", "house_detail" or "house_list_map"; it decides which tabs, header and query
     * slots are set up.
     */
    private String from;
    /**
     * Value of the intent's "live" extra, used once to preset the live checkbox.
     */
    private boolean live;
    /**
     * Tab fragment holding the filter dropdowns; its getFilterSummary is the start of every query
     * string.
     */
    MyExpandTabView expandTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved bundle goes only to restoreAppState and not to the framework's own state
        // restore.
        super.onCreate(null);
        restoreAppState(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        initViews();
        // initViews must run first: getClassName needs houseType from the intent, and
        // buildQueryTag needs expandTabView and the filter slots.
        reportPageView(getIntent().getStringExtra("className"), getClassName() + "-" + buildQueryTag(), getKeyword());
        // The same tag is kept globally, so onRestart here, or the next page opened, can report it
        // as the page the user came from.
        MyApplication.extraValue = getClassName() + "-" + buildQueryTag();

        // This post comes after initViews has registered the activity, so the badge shows the
        // current unread count at once.
        EventBus.getDefault().post(new UnreadCountEvent(RongCloudManager.unreadCount));

        findViewById(R.id.layout_msg).setOnClickListener(this);
    }

    /**
     * 更新未读资讯条数
     *
     * @param event EventBus events
     */
    @Subscribe
    public void onEventMainThread(UnreadCountEvent event) {
        if (event != null) {
            int n = event.getCount();
            // Counts above 99 are shown as "99+"; zero or a negative count hides the badge.
            if (n > 0) {
                findViewById(R.id.msg_num).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.msg_num)).setText(n > 99 ? "99+" : String.valueOf(n));
            } else {
                findViewById(R.id.msg_num).setVisibility(View.GONE);
            }
        }
    }


    private void initViews() {
        // Created before initFields, because initFields may already call requestFirstPage when the
        // live filter is preset.
        houseRequester = new HttpClient(this);
        TabViewUtils.init(this);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initFields();

        // A first-page request is always sent 300 ms after setup, once the filter tabs have been
        // added; requestFirstPage begins with cancelRequests, so any request initFields started
        // earlier is dropped by this one.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                requestFirstPage();
            }
        }, 300);

        // The checkbox listener is attached only after initFields, so the setChecked calls there
        // do not fire it; initFields sets liveTag and sends its own request instead.
        initLiveListener();
    }

    private void initLiveListener() {
        liveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle, on or off, reloads page one with or without the live tag.
                if (isChecked) {
                    MobclickAgent.onEvent(getApplicationContext(), "Esflist_live_tap");
                    liveTag = "lv1";
                } else {
                    liveTag = "";
                }
                requestFirstPage();
            }
        });
    }

    private void initFields() {

        // initHeader must run first: it looks up listView and expandTabView, which the option
        // setup below and any early requestFirstPage use.
        initHeader();

        titleRightImage = (ImageView) findViewById(R.id.title_right);
        listLoadingView = findViewById(R.id.loading);
        communityInfoView = findViewById(R.id.community_info);

        searchEdit = (ClearEditText) findViewById(R.id.search);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        liveCheckBox = (CheckBox) findViewById(R.id.checkbox);

        findViewById(R.id.title_left).setOnClickListener(this);
        titleRightImage.setVisibility(View.GONE);
        noDataListView = (ListView) findViewById(R.id.no_data_listview);

        from = getIntent().getStringExtra("from");
        // A missing house_type falls back to 1, the sale list.
        houseType = getIntent().getIntExtra("house_type", 1);
        live = getIntent().getBooleanExtra("live", false);

        // The live filter is on if either the "live" extra is true or the "q" extra contains
        // "lv1"; each check may send a first-page request, and the later one cancels the earlier.
        liveCheckBox.setChecked(live);
        if (liveCheckBox.isChecked()) {
            liveTag = "lv1";
            requestFirstPage();
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("q"))
                && getIntent().getStringExtra("q").contains("lv1")) {
            liveCheckBox.setChecked(true);
            liveTag = "lv1";
            requestFirstPage();
        }

        // Slot 5 carries the house-type tag: i1 for sale, i2 for rent, and nothing for
        // communities. Sale lists from a community detail or deal-house page get only the sort bar
        // and a room filter; the map button is shown only on the plain sale list, and the live
        // checkbox is made visible only once MyApplication.initialized is true.
        if (houseType == 1) {
            filterTags[5] = "i1";

            if ("community_detail".equals(from)) {
                liveCheckBox.setVisibility(View.GONE);
                initSaleSortOnly();
            } else if ("deal_house".equals(from)) {
                initSaleSortOnly();
            } else {
                if (MyApplication.initialized) {
                    liveCheckBox.setVisibility(View.VISIBLE);
                }
                initSaleOptions();
                titleRightImage.setVisibility(View.VISIBLE);
                titleRightImage.setOnClickListener(this);
            }
        } else if (houseType == 2) {
            if (MyApplication.initialized) {
                liveCheckBox.setVisibility(View.VISIBLE);
            }
            filterTags[5] = "i2";
            if ("community_detail".equals(from)) {
                initRentSortOnly();
            } else {
                initRentOptions();
            }
            titleRightImage.setVisibility(View.GONE);
        } else if (houseType == 3) {
            if (MyApplication.initialized) {
                liveCheckBox.setVisibility(View.VISIBLE);
            }
            initCommunityOptions();
        }

        // Only the search and map origins set keyword, so only they fill the search box and get
        // the delete listener in setKeyword.
        String keyword = null;
        if ("house_detail".equals(from)) {
            communityInfoView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
            searchEdit.setVisibility(View.VISIBLE);
            filterTags[6] = getIntent().getStringExtra("q");
            if (!TextUtils.isEmpty(filterTags[6])) {
            }
        } else if ("community_detail".equals(from)) {
            communityInfoView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.GONE);
            // The intent must carry a CommunityBean under "detailBean", since it is used without a
            // null check; its name becomes the title and, with an "o" prefix, the keyword in slot
            // 7 that buildQueryTag sends.
            CommunityBean communityBean = (CommunityBean) getIntent().getSerializableExtra("detailBean");
            if (houseType == 1) {
                titleTextView.setText(communityBean.getCommunityname() + "-出售房源");
            } else if (houseType == 2) {
                titleTextView.setText(communityBean.getCommunityname() + "-出租房源");
            }
            filterTags[7] = "o" + communityBean.getCommunityname();
            showCommunityInfo(communityBean);
            filterTags[6] = getIntent().getStringExtra("q");
            if (!TextUtils.isEmpty(filterTags[6])) {
            }
        } else if ("search".equals(from)) {
            searchEdit.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
            communityInfoView.setVisibility(View.GONE);

            keyword = getIntent().getStringExtra("key_words");
            if (!TextUtils.isEmpty(keyword)) {
                filterTags[7] = "o" + keyword;
            }
        } else if ("deal_house".equals(from)) {
            // For a deal-house origin the key_words extra is taken as the community name for slot
            // 7; the community header is filled later by showHouseList from the response.
            String communityName = getIntent().getStringExtra("key_words");
            filterTags[7] = "o" + communityName;
            filterTags[6] = getIntent().getStringExtra("q");
            if (!TextUtils.isEmpty(filterTags[6])) {
            }
        } else if ("house_list_map".equals(from)) {
            communityInfoView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
            searchEdit.setVisibility(View.VISIBLE);
            keyword = getIntent().getStringExtra("key_words");
            if (!TextUtils.isEmpty(keyword)) {
                filterTags[7] = "o" + keyword;
            }
            filterTags[6] = getIntent().getStringExtra("q");
            if (!TextUtils.isEmpty(filterTags[6])) {
            }
        } else {
            // Any other origin shows the search box with no keyword; the q extra is stored in slot
            // 6, which buildQueryTag does not read.
            searchEdit.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
            communityInfoView.setVisibility(View.GONE);

            filterTags[6] = getIntent().getStringExtra("q");

        }
        setKeyword(keyword);
    }

    private void setKeyword(String keyword) {
        // A null keyword leaves the box untouched and adds no delete listener; the click listener
        // below is attached in every case.
        if (keyword != null) {
            searchEdit.setText(keyword);
            searchEdit.setDeleteListener(new ClearEditText.DeleteListener() {

                @Override
                public void onDelete() {
                    // Clearing the search box empties slot 7 and reloads page one without the
                    // keyword filter.
                    filterTags[7] = null;
                    requestFirstPage();
                }
            });
        }
        searchEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The box's current text is handed to SearchActivity as the starting keyword.
                openSearch(searchEdit.getText().toString());
            }

        });
    }

    private void initHeader() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = (MyListViewFix) findViewById(R.id.listview);
        this.expandTabView = (MyExpandTabView) getSupportFragmentManager().findFragmentById(R.id.expand_tabview);
        this.listHeaderView = inflater.inflate(R.layout.activity_house_list_header, null, false);

        // MyListViewFix receives the header together with the tab fragment's view; its isFix and
        // getFixViewY state is what restoreScrollPosition reads later.
        listView.addHeaderView(listHeaderView, expandTabView.getView());
        final View view = listHeaderView.findViewById(R.id.fixViewBottom);

        // The listener removes itself on the first layout pass, so it runs only once.
        ViewTreeObserver.OnGlobalLayoutListener viewTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserver);
    }

    private void showCommunityInfo(CommunityBean bean) {
        View view = findViewById(R.id.community_info);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        // The picture URL goes to ImageLoader2, and the average price is shown with the unit 元/平
        // appended.
        cn.com.dradafen.utils.imagebrowse.ImageLoader2.getInstance(getApplicationContext()).display(bean.getPicurl(), img);
        ((TextView) view.findViewById(R.id.name)).setText(bean.getCommunityname());
        ((TextView) view.findViewById(R.id.price)).setText(bean.getAvgprice() + "元/平");
        ((TextView) view.findViewById(R.id.address)).setText(bean.getCommunityaddress());
    }

    @Override
    public void showLoadingView() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listLoadingView.getLayoutParams();
        // The loading view is placed just below the tab bar: its top margin is the tab view's
        // current y plus 51 dp converted to pixels. If the tab view sits at y 300.6 and dip2px
        // returns 102, the margin is (int) 402.6 = 402.
        params.topMargin = (int) (ViewHelper.getY(expandTabView.getView()) + DensityUtil.dip2px(this, 51.0F));
        listLoadingView.setLayoutParams(params);
        listLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        listLoadingView.setVisibility(View.GONE);
    }

    final void requestFirstPage() {
        // Any request still pending on houseRequester is cancelled first, so a slower response for
        // older filters cannot replace this one.
        houseRequester.cancelRequests();
        // A next-page load cancelled above never answers, so its hold on loading is released here.
        canLoadMore = true;
        // The page tag goes back to n1 before the query string is built, since buildQueryTag reads
        // slot 4.
        setPageTag(1);
        RequestParams params = new RequestParams();

        // Each request sends the city code, the device id and the combined filter string q.
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("eq_id", AppUtils2.getDeviceId(this));
        params.put("q", buildQueryTag());
        String url = null;
        // House types 1 and 2 share the house-list endpoint and type 3 uses the community list;
        // any other type leaves url null.
        if (houseType == 1 || houseType == 2) {
            url = ApiUrls.HOUSE_LIST;
        } else if (houseType == 3) {
            url = ApiUrls.COMMUNITY_LIST;
        }

        houseRequester.sendRequestWithOption(ApiUrls.buildUrl(url), params, new HttpClient.ResponseCallback() {

            @Override
            public void onFailure(int statusCode, String content) {

            }

            @Override
            public void onSuccess(String content) {
                // Offset and page are reset before the list is shown, so restoreScrollPosition
                // inside showHouseList or showCommunityList uses offset 0 when the list is not
                // pinned; setFixViewY(0) is applied only after that.
                scrollOffset = 0;
                pageIndex = 1;
                if (houseType == 1 || houseType == 2) {
                    HouseListBean bean = JSON.parseObject(content, HouseListBean.class);
                    // A response whose code differs from SUCCESS_CODE leaves the current list
                    // unchanged, as does a failure, whose handler does nothing.
                    if (bean.getCode() == HttpClient.SUCCESS_CODE) {
                        showHouseList(bean);
                        listView.setFixViewY(0);
                    }
                } else if (houseType == 3) {
                    CommunityListBean bean = JSON.parseObject(content, CommunityListBean.class);
                    if (bean.getCode() == HttpClient.SUCCESS_CODE) {
                        showCommunityList(bean);
                        listView.setFixViewY(0);
                    }
                }

            }
        }, false);
    }

    private void loadNextPage() {
        RequestParams params = new RequestParams();

        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("eq_id", AppUtils2.getDeviceId(this));
        // pageIndex is raised before the query is built, so q asks for the new page: from page 1
        // it becomes 2 and q contains -n2.
        setPageTag(++pageIndex);
        params.put("q", buildQueryTag());
        String url = null;
        if (houseType == 1 || houseType == 2) {
            url = ApiUrls.HOUSE_LIST;
        } else if (houseType == 3) {
            url = ApiUrls.COMMUNITY_LIST;
        }
        // Next-page loads share houseRequester, so requestFirstPage cancels any still in flight.
        // No other next page is asked for until this one has answered.
        canLoadMore = false;
        houseRequester.sendRequest(ApiUrls.buildUrl(url), params, new HttpClient.ResponseCallback() {

            @Override
            public void onFinish() {
                canLoadMore = true;
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // A failed page rolls the counter and tag back, so the next idle scroll at the
                // bottom asks for the same page again; from 2 it returns to 1 and n1.
                setPageTag(--pageIndex);
            }

            @Override
            public void onSuccess(String content) {
                if (houseType == 1 || houseType == 2) {
                    // This request goes through houseRequester, so cancelRequests() in
                    // requestFirstPage also cancels a next-page load already in flight.
                    HouseListBean bean = JSON.parseObject(content, HouseListBean.class);
                    if (bean.getCode() == HttpClient.SUCCESS_CODE) {
                        // Rows are appended to the list held by the existing adapter, and the
                        // adapter is notified instead of being replaced.
                        if (houseType == 1) {
                            ((HouseListAdapter2) adapter).getHouses().addAll(bean.getList());
                        } else {
                            ((RentHouseListAdapter) adapter).getList().addAll(bean.getList());
                        }
                        adapter.notifyDataSetChanged();
                        // When the page just loaded is the last one, the footer is removed; with
                        // totalPage 3, loading page 3 removes it, and onScrollStateChanged then
                        // asks for no more pages.
                        if (pageIndex == totalPage) {
                            listView.removeFooterView(footerView);
                        }
                    }
                } else if (houseType == 3) {
                    CommunityListBean bean = JSON.parseObject(content, CommunityListBean.class);
                    if (bean.getCode() == HttpClient.SUCCESS_CODE) {
                        ((CommunityListAdapter) adapter).getList().addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        if (pageIndex == totalPage) {
                            listView.removeFooterView(footerView);
                        }
                    }
                }
            }
        });
    }

    private void setPageTag(int n) {
        // Slot 4 holds the page tag, "n" plus the page number, e.g. n3 for page 3.
        filterTags[4] = "n" + n;
    }

    private void restoreScrollPosition() {
        // Item 0 is the list header; setSelectionFromTop(0, -y) puts its top y pixels above the
        // list's top. When the list reports it is pinned, the stored fixViewY is used, otherwise
        // scrollOffset; a fixViewY of 120 leaves the header's top at -120.
        if (listView.isFix()) {
            listView.setSelectionFromTop(0, -listView.getFixViewY());
        } else {
            listView.setSelectionFromTop(0, -scrollOffset);
        }
    }

    private void showNoDataDelayed() {
        // The Handler is created on the calling thread, the main thread here, and 300 ms later it
        // hides the no-data list.
        new Handler() {
            public void handleMessage(Message msg) {
                noDataListView.setVisibility(View.GONE);
            }

            ;
        }.sendEmptyMessageDelayed(0, 300);
    }


    private void showEmptyHouseList(HouseListBean bean) {
        // A new header is inflated on each call but added only when the list has none, so repeated
        // empty results keep a single header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.no_data_header, null);
        if (noDataListView.getHeaderViewsCount() == 0) {
            noDataListView.addHeaderView(headerView);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noDataListView.getLayoutParams();
        // The no-data list starts at the tab bar's current y, so it covers the area the main list
        // used.
        params.topMargin = (int) ViewHelper.getY(expandTabView.getView());
        noDataListView.setLayoutParams(params);

        // The rows of the empty response's list, if any, are shown here through a separate
        // adapter.
        final HouseListAdapter2 noDataAdapter = new HouseListAdapter2(HouseListActivity.this, 0, bean.getList());
        noDataListView.setAdapter(noDataAdapter);
        noDataAdapter.notifyDataSetChanged();
        noDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), HouseDetailActivity.class);
                // position - 1 skips the header added above.
                intent.putExtra("houseid", noDataAdapter.getHouses().get(position - 1).id);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
            }
        });
    }

    private void showHouseList(HouseListBean bean) {
        // The house_type handed to the adapters is 1 only for lists opened from a community detail
        // page, otherwise 0.
        int house_type = 0;
        if ("community_detail".equals(from)) {
            house_type = 1;
        }

        // For deal-house lists the community header comes from the response's community_info; when
        // that is null, the header and title are made visible but not filled.
        if ("deal_house".equals(from)) {
            communityInfoView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.GONE);
            if (null != bean.getCommunity_info()) {
                CommunityBean communityBean = new CommunityBean();
                communityBean.setCommunityaddress(bean.getCommunity_info().getCommunityaddress());
                communityBean.setPicurl(bean.getCommunity_info().getPicurl());
                communityBean.setAvgprice(bean.getCommunity_info().getAvgprice());
                communityBean.setCommunityname(bean.getCommunity_info().getCommunityname());
                titleTextView.setText(communityBean.getCommunityname() + "-" + "出售房源");
                showCommunityInfo(communityBean);
            }
        }

        // With no rows the main list is hidden and any old rows are cleared. Sale lists show the
        // no-data list with the response's rows; rent lists show no_data_layout instead and call
        // showNoDataDelayed, which hides the no-data list again after 300 ms.
        if (bean.getTotal_rows() == 0) {
            findViewById(R.id.listview).setVisibility(View.GONE);
            if (houseType == 1 && adapter != null) {
                ((HouseListAdapter2) adapter).getHouses().clear();
                adapter.notifyDataSetChanged();
            } else if (houseType == 2 && adapter != null) {
                ((RentHouseListAdapter) adapter).getList().clear();
                adapter.notifyDataSetChanged();
            }
            if (houseType == 1) {
                findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                noDataListView.setVisibility(View.VISIBLE);
                showEmptyHouseList(bean);
            } else {
                findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                noDataListView.setVisibility(View.GONE);
                showNoDataDelayed();
            }
        } else {
            findViewById(R.id.listview).setVisibility(View.VISIBLE);
            noDataListView.setVisibility(View.GONE);
            findViewById(R.id.no_data_layout).setVisibility(View.GONE);
        }
        // The main adapter is rebuilt even for an empty result, so a later loadNextPage appends to
        // the list from this response.
        pageIndex = 1;
        totalPage = bean.getTotal_page();

        if (houseType == 1) {
            adapter = new HouseListAdapter2(getApplicationContext(), house_type, bean.getList());
        } else if (houseType == 2) {
            adapter = new RentHouseListAdapter(getApplicationContext(), house_type, bean.getList());
        }

        // A footer is added only when there is more than one page. A previous footer is
        // removed first, so refreshes do not stack footers.
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
        if (totalPage > pageIndex) {
            footerView = LayoutInflater.from(this).inflate(R.layout.footer, null);
            listView.addFooterView(footerView);
        }
        // The adapter is set after the footer change, and the scroll position is restored right
        // after it.
        listView.setAdapter(adapter);
        restoreScrollPosition();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position includes the single header view, so one is subtracted to get the
                // adapter index. Clicks on the header or footer fall outside the data and are ignored.
                if (position - 1 < 0 || position - 1 >= adapter.getCount()) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), HouseDetailActivity.class);
                // Both house adapters are cast to return cn.com.dradafen.bean.HouseBean items; the
                // item's id goes to HouseDetailActivity as houseid.
                intent.putExtra("houseid", ((cn.com.dradafen.bean.HouseBean) adapter.getItem(position - 1)).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
            }
        });

        // Scroll callbacks go to onScrollStateChanged, which starts loadNextPage.
        listView.setOnScrollListenerFix(this);
    }

    private void showCommunityList(CommunityListBean bean) {
        // Empty community results always use the no-data list, filled from the response's data,
        // and keep no_data_layout hidden.
        if (bean.getTotal_rows() == 0) {
            findViewById(R.id.listview).setVisibility(View.GONE);
            findViewById(R.id.no_data_layout).setVisibility(View.GONE);
            noDataListView.setVisibility(View.VISIBLE);
            View headerView = LayoutInflater.from(this).inflate(R.layout.no_data_header, null);
            if (noDataListView.getHeaderViewsCount() == 0) {
                noDataListView.addHeaderView(headerView);
            }

            final CommunityListAdapter noDataAdapter = new CommunityListAdapter(getApplicationContext(), bean.getData());
            noDataListView.setAdapter(noDataAdapter);
            noDataAdapter.notifyDataSetChanged();
            noDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getApplicationContext(), HouseDetailActivity.class);
                    // Rows here are offset by the single header, so position 1 is data index 0;
                    // the community id is sent as communityid.
                    intent.putExtra("communityid", noDataAdapter.getList().get(position - 1).getCommunityid());
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                }
            });

        } else {
            findViewById(R.id.listview).setVisibility(View.VISIBLE);
            findViewById(R.id.no_data_layout).setVisibility(View.GONE);

            noDataListView.setVisibility(View.GONE);
        }
        // As in showHouseList, the main adapter is rebuilt from this response even when it is
        // empty, and the footer is only added while more pages remain.
        pageIndex = 1;
        totalPage = bean.getTotal_page();
        adapter = new CommunityListAdapter(getApplicationContext(), bean.getData());

        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
        if (totalPage > pageIndex) {
            footerView = LayoutInflater.from(this).inflate(R.layout.footer, null);
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        restoreScrollPosition();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same bounds check as in the house list keeps taps on the header or footer
                // from opening a detail page.
                if (position - 1 < 0 || position - 1 >= adapter.getCount()) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), HouseDetailActivity.class);
                intent.putExtra("communityid", ((CommunityBean) adapter.getItem(position - 1)).getCommunityid());
                startActivity(intent);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
            }
        });

        listView.setOnScrollListenerFix(this);
    }


    private void initSaleOptions() {
        // Options come from the option list held by AppState, and each filter view is preset from
        // the intent's q extra.
        HouseOptionBean bean = AppState.getOptionList().getHouse_option();

        DistrictFilterView districtView = new DistrictFilterView(
                bean.getDistinct_block_option(), AppState.getOptionList().getSubway_data(),
                getIntent().getStringExtra("q"));
        PriceFilterView priceView = new PriceFilterView(bean.getHtml_price(), 1, getIntent()
                .getStringExtra("q"));
        SingleFilterView filterView1 = new SingleFilterView(bean.getHtml_room(), getIntent()
                .getStringExtra("q"));

        // items and itemChildren run in parallel: the label at position i has its choices stored
        // under key i, here 0 to 7. The villa lists follow the same rule with their own labels and
        // choices.
        ArrayList<String> items = new ArrayList<String>();
        SparseArray<List<ChildBean>> itemChildren = new SparseArray<>();
        items.add("面积");
        itemChildren.put(0, bean.getHtml_area());
        items.add("标签");
        itemChildren.put(1, bean.getHtml_tags());
        items.add("类型");
        itemChildren.put(2, bean.getHtml_pptype());
        items.add("排序");
        itemChildren.put(3, bean.getHtml_sale_orderby());
        items.add("朝向");
        itemChildren.put(4, bean.getHtml_fix());
        items.add("楼层");
        itemChildren.put(5, bean.getHtml_floor());
        items.add("装修");
        itemChildren.put(6, bean.getHtml_fitment());
        items.add("来源");
        itemChildren.put(7, bean.getSource_from());

        ArrayList<String> villaItems = new ArrayList<String>();
        SparseArray<List<ChildBean>> villaItemChildren = new SparseArray<>();
        villaItems.add("面积");
        villaItemChildren.put(0, bean.getBieshu_area());
        villaItems.add("标签");
        villaItemChildren.put(1, bean.getBieshu_tags());
        villaItems.add("卧室");
        villaItemChildren.put(2, bean.getBieshu_room());
        villaItems.add("排序");
        villaItemChildren.put(3, bean.getBieshu_sale_orderby());
        villaItems.add("楼层");
        villaItemChildren.put(4, bean.getBieshu_totalfloor());
        villaItems.add("装修");
        villaItemChildren.put(5, bean.getBieshu_fitment());
        villaItems.add("花园");
        villaItemChildren.put(6, bean.getBieshu_garage());
        villaItems.add("来源");
        villaItemChildren.put(7, bean.getBieshu_from());

        // The "more" view receives both the ordinary sets and the villa sets.
        MoreFilterView filterView2 = new MoreFilterView(items,
                itemChildren, villaItems, villaItemChildren, getIntent().getStringExtra("q"));

        // Each of the first three tab listeners shows the chosen text on the tapped view and as
        // its tab's label, stores the tag in the slot equal to the tab index (0 district, 1 price,
        // 2 room) and reloads page one. The request itself takes its filter part from
        // expandTabView.getFilterSummary, not from these slots.
        districtView.setOnSelectListener(new OnExpandedItemClickListener() {

            @Override
            public void onClick(MyTextView textview, ChildBean bean) {
                textview.setText(bean.getText());
                expandTabView.updateTabText(0, bean.getText());
                filterTags[0] = bean.getTag();
                requestFirstPage();
            }
        });

        priceView.setOnSelectListener(new OnExpandedItemClickListener() {

            @Override
            public void onClick(MyTextView textview, ChildBean bean) {
                textview.setText(bean.getText());
                expandTabView.updateTabText(1, bean.getText());
                filterTags[1] = bean.getTag();
                requestFirstPage();
            }
        });

        filterView1.setOnSelectListener(new OnExpandedItemClickListener() {

            @Override
            public void onClick(MyTextView textview, ChildBean bean) {
                textview.setText(bean.getText());
                expandTabView.updateTabText(2, bean.getText());
                filterTags[2] = bean.getTag();
                requestFirstPage();
            }
        });

        filterView2.setOnSelectListener(new OnMoreItemClickListener() {

            @Override
            public void onTwoItemClicked(MyTextView moreTextview, int index, MyTextView child, ChildBean bean) {
                // The chosen child's label is shown both on the more view and as tab 3's label.
                moreTextview.setText(child.getText());
                // The tab badge shows the tag with every "f" removed. The tag is stored in slot 3,
                // the slot of the "more" tab, so it does not overwrite the paging, house-type or
                // keyword slots.
                expandTabView.updateTabText(3, child.getText().toString());
                filterTags[3] = bean.getTag();
                requestFirstPage();
            }
        });

        // Tabs are added in index order 0 to 3, matching the indexes the listeners pass to
        // updateTabText.
        expandTabView.addTab(districtView, "区域", 0);
        expandTabView.addTab(priceView, "总价", 1);
        expandTabView.addTab(filterView1, "户型", 2);
        expandTabView.addTab(filterView2, "更多", 3);
    }

    private void initRentOptions() {
        // Same structure as initSaleOptions, but with rent prices, rent types for the third tab,
        // room type first among the more items, and seven villa groups keyed 0 to 6 without a tags
        // group.
        HouseOptionBean bean = AppState.getOptionList().getHouse_option();

        DistrictFilterView districtView = new DistrictFilterView(
                bean.getDistinct_block_option(), AppState.getOptionList().getSubway_data(), getIntent().getStringExtra("q"));
        PriceFilterView priceView = new PriceFilterView(bean.getHtml_rentprice(), 2, getIntent().getStringExtra("q"));
        SingleFilterView filterView1 = new SingleFilterView(bean.getHtml_renttype(), getIntent().getStringExtra("q"));

        ArrayList<String> items = new ArrayList<String>();
        SparseArray<List<ChildBean>> itemChildren = new SparseArray<>();
        items.add("户型");
        itemChildren.put(0, bean.getHtml_room());
        items.add("面积");
        itemChildren.put(1, bean.getHtml_area());
        items.add("类型");
        itemChildren.put(2, bean.getHtml_pptype());
        items.add("排序");
        itemChildren.put(3, bean.getHtml_rent_orderby());
        items.add("朝向");
        itemChildren.put(4, bean.getHtml_fix());
        items.add("楼层");
        itemChildren.put(5, bean.getHtml_floor());
        items.add("装修");
        itemChildren.put(6, bean.getHtml_fitment());
        items.add("来源");
        itemChildren.put(7, bean.getSource_from());
        ArrayList<String> villaItems = new ArrayList<String>();
        SparseArray<List<ChildBean>> villaItemChildren = new SparseArray<>();
        villaItems.add("面积");
        villaItemChildren.put(0, bean.getBieshu_area());
        villaItems.add("卧室");
        villaItemChildren.put(1, bean.getBieshu_room());
        villaItems.add("排序");
        villaItemChildren.put(2, bean.getBieshu_sale_orderby());
        villaItems.add("楼层");
        villaItemChildren.put(3, bean.getBieshu_totalfloor());
        villaItems.add("装修");
        villaItemChildren.put(4, bean.getBieshu_fitment());
        villaItems.add("花园");
        villaItemChildren.put(5, bean.getBieshu_garage());
        villaItems.add("来源");
        villaItemChildren.put(6, bean.getBieshu_from());
        // The rent "more" view is preset from the intent's "q", like the other views.
        MoreFilterView filterView2 = new MoreFilterView(items,
                itemChildren, villaItems, villaItemChildren, getIntent().getStringExtra("q"));

        districtView.setOnSelectListener(new OnExpandedItemClickListener() {

            @Override
            public void onClick(MyTextView textview, ChildBean bean) {
                textview.setText(bean.getText());
                expandTabView.updateTabText(0, bean.getText());
                filterTags[0] = bean.getTag();
                requestFirstPage();
            }
        });

        priceView.setOnSelectListener(new OnExpandedItemClickListener() {

            @Override
            public void onClick(MyTextView textview, ChildBean bean) {
                textview.setText(bean.getText());
                expandTabView.updateTabText(1, bean.getText());
                filterTags[1] = bean.getTag();
                requestFirstPage();
            }
        });

        filterView1.setOnSelectListener(new OnExpandedItemClickListener() {

            @Override
            public void onClick(MyTextView textview, ChildBean bean) {
                textview.setText(bean.getText());
                expandTabView.updateTabText(2, bean.getText());
                filterTags[2] = bean.getTag();
                requestFirstPage();
            }
        });

        filterView2.setOnSelectListener(new OnMoreItemClickListener() {

            @Override
            public void onTwoItemClicked(MyTextView moreTextview, int index, MyTextView child, ChildBean bean) {
                moreTextview.setText(child.getText());
                expandTabView.updateTabText(3, child.getText().toString());
                filterTags[3] = bean.getTag();
                requestFirstPage();
            }
        });

        // The rent tabs are labelled 租金 and 方式 where the sale list shows 总价 and 户型.
        expandTabView.addTab(districtView, "区域", 0);
        expandTabView.addTab(priceView, "租金", 1);
        expandTabView.addTab(filterView1, "方式", 2);
        expandTabView.addTab(filterView2, "更多", 3);
    }

    private void initSaleSortOnly() {
        // Used for sale lists opened from a community detail or deal-house page: instead of the
        // district, price and more tabs, the sort bar inside the tab fragment is shown with a
        // single room filter tab.
        final HouseOptionBean bean = AppState.getOptionList().getHouse_option();

        View v = expandTabView.getView().findViewById(R.id.sort);
        v.setVisibility(View.VISIBLE);
        MyTextView tvSort1 = (MyTextView) v.findViewById(R.id.sort_price);
        MyTextView tvSort2 = (MyTextView) v.findViewById(R.id.sort_area);

        // getSaleSortTags holds label and tag pairs: elements 0 and 1 belong to the sort_price
        // view, 2 and 3 to sort_area. The label goes to tab 1's text and the tag to slot 0; the
        // status passed in is not used.
        tvSort1.setMyOnClickListener(new MyTextView.OnStatusChangeListener() {

            @Override
            public void onStatusChanged(int status) {
                expandTabView.updateTabText(1, bean.getSaleSortTags()[0]);
                filterTags[0] = bean.getSaleSortTags()[1];
                requestFirstPage();
            }
        });

        tvSort2.setMyOnClickListener(new MyTextView.OnStatusChangeListener() {

            @Override
            public void onStatusChanged(int status) {
                expandTabView.updateTabText(1, bean.getSaleSortTags()[2]);
                filterTags[0] = bean.getSaleSortTags()[3];
                requestFirstPage();
            }
        });

        // The room filter is the only tab, at index 0, but it stores its tag in slot 2, as the
        // full sale list does.
        SingleFilterView filterView1 = new SingleFilterView(bean.getHtml_room(), getIntent().getStringExtra("q"));
        filterView1.setOnSelectListener(new OnExpandedItemClickListener() {

            @Override
            public void onClick(MyTextView textview, ChildBean bean) {
                textview.setText(bean.getText());
                expandTabView.updateTabText(0, bean.getText());
                filterTags[2] = bean.getTag();
                requestFirstPage();
            }
        });

        expandTabView.addTab(filterView1, "户型", 0);
    }

    private void initRentSortOnly() {
        // Rent counterpart of initSaleSortOnly for lists from a community detail page; the first
        // sort view is relabelled 租金排序 and the pairs come from getRentSortTags.
        final HouseOptionBean bean = AppState.getOptionList().getHouse_option();

        View v = expandTabView.getView().findViewById(R.id.sort);
        v.setVisibility(View.VISIBLE);
        MyTextView tvSort1 = (MyTextView) v.findViewById(R.id.sort_price);
        MyTextView tvSort2 = (MyTextView) v.findViewById(R.id.sort_area);
        tvSort1.setText("租金排序");

        tvSort1.setMyOnClickListener(new MyTextView.OnStatusChangeListener() {

            @Override
            public void onStatusChanged(int status) {
                expandTabView.updateTabText(1, bean.getRentSortTags()[0]);
                filterTags[0] = bean.getRentSortTags()[1];
                requestFirstPage();
            }
        });

        tvSort2.setMyOnClickListener(new MyTextView.OnStatusChangeListener() {

            @Override
            public void onStatusChanged(int status) {
                expandTabView.updateTabText(1, bean.getRentSortTags()[2]);
                filterTags[0] = bean.getRentSortTags()[3];
                requestFirstPage();
            }
        });

        // The room filter uses the same room options as the sale list.
        SingleFilterView filterView = new SingleFilterView(bean.getHtml_room(), getIntent().getStringExtra("q"));
        filterView.setOnSelectListener(new OnExpandedItemClickListener() {

            @Override
            public void onClick(MyTextView textview, ChildBean bean) {
                textview.setText(bean.getText());
                expandTabView.updateTabText(0, bean.getText());
                filterTags[2] = bean.getTag();
                requestFirstPage();
            }
        });

        expandTabView.addTab(filterView, "户型", 0);
    }

    final void initCommunityOptions() {
        // Community tabs are district, average price, completion-date choices, and a more view
        // holding only sort and type, with no villa sets.
        CommunityOptionBean bean = AppState.getOptionList().getCommunity_option();

        DistrictFilterView districtView = new DistrictFilterView(
                bean.getDistinct_block_option(), AppState.getOptionList().getSubway_data(),
                getIntent().getStringExtra("q"));
        PriceFilterView priceView = new PriceFilterView(bean.getHtml_price(),
                3, getIntent().getStringExtra("q"));
        SingleFilterView filterView1 = new SingleFilterView(bean.getHtml_completedate(), getIntent()
                .getStringExtra("q"));

        ArrayList<String> items = new ArrayList<String>();
        SparseArray<List<ChildBean>> itemChildren = new SparseArray<>();
        items.add("排序");
        itemChildren.put(0, bean.getHtml_xiaoqu_orderby());
        items.add("类型");
        itemChildren.put(1, bean.getHtml_pptype());

        MoreFilterView filterView2 = new MoreFilterView(items,
                itemChildren, getIntent().getStringExtra("q"));

        districtView.setOnSelectListener(new OnExpandedItemClickListener() {

            @Override
            public void onClick(MyTextView textview, ChildBean bean) {
                textview.setText(bean.getText());
                expandTabView.updateTabText(0, bean.getText());
                filterTags[0] = bean.getTag();
                requestFirstPage();
            }
        });

        priceView.setOnSelectListener(new OnExpandedItemClickListener() {

            @Override
            public void onClick(MyTextView textview, ChildBean bean) {
                textview.setText(bean.getText());
                expandTabView.updateTabText(1, bean.getText());
                filterTags[1] = bean.getTag();
                requestFirstPage();
            }
        });

        filterView1.setOnSelectListener(new OnExpandedItemClickListener() {

            @Override
            public void onClick(MyTextView textview, ChildBean bean) {
                textview.setText(bean.getText());
                expandTabView.updateTabText(2, bean.getText());
                filterTags[2] = bean.getTag();
                requestFirstPage();
            }
        });

        filterView2.setOnSelectListener(new OnMoreItemClickListener() {

            @Override
            public void onTwoItemClicked(MyTextView moreTextview, int index, MyTextView child, ChildBean bean) {
                moreTextview.setText(child.getText());
                expandTabView.updateTabText(3, child.getText().toString());
                // Here the slot is the item's index within the more view (0 sort, 1 type), not the
                // tab index 3 that the house lists use.
                filterTags[index] = bean.getTag();
                requestFirstPage();
            }
        });

        expandTabView.addTab(districtView, "区域", 0);
        expandTabView.addTab(priceView, "均价", 1);
        expandTabView.addTab(filterView1, "房龄", 2);
        expandTabView.addTab(filterView2, "更多", 3);
    }

    private String buildQueryTag() {
        // The query is the tab view's summary, followed in fixed order by the page, house-type,
        // keyword and live tags, each with a leading dash and each only when not empty; slots 0 to
        // 3 and 6 are not read here. With summary S, page 2, sale type, keyword abc and live on,
        // it returns S-n2-i1-oabc-lv1.
        String q = expandTabView.getFilterSummary();
        if (!TextUtils.isEmpty(filterTags[4])) {
            q += "-" + filterTags[4];
        }
        if (!TextUtils.isEmpty(filterTags[5])) {
            q += "-" + filterTags[5];
        }
        if (!TextUtils.isEmpty(filterTags[7])) {
            q += "-" + filterTags[7];
        }
        if (!TextUtils.isEmpty(liveTag)) {
            q += "-" + liveTag;
        }
        return q;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.title_left:
                handleBack();
                break;
            case R.id.title_right:
                //统计地图按钮
                MobclickAgent.onEvent(getApplicationContext(), "Esflist_map_tap");
                bundle = new Bundle();
                // The map page replaces this list, since finish is called right after starting it;
                // the current q and search text go with it so the map can repeat the same query.
                intent = new Intent(this, HouseOnMapActivity.class);
                bundle.putString("from", "house_list");
                bundle.putInt("house_type", 1);
                // 筛选条件，用于地图上的请求
                bundle.putString("q", buildQueryTag());
                // 搜索关键字
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    bundle.putString("key_words", searchEdit.getText()
                            .toString());
                }
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_right_in,
                        R.anim.anim_left_out);
                break;
            case R.id.layout_msg:
                // The analytics event name depends on house type and origin; every branch then
                // opens the conversation list.
                if (houseType == 1) {
                    if ("community_detail".equals(from)) {
                        MobclickAgent.onEvent(getApplicationContext(), "Xqcslist_message_tap");
                    } else if ("deal_house".equals(from)) {
                        MobclickAgent.onEvent(getApplicationContext(), "Xqcslist_message_tap");
                    } else {
                        MobclickAgent.onEvent(getApplicationContext(), "Esflist_message_tap");
                    }
                } else if (houseType == 2) {
                    if ("community_detail".equals(from)) {
                        MobclickAgent.onEvent(getApplicationContext(), "Xqczlist_message_tap");
                    } else {
                        MobclickAgent.onEvent(getApplicationContext(), "Zflist_message_tap");
                    }
                } else if (houseType == 3) {
                    MobclickAgent.onEvent(getApplicationContext(), "Xqcslist_message_tap");
                }
                RongCloudManager.startConversationList(this);
                break;
        }
    }

    final void openSearch(String keyword) {
        if (houseType == 1) {
            MobclickAgent.onEvent(getApplicationContext(), "Esflist_searchbox_tap");
        } else if (houseType == 2) {
            MobclickAgent.onEvent(getApplicationContext(), "Zflist_searchbox_tap");
        } else if (houseType == 3) {
            MobclickAgent.onEvent(getApplicationContext(), "Xqlist_searchbox_tap");
        }
        Intent intent = new Intent(getApplicationContext(),
                SearchActivity.class);
        // house_type is put twice with the same value, so the second put only repeats the first.
        intent.putExtra("house_type", houseType);
        intent.putExtra("from", "house_list");
        intent.putExtra("house_type", houseType);
        if (keyword != null) {
            intent.putExtra("keyword", keyword);
        }
        // Request code 100 ties the result to onActivityResult, which relaunches this list with
        // whatever extras SearchActivity returns.
        this.startActivityForResult(intent, 100);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // While a filter dropdown is open, back only closes it; the next back finishes the
        // activity.
        if (expandTabView != null && !expandTabView.isContainerHidden()) {
            expandTabView.dismissCurrentTab();
            return;
        }

        finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Loading starts only when scrolling stops. Positions include the header, so with 20
            // adapter rows count is 19 and list position 19 is row 18: the next page is requested
            // once the second-to-last row is visible, more pages remain and no load is pending.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                int count = adapter.getCount() - 1;
                if (view.getLastVisiblePosition() >= count
                        && pageIndex < totalPage && canLoadMore) {
                    loadNextPage();
                }
            }
            break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void relaunchWith(Intent intent) {
        // The current activity is finished and the same intent, extras kept, is retargeted to this
        // class; the overridden startActivity also adds the className extra.
        finish();
        intent.setClass(getApplicationContext(), HouseListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the search screen opened by openSearch is acted on.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            relaunchWith(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新筛选条件
     *
     * @param event EventBus events
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterOptionsEvent event) {
        // Rebuilds the filter tabs when new options arrive, restoring the house-type tag.
        // Sort-only and community lists are rebuilt with their own tabs.
        if (expandTabView != null) {
            // Old tabs are removed before new ones are added, so tab indexes 0 to 3 stay in step;
            // no request is sent, the checkbox and map button are left as they were, and slots 0
            // to 3 keep their earlier tags.
            expandTabView.clearTabs();
            if (houseType == 1) {
                filterTags[5] = "i1";// 出售房
                if ("community_detail".equals(from) || "deal_house".equals(from)) {
                    initSaleSortOnly();
                } else {
                    initSaleOptions();
                }
            } else if (houseType == 2) {
                filterTags[5] = "i2";// 出租房
                if ("community_detail".equals(from)) {
                    initRentSortOnly();
                } else {
                    initRentOptions();
                }
            } else if (houseType == 3) {
                initCommunityOptions();
            }
        }
    }

    private String getClassName() {
        // Returns the page-view label for the house type, or an empty string for any other type.
        String className = "";
        if (houseType == 1) {
            className = "home.activity.HouseSaleListActivity";
        } else if (houseType == 2) {
            className = "home.activity.HouseRentListActivity";
        } else if (houseType == 3) {
            className = "home.activity.CommunityListActivity";
        }
        return className;
    }

    private String getKeyword() {
        // Returns slot 7 with its "o" characters removed by String.replace, or "" when the slot is
        // empty.
        return TextUtils.isEmpty(filterTags[7]) ? "" : filterTags[7].replace(
                "o", "");
    }

    @Override
    public void startActivity(Intent intent) {
        // Every intent started from this activity, including map, detail and relaunch intents,
        // carries this page's class-and-query tag as className; this class's onCreate passes that
        // extra to reportPageView as the source page.
        intent.putExtra("className", getClassName() + "-" + buildQueryTag());
        super.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this page, the current MyApplication.extraValue is reported as the source,
        // and then this page's tag is stored in its place.
        reportPageView(MyApplication.extraValue, getClassName() + "-" + buildQueryTag(), getKeyword());
        MyApplication.extraValue = getClassName() + "-" + buildQueryTag();
    }
}
