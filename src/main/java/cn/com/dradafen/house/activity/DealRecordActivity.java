/*
 * Shows the trade records of one community: a header with the community from the "communityBean"
 * extra, a row of room-type tabs laid over the list, and a paged list filled from the
 * "appnew_house/trade" endpoint. Tabs and the first load call loadDeals with page 1, and
 * onScrollStateChanged asks for the next page when the list stops at its last row. parseDeals
 * either replaces the adapter's rows for page 1 or appends later pages. loading and requestSeq
 * keep overlapping requests apart, and roomFilter carries the current tab into paging requests.
 * onCreate must build the views and the header before initData, which triggers the first request.
 */
package cn.com.dradafen.house.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.bean.DealRecordBean;
import cn.com.dradafen.house.adapter.DealRecordAdapter;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.LogUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.MyListViewFix;

import com.alibaba.fastjson.JSON;
import com.ralsanex.library.utils.ImageLoader;
import com.nineoldandroids.view.ViewHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Receives onScroll and onScrollStateChanged from MyListViewFix once setScrollListener registers
 * it.
 */
public class DealRecordActivity extends TitleActivity implements MyListViewFix.FixScrollListener {

    private MyListViewFix listView;
    private DealRecordAdapter recordAdapter;
    /**
     * True from a request's onStart until the latest request finishes; while it is set, requests
     * for pages after 1 are dropped.
     */
    private boolean loading;
    CommunityBean community;
    DealRecordBean dealRecord;
    /**
     * Page size and total row count from the latest parsed response; both drive the paging check
     * in onScrollStateChanged.
     */
    private int pageSize, totalRows;
    private RadioGroup filterGroup;
    /**
     * List scroll offset read just before rows change, reapplied by restoreScrollPosition after a
     * page-1 reload.
     */
    private int savedScrollY = 0;
    private ImageView picImage;
    private TextView nameText, priceText, addressText;
    private View listHeaderView;
    private LinearLayout filterLayout;
    private String roomFilter;
    /**
     * Last visible list position including header rows, updated on every scroll; used to detect
     * the bottom and to keep the view in place after appending.
     */
    private int lastVisiblePosition;
    private View listLoadingView;
    /**
     * Increased for each request; every callback except onStart compares its captured copy, so
     * only the newest request touches the UI.
     */
    private int requestSeq;

    private void buildFilterTabs() {
        // LinkedHashMap keeps insertion order, so tabs appear as listed; each key is the
        // model_room value sent for that tab.
        LinkedHashMap<String, String> menuMap = new LinkedHashMap<String, String>();
        menuMap.put("-1", "全部");
        menuMap.put("0", "一居");
        menuMap.put("1", "二居");
        menuMap.put("2", "三居");
        menuMap.put("7", "三居以上");
        for (final Map.Entry<String, String> entry : menuMap.entrySet()) {
            RadioButton radio = (RadioButton) View.inflate(this, R.layout.radiobtn_record_menu, null);
            radio.setText(entry.getValue());
            RadioGroup.LayoutParams rlp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
            radio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadDeals(community, entry.getKey(), 1);
                }
            });

            // A divider goes before every tab but the first. With 5 tabs the bound is 9, and the
            // child count before tabs 2 to 5 is 1, 3, 5 and 7, giving 4 dividers and 9 children.
            // This assumes the group starts empty.
            if (filterGroup.getChildCount() != 0 && filterGroup.getChildCount() < menuMap.size() * 2 - 1) {
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(this, 1), ScreenUtils.dp2px(this, 20));
                View childView = View.inflate(this, R.layout.expand_tab_line, null);
                filterGroup.addView(childView, lparams);
            }
            filterGroup.addView(radio, rlp);
            // Checks only the first tab, which is the one loaded below.
            if (filterGroup.getChildCount() == 1) {
                filterGroup.check(radio.getId());
            }
        }

        // 初始状态加载全部
        loadDeals(community, "-1", 1);
    }

    private void initData() {
        community = (CommunityBean) getIntent().getSerializableExtra("communityBean");
        recordAdapter = new DealRecordAdapter(this);
        listView.setAdapter(recordAdapter);
        if (community != null) {
            setTitleText(community.getCommunityname() + "-成交记录");
            // 绑定小区基础信息
            bindCommunity();
            showLoadingView();
        }

        // 生成过滤按钮
        buildFilterTabs();
    }

    private void setupHeader() {

        listView.addHeaderView(listHeaderView, filterLayout);

        final View fixViewBottom = listHeaderView.findViewById(R.id.fixViewBottom);
        ViewTreeObserver viewTreeObserver = fixViewBottom.getViewTreeObserver();
        // Runs once after layout: it moves the tab bar to the Y of the header's fixViewBottom
        // marker, then removes itself so later layout passes do not move the bar again.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewHelper.setY(filterLayout, ViewHelper.getY(fixViewBottom));
                // The observer is fetched again because the one obtained earlier may no longer be
                // alive when the callback runs.
                ViewTreeObserver obs = fixViewBottom.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });

    }

    /**
     * Builds the header outside the list and finds all views; it must run before setupHeader and
     * initData use these fields.
     */
    private void initContentViews() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listLoadingView = findViewById(R.id.loading);
        listView=(MyListViewFix)findViewById(R.id.record_listView);


        // 使用自定义header
        listHeaderView = inflater.inflate(R.layout.activity_house_list_header, null, false);
        picImage = (ImageView) listHeaderView.findViewById(R.id.img);
        nameText = (TextView) listHeaderView.findViewById(R.id.name);
        priceText = (TextView) listHeaderView.findViewById(R.id.price);
        addressText = (TextView) listHeaderView.findViewById(R.id.address);

        filterGroup = (RadioGroup) findViewById(R.id.record_radioGroup);
        filterLayout = (LinearLayout) findViewById(R.id.record_radioGroup_layout);
        listView.setHeaderDividersEnabled(false);
    }

    /**
     * 加载成交记录上下滚动都调用该方法，根据页数加载
     *
     * @param community
     * @param room      筛选条件
     * @param currpage  请求接口的页数
     */
    private void loadDeals(CommunityBean community, final String room, final int currpage) {
        // Drops a paging request made while another is still running; a tab tap goes ahead and
        // the responses of older requests are ignored.
        if (loading && currpage != 1) {
            return;
        }
        // A tab tap always gets here, so switching tabs while a page is loading turns the running
        // request stale.
        final int seq = ++requestSeq;
        HttpClient client = new HttpClient(this);
        RequestParams params = new RequestParams();
        params.put("sinaid", community.getSinaid());
        params.put("orderby", "0");
        params.put("direction", "0");
        params.put("currpage", String.valueOf(currpage));
        params.put("model_room", room);
        // Stored before the response arrives so later page requests keep this tab's filter.
        roomFilter = room;
        client.get(ApiPaths.prefixWithBaseUrl("appnew_house/trade"), params, new HttpClient.ResponseCallback() {

            @Override
            public void onFailure(int statusCode, String response) {
                LogUtils.d("请求成交房源数据失败=" + response);
                if (seq != requestSeq) {
                    return;
                }
                // A failure hides the whole list, header included.
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                if (seq != requestSeq) {
                    return;
                }
                // Only the newest request clears loading and hides the loading view.
                loading = false;
                hideLoading();
            }

            @Override
            public void onStart() {
                // onStart has no sequence check, so every request shows the loading view and sets
                // loading.
                showLoadingView();

                loading = true;
            }

            @Override
            public void onSuccess(String json) {
                if (seq != requestSeq) {
                    return;
                }
                listView.setVisibility(View.VISIBLE);
                parseDeals(json, currpage);
            }

        });
    }

    private void parseDeals(String json, int currpage) {
        // A null parse result leaves the list and the counters as they were.
        dealRecord = JSON.parseObject(json, DealRecordBean.class);

        if (dealRecord == null) {
            return;
        }
        totalRows = dealRecord.getTotal_rows();
        pageSize = dealRecord.getPagesize();
        // Read before the rows change, because replacing them moves the list.
        savedScrollY = listView.getMyScrollY();
        // adapter 中 添加数据源，更新列表
        if (currpage == 1) {
            // Page 1 replaces all rows, then the saved offset is reapplied so the header stays
            // where it was.
            recordAdapter.setItems(dealRecord.getList());
            restoreScrollPosition();
        } else {
            if (dealRecord.getList() != null) {
                // Later pages are appended to the adapter's own list; a null page adds nothing but
                // the list is still refreshed.
                recordAdapter.getHouseList().addAll(dealRecord.getList());
            }
            recordAdapter.notifyDataSetChanged();
            // Scrolls to the row that was last visible when paging started, so the user stays at
            // the old bottom.
            listView.setSelection(lastVisiblePosition);
        }

        // Only an empty first page shows the no-data layout; an empty later page keeps the
        // earlier rows visible.
        if (currpage == 1 && (dealRecord.getList() == null || dealRecord.getList().size() == 0)) {
            // 如果没有数据了 显示nodatalayout
            showNoDataLayout();
            return;
        }
        // Reached for any non-empty first page and for every later page, so both hide the no-data
        // layout.
        findViewById(R.id.no_data_layout).setVisibility(View.GONE);

    }

    /**
     * setSelectionFromTop(0, -y) places list position 0 y pixels above the top: with savedScrollY
     * 300 the header is shifted up 300 pixels, as before the reload. When isFix() is true, the
     * offset from getFixViewY() is used instead.
     */
    @TargetApi(21)
    private void restoreScrollPosition() {
        if (listView.isFix()) {
            listView.setSelectionFromTop(0, -listView.getFixViewY());
        } else {
            listView.setSelectionFromTop(0, -savedScrollY);
        }
    }


    /*
    * 列表滚动监听注册
     */
    private void setScrollListener() {
        listView.setOnScrollListenerFix(this);
    }

    /**
     * 绑定小区基础信息
     */
    private void bindCommunity() {
        ImageLoader.get(this).display(community.getPicurl(), picImage);
        nameText.setText(community.getCommunityname());
        priceText.setText(community.getAvgprice() + " 元/平");
        addressText.setText(community.getDistrict());
    }

    /**
     * 隐藏加载框显示
     */
    @Override
    public void hideLoading() {
        listLoadingView.setVisibility(View.GONE);
    }

    private void showNoDataLayout() {
        // Shows the no-data layout 300 ms later on this thread's looper, placed like the loading
        // view: for a tab bar at Y 400 and 51 dp being 102 pixels, the top margin is 502.
        Handler noDataDelayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                View noDataLayout = findViewById(R.id.no_data_layout);
                FrameLayout.LayoutParams inflateParams = (FrameLayout.LayoutParams) noDataLayout.getLayoutParams();
                inflateParams.topMargin = (int) (ViewHelper.getY(filterLayout) + ScreenUtils.dp2px(DealRecordActivity.this, 51));
                noDataLayout.setLayoutParams(inflateParams);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        };
        noDataDelayHandler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void showLoadingView() {
        // The top margin is the tab bar's Y plus 51 dp, so the loading view sits below the bar.
        FrameLayout.LayoutParams inflateParams = (FrameLayout.LayoutParams) listLoadingView.getLayoutParams();
        inflateParams.topMargin = (int) (ViewHelper.getY(filterLayout) + ScreenUtils.dp2px(this, 51));
        listLoadingView.setLayoutParams(inflateParams);
        listLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = View.inflate(this, R.layout.deal_record_layout, null);
        addView(contentView);
        initContentViews();

        setupHeader();
        initData();
        setScrollListener();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recorded on every scroll so onScrollStateChanged and parseDeals can use the final
        // position.
        lastVisiblePosition = listView.getLastVisiblePosition();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Subtracting the header rows maps the last visible list position to an adapter index;
        // equality with lastItem means the last loaded row is on screen.
        int lastItem = recordAdapter.getCount() - 1;
        // 当滚动到底部时,并且到了最后一条数据时
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisiblePosition - listView.getHeaderViewsCount() == lastItem) {
            // All rows are loaded when the last index equals totalRows - 1. When totalRows is
            // below pageSize, neither branch runs and no request is made.
            if (lastItem == totalRows - 1
                    && totalRows >= pageSize) {
                showShortToast("没有更多数据");
            } else if (pageSize > 0 && totalRows > pageSize) {
                // 这里显示加载框。加载数据
                int currpage = recordAdapter.getCount() / pageSize + 1;
                loadDeals(community, roomFilter, currpage);
            }

        }
    }
}
