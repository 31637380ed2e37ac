/*
 * Runs a search screen for several listing categories, where the value of houseType selects the
 * category. As the user types, it fetches live suggestions for that category. When the box is
 * empty it shows stored recent searches and the category's condition tags. onCreate binds views,
 * then initViews reads the launch extras, builds both adapters and starts the news and condition
 * requests, and bindListeners wires input; onTabsLoaded later fills the tag lists, builds tabs and
 * renders the first state through refreshResults. A chosen keyword, tag, record or suggestion ends
 * in startResultActivity, openCommunityDetail or returnResultToCaller. The from extra changes
 * routing: house_map returns a result for a map, and house_list returns the list intent as a
 * result. All categories and cities share one stored history under search_history_esf, filtered by
 * type and city when read.
 */
package cn.com.dradafen.search.activity;

import am.widget.wraplayout.WrapLayout;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.api.ApiRequest;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.community.activity.CommunityListActivity;
import cn.com.dradafen.home.activity.BuyHouseNewsActivity;
import cn.com.dradafen.home.adapter.SearchTopNewsAdapter;
import cn.com.dradafen.home.bean.NewHomeInfoBean;
import cn.com.dradafen.house.activity.HouseListActivity;
import cn.com.dradafen.map.activity.AgentListActivity;
import cn.com.dradafen.question.activity.InterlocutionActivity;
import cn.com.dradafen.search.adapter.NewSearchResultAdapter;
import cn.com.dradafen.search.bean.SearchConditionBean;
import cn.com.dradafen.search.bean.SearchRecordBean;
import cn.com.dradafen.search.bean.SearchResultBean;
import cn.com.dradafen.utils.SearchParams;
import cn.com.dradafen.utils.WebViewActivity;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.LogUtils;
import cn.com.dradafen.views.ClearEditText;
import cn.com.dradafen.views.DividerDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own tab and click listener, so onTabSelected and onClick below are the handlers for
 * the tab strip, back button, search button and delete-history button.
 */
public class SearchActivity extends TitleActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    // ---------- 常量定义 ----------
    /** 二手房搜索类型 */
    public static final int TYPE_ESF = 1;
    /** 租房搜索类型 */
    public static final int TYPE_RENT = 2;
    /** 小区搜索类型 */
    public static final int TYPE_COMMUNITY = 3;
    /** 置业专家搜索类型 */
    public static final int TYPE_AGENT = 4;
    /** 资讯搜索类型 */
    public static final int TYPE_NEWS = 5;
    /** 百问知道搜索类型 */
    public static final int TYPE_QA = 6;

    // ---------- UI组件 ----------
    @BindView(R.id.search_back_iv)
    ImageView search_back_iv;
    /**
     * Every edit to this box reaches refreshResults through the text watcher set in bindListeners,
     * and doSearch, onResultClick and the suggestion callback all read its current text.
     */
    @BindView(R.id.search_editText)
    ClearEditText search_editText;
    @BindView(R.id.search_tv)
    TextView search_tv;
    @BindView(R.id.search_record)
    LinearLayout search_record;
    @BindView(R.id.search_record_ll)
    WrapLayout search_record_ll;
    @BindView(R.id.search_record_delete)
    TextView search_record_delete;
    @BindView(R.id.search_condition)
    LinearLayout search_condition;
    @BindView(R.id.search_condition_tv)
    TextView search_condition_tv;
    @BindView(R.id.search_condition_ll)
    WrapLayout search_condition_ll;
    @BindView(R.id.search_tablayout)
    TabLayout search_tablayout;
    /**
     * Suggestion list, shown only while the box holds text; search_sl below holds records, tags
     * and news and is shown only while the box is empty.
     */
    @BindView(R.id.search_result_listView)
    RecyclerView search_result_listView;
    @BindView(R.id.search_toutiao)
    LinearLayout search_toutiao;
    @BindView(R.id.search_toutiao_rv)
    RecyclerView search_toutiao_rv;
    @BindView(R.id.search_sl)
    NestedScrollView search_sl;

    // ---------- 数据容器 ----------
    /** 头条新闻列表 */
    private List<NewHomeInfoBean.NewsInfoBean.NewstopBean> topNews = new ArrayList<>();
    /** 标签名称列表 */
    private List<String> tabNames = new ArrayList<>();
    /** 问答标签列表 */
    private List<SearchConditionBean.TagBean> qaTags = new ArrayList<>();
    /** 二手房标签列表 */
    private List<SearchConditionBean.TagBean> esfTags = new ArrayList<>();
    /** 租房标签列表 */
    private List<SearchConditionBean.TagBean> rentTags = new ArrayList<>();
    /** 小区标签列表 */
    private List<SearchConditionBean.TagBean> communityTags = new ArrayList<>();
    /** 经纪人标签列表 */
    private List<SearchConditionBean.TagBean> agentTags = new ArrayList<>();
    /** 搜索结果列表 */
    private List<SearchResultBean> searchResults = new ArrayList<>();
    /** 最近搜索记录（排序后） */
    private ArrayList<SearchRecordBean> recentRecords = new ArrayList<>();
    /** 完整搜索历史 */
    private List<SearchRecordBean> searchHistory;

    // ---------- 适配器 ----------
    private NewSearchResultAdapter searchResultAdapter;
    private SearchTopNewsAdapter topNewsAdapter;

    // ---------- 状态字段 ----------
    /** 当前搜索类型 */
    private int houseType;
    /** 是否别墅搜索标记 */
    private String bieshu = "0";
    /** 来源页面标记 */
    private String fromPage;

    // ---------- 初始化方法 ----------
    /**
     * 请求搜索状态。
     *
     * @param keyword    搜索关键字
     * @param houseTypeStr 搜索类型
     */
    private void requestSearchState(String keyword, String houseTypeStr) {
        // Called from doSearch before any navigation; both callbacks ignore the outcome, so
        // nothing on screen waits for or depends on this request.
        ApiRequest.doAsyncRequest(this,
            ApiRequest.provideEsfService(this).getSearchState(keyword, houseTypeStr),
            new ApiRequest.RequestCallBack<List<SearchResultBean>>() {
                @Override
                public void requestSuccess(List<SearchResultBean> bean) {
                    // 结果不做处理
                }

                @Override
                public void requestFailure(@NonNull String code, @NonNull String message) {
                    // 失败不做处理
                }
            });
    }

    /**
     * 保存搜索记录。
     *
     * @param recordName    记录名称
     * @param isBlock       是否区块
     * @param isInvalid     是否无效
     * @param code          代码
     * @param blockName     区块名称
     * @param districtName  行政区名称
     * @param block_id      区块ID
     * @param sina_id       新浪ID
     * @param baidu_x       百度X坐标
     * @param baidu_y       百度Y坐标
     */
    private void saveSearchRecord(String recordName, boolean isBlock, boolean isInvalid,
                                  String code, String blockName, String districtName,
                                  String block_id, String sina_id, String baidu_x, String baidu_y) {
        // The record stores the current houseType and city code, which are exactly the two fields
        // loadSearchRecords filters on when showing recent searches.
        SearchRecordBean record = new SearchRecordBean();
        record.setRecordType(houseType);
        record.setBlock(isBlock);
        record.setRecordName(recordName);
        record.setInvalid(isInvalid);
        record.setCode(code);
        record.setBlockName(blockName);
        record.setDistrictName(districtName);
        // The save time is kept with the record; loadSearchRecords orders by SearchRecordBean's
        // own ordering, not by this method's list position.
        record.setSearchTime(System.currentTimeMillis());
        record.setBlock_id(block_id);
        record.setSina_id(sina_id);
        record.setCityCode(AppState.getCityCode(this));
        record.setBaidu_x(baidu_x);
        record.setBaidu_y(baidu_y);

        // The history is re-read from preferences on every save, so a save made under one tab sees
        // records written under every other tab and city.
        searchHistory = (ArrayList<SearchRecordBean>) PrefsUtil.getSerializable(this, "search_history_esf");

        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }

        // Matching is by name only, across every type and city, so saving "X" under one tab drops
        // an earlier "X" saved under another; breaking right after the removal keeps the for-each
        // loop from advancing over a modified list, which would throw
        // ConcurrentModificationException.
        for (SearchRecordBean r : searchHistory) {
            if (r.getRecordName().equals(recordName)) {
                searchHistory.remove(r);
                break;
            }
        }

        // New records go at the end, so index 0 holds the oldest surviving entry.
        searchHistory.add(record);

        // 最多保留 10 条记录
        int size = searchHistory.size();
        // When the list held 10 records before this add, size is 11 here and the single pass
        // removes index 0, the oldest entry.
        if (searchHistory.size() > 10) {
            for (int j = 0; j < (size - 10); j++) {
                searchHistory.remove(j);
            }
        }
        // The whole list is written back under the same shared key that loadSearchRecords and the
        // delete button use.
        PrefsUtil.putSerializable(this, "search_history_esf", (Serializable) searchHistory);
    }

    /**
     * 根据关键字搜索。
     *
     * @param keyword      搜索关键字
     * @param houseTypeStr 搜索类型
     */
    private void searchByKeyword(String keyword, String houseTypeStr) {
        // The keyword arrives already trimmed from refreshResults, which is the only caller.
        ApiRequest.doAsyncRequest(this,
            ApiRequest.provideEsfService(this).getSearch(keyword, houseTypeStr),
            new ApiRequest.RequestCallBack<List<SearchResultBean>>() {
                @Override
                public void requestSuccess(List<SearchResultBean> bean) {
                    // This replaces the list reference, so doSearch later reads the suggestions
                    // for the keyword currently in the box.
                    if (!keyword.equals(Objects.requireNonNull(search_editText.getText()).toString().trim())) {
                        return;
                    }
                    searchResults = bean;
                    searchResultAdapter.setNewData(searchResults);
                }

                @Override
                public void requestFailure(@NonNull String code, @NonNull String message) {
                    // On failure the previous suggestions stay in the list and field, so doSearch
                    // may still act on them.
                    LogUtils.d("根据关键字搜索失败=" + code);
                    hideLoading();
                }
            });
    }

    /** 绑定事件监听 */
    private void bindListeners() {
        // Must run after initViews, because both adapters used at the end of this method are
        // created there; onCreate keeps that order.
        search_tablayout.addOnTabSelectedListener(this);
        search_back_iv.setOnClickListener(this);
        search_tv.setOnClickListener(this);
        search_record_delete.setOnClickListener(this);
        // Lets the keyboard's search action or Enter trigger the same doSearch as the search
        // button.
        search_editText.setOnEditorActionListener(this::onEditorAction);
        search_editText.setClearTextWatcher(new ClearEditText.ClearTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Empty implementation
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty implementation
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit first switches the panels and requests suggestions, then redraws the
                // condition tags for the current type; TYPE_NEWS has no case, so its tag section
                // stays as refreshResults left it.
                refreshResults();
                // Map callers never get condition tags, whatever the type.
                if ("house_map".equals(fromPage)) {
                    search_condition.setVisibility(View.GONE);
                } else {
                    switch (houseType) {
                        case TYPE_AGENT:
                            showConditionTags(agentTags);
                            break;
                        case TYPE_QA:
                            showConditionTags(qaTags);
                            break;
                        case TYPE_RENT:
                            showConditionTags(rentTags);
                            break;
                        case TYPE_COMMUNITY:
                            showConditionTags(communityTags);
                            break;
                        case TYPE_ESF:
                            showConditionTags(esfTags);
                            break;
                    }
                }
            }
        });

        searchResultAdapter.setOnItemClickListener(this::onResultItemClick);
        topNewsAdapter.setOnItemClickListener(this::onTopNewsClick);
    }

    /**
     * 打开小区详情页。
     *
     * @param sinaId 新浪ID
     */
    private void openCommunityDetail(String sinaId) {
        // The community detail screen is keyed only by sina_id; no keyword or coordinates are
        // passed.
        Intent intent = new Intent(this, CommunityDetailActivity.class);
        intent.putExtra("sina_id", sinaId);
        startActivity(intent);
    }

    /**
     * 处理搜索。
     */
    private void doSearch() {
        // The text is not trimmed here, so only a fully empty box is rejected; the same untrimmed
        // text is used for the comparisons and records below.
        String keyword = Objects.requireNonNull(search_editText.getText()).toString();
        if (keyword.equals("")) {
            showToast("关键字不能为空");
        } else {
            // The report request is sent before the branch, so it goes out even when nothing below
            // navigates.
            requestSearchState(keyword, String.valueOf(houseType));
            if ("house_map".equals(fromPage)) {
                // A map caller gets a result only if suggestions exist; with every other argument
                // null, returnResultToCaller puts just SearchKeyWords with the keyword and a zoom
                // of "0".
                if (searchResults != null && searchResults.size() > 0) {
                    returnResultToCaller(keyword, null, null, null, null, null, null);
                }
            } else {
                // With exactly one suggestion whose block name or community name equals the
                // keyword, e.g. keyword "Park" and community "Park", the search acts as a tap on
                // that suggestion; otherwise the keyword is searched as free text and saved
                // without a code.
                if (searchResults != null && searchResults.size() == 1) {
                    if (keyword.equals(searchResults.get(0).getBlockname()) ||
                        keyword.equals(searchResults.get(0).getCommunityname())) {
                        onResultClick(0);
                    } else {
                        startResultActivity("", keyword, "", "");
                        saveSearchRecord(keyword, false, false, "", "", "", "", "", "", "");
                    }
                }
                // Zero or several suggestions always mean a free-text search: the result list
                // opens with the keyword as key_words and an empty q, and the keyword is saved as
                // a plain record.
                if (searchResults != null && (searchResults.size() == 0 || searchResults.size() > 1)) {
                    startResultActivity("", keyword, "", "");
                    saveSearchRecord(keyword, false, false, "", "", "", "", "", "", "");
                }
            }
        }
    }

    /**
     * Rebuilds the tag chips for one category; each chip opens the result list with its tag value
     * as q through onConditionTagClick. An empty list or a map caller hides the section instead.
     */
    private void showConditionTags(List<SearchConditionBean.TagBean> conditionTags) {
        // An empty tag list, or a map caller, hides the whole condition section, including its
        // title.
        if (conditionTags.size() == 0 || "house_map".equals(fromPage)) {
            search_condition.setVisibility(View.GONE);
            return;
        }
        search_condition.setVisibility(View.VISIBLE);
        // The section title follows houseType; TYPE_NEWS matches no branch and keeps whatever
        // title was last set.
        if (houseType == TYPE_QA) {
            search_condition_tv.setText("问题分类");
        } else if (houseType == TYPE_ESF || houseType == TYPE_RENT) {
            search_condition_tv.setText("按条件");
        } else if (houseType == TYPE_COMMUNITY) {
            search_condition_tv.setText("小区均价");
        } else if (houseType == TYPE_AGENT) {
            search_condition_tv.setText("擅长");
        }
        // Old chips are removed first; without this, switching tabs would stack one category's
        // chips on another's.
        search_condition_ll.removeAllViews();
        // The names are copied out first so the layout loop below only inflates and labels views.
        String[] items = new String[conditionTags.size()];
        for (int i = 0; i < conditionTags.size(); i++) {
            items[i] = conditionTags.get(i).getName();
        }
        for (int i = 0; i < items.length; i++) {
            View view = View.inflate(this, R.layout.item_search_gv, null);
            TextView text = view.findViewById(R.id.tv_name);
            text.setText(items[i]);
            search_condition_ll.addView(view);
            // A per-iteration copy of i, because the click lambda can only capture an effectively
            // final local.
            int index = i;
            text.setOnClickListener(v -> onConditionTagClick(conditionTags, index, v));
        }
    }

    /**
     * Only appends chips, never clears them, so every caller empties search_record_ll before
     * calling loadSearchRecords, which leads here.
     */
    private void showRecordTags(List<SearchRecordBean> conditionTags) {
        for (int i = 0; i < conditionTags.size(); i++) {
            View view = View.inflate(this, R.layout.item_search_gv, null);
            TextView text = view.findViewById(R.id.tv_name);
            text.setText(conditionTags.get(i).getRecordName());
            search_record_ll.addView(view);
            int index = i;
            text.setOnClickListener(v -> onRecordClick(conditionTags, index, v));
        }
    }

    private void loadSearchRecords() {
        // Cleared on every load so repeated refreshes don't accumulate the same records.
        recentRecords.clear();
        searchHistory = (ArrayList<SearchRecordBean>) PrefsUtil.getSerializable(this, "search_history_esf");
        // With no stored history at all, the section is hidden and no chips are drawn; this is
        // also the path taken right after the delete button removes the key.
        if (searchHistory == null) {
            search_record.setVisibility(View.GONE);
            return;
        }
        // At most 10 stored records of the current type and city are read. They are then ordered
        // by SearchRecordBean's own natural ordering, not by storage order.
        String cityCode = AppState.getCityCode(this);
        for (SearchRecordBean r : searchHistory) {
            if (recentRecords.size() < 10 && r.getRecordType() == houseType
                && Objects.equals(cityCode, r.getCityCode())) {
                recentRecords.add(r);
            }
        }
        Collections.sort(recentRecords);
        // The section is shown only when at least one record matches the current type and city.
        if (recentRecords.size() == 0) {
            search_record.setVisibility(View.GONE);
        } else {
            search_record.setVisibility(View.VISIBLE);
        }
        showRecordTags(recentRecords);
    }

    /**
     * Fetches the headline news shown under the empty box for TYPE_NEWS; a tap on an item opens
     * its URL through onTopNewsClick.
     */
    private void loadTopNews() {
        ApiRequest.doAsyncRequest(this,
            ApiRequest.provideEsfService(this).getNewsTopInfo(),
            new ApiRequest.RequestCallBack<NewHomeInfoBean.NewsInfoBean>() {

                @Override
                public void requestSuccess(NewHomeInfoBean.NewsInfoBean bean) {
                    // The field is replaced by the response list, but the adapter is updated only
                    // when that list is non-null and non-empty, so an empty reply leaves earlier
                    // items on screen.
                    topNews = bean.getNewstop();
                    if (topNews != null && topNews.size() > 0) {
                        topNewsAdapter.setNewData(topNews);
                    }
                }

                @Override
                public void requestFailure(@NonNull String code, @NonNull String message) {
                    // Failure only shows the error code as a toast; the news list stays as it was.
                    Toast.makeText(SearchActivity.this, code, Toast.LENGTH_SHORT).show();
                }
            });
    }

    private void initViews() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Each extra may be missing: bieshu and fromPage then become null, which every later
            // "…".equals(…) check treats as no match.
            bieshu = intent.getStringExtra("is_bieshu");
            fromPage = intent.getStringExtra("from");
            // A missing house_type gives 0, which matches no TYPE_ constant; onTabsLoaded treats 0
            // as "show all tabs and pick 二手房".
            houseType = intent.getIntExtra("house_type", 0);
            String keywords = intent.getStringExtra("keyword");
            if (keywords != null && !keywords.equals("")) {
                // setClearTextWatcher is only called later in bindListeners, so this prefilled
                // keyword is first acted on when onTabsLoaded calls refreshResults.
                search_editText.setText(keywords);
                search_editText.setSelection(keywords.length());
            }
        }

        // 初始化 Tabs
        initTabs();
        // Opens the soft keyboard with the screen so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // 初始化资讯适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        search_toutiao_rv.setLayoutManager(layoutManager);
        topNewsAdapter = new SearchTopNewsAdapter(this, topNews);
        search_toutiao_rv.setAdapter(topNewsAdapter);
        loadTopNews();

        // 初始化搜索结果适配器
        searchResultAdapter = new NewSearchResultAdapter(this, searchResults);
        search_result_listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        search_result_listView.addItemDecoration(new DividerDecoration(this, RecyclerView.VERTICAL));
        // The list's nested scrolling is turned off.
        search_result_listView.setNestedScrollingEnabled(false);
        search_result_listView.setAdapter(searchResultAdapter);

        // Map callers never see the condition section; for others the is_bieshu check below
        // decides.
        search_condition.setVisibility("house_map".equals(fromPage) ? View.GONE : View.VISIBLE);

        // This runs after the from-page check; the is_bieshu value can only hide the condition
        // section further here.
        if ("1".equals(bieshu)) {
            search_condition.setVisibility(View.GONE);
        } else if (!"house_map".equals(fromPage)) {
            search_condition.setVisibility(View.VISIBLE);
        }
    }

    /** 初始化房源类型 Tabs 等 */
    public void initTabs() {
        // Tabs are hidden for map callers; the conditions are still fetched because onTabsLoaded
        // also fills the tag lists and renders the first state.
        search_tablayout.setVisibility("house_map".equals(fromPage) ? View.GONE : View.VISIBLE);
        AppState.fetchSearchConditions(this, this::onTabsLoaded);
    }

    /**
     * Opens the list screen for the current category and closes this one: 1 and 2 share
     * HouseListActivity, and TYPE_NEWS or any unmatched value goes to BuyHouseNewsActivity. q
     * carries a coded filter and searchKeyWords the free text.
     */
    protected void startResultActivity(String q, String searchKeyWords, String baidu_x, String baidu_y) {
        Intent intent;
        if (houseType == TYPE_ESF || houseType == TYPE_RENT) {
            intent = new Intent(this, HouseListActivity.class);
        } else if (houseType == TYPE_COMMUNITY) {
            intent = new Intent(this, CommunityListActivity.class);
        } else if (houseType == TYPE_AGENT) {
            intent = new Intent(this, AgentListActivity.class);
        } else if (houseType == TYPE_QA) {
            intent = new Intent(this, InterlocutionActivity.class);
        } else {
            intent = new Intent(this, BuyHouseNewsActivity.class);
        }
        // If the parsed q names a block, district, subway line or station, the free-text keyword
        // is cleared so the structured filter alone drives the list.
        SearchParams searchParams = SearchParams.builder(q);
        if (!searchParams.block.isEmpty() || !searchParams.district.isEmpty() || !searchParams.subway.isEmpty() || !searchParams.subwayStation.isEmpty()) {
            searchKeyWords = "";
        }
        intent.putExtra("house_type", houseType);
        intent.putExtra("from", "search");
        intent.putExtra("q", q);
        intent.putExtra("key_words", searchKeyWords);
        intent.putExtra("baidu_x", baidu_x);
        intent.putExtra("baidu_y", baidu_y);
        // A house_list caller receives this intent as its result instead of a new screen; either
        // way this activity finishes.
        if ("house_list".equals(fromPage)) {
            setResult(RESULT_OK, intent);
        } else {
            startActivity(intent);
        }
        finish();
    }

    /**
     * Sends the choice back to a map caller and finishes. Names and ids are put only when
     * non-empty, and the raw keyword is put as SearchKeyWords only when district, block and
     * sina_id are all empty.
     */
    protected void returnResultToCaller(String keyword, String q, String districtName, String blockName,
                                      String sina_id, String baidu_x, String baidu_y) {
        Intent data = new Intent();
        if (!TextUtils.isEmpty(q)) {
            data.putExtra("q", q);
        }
        if (!TextUtils.isEmpty(districtName)) {
            data.putExtra("DistrictName", districtName);
        }
        if (!TextUtils.isEmpty(blockName)) {
            data.putExtra("BlockName", blockName);
        }
        if (!TextUtils.isEmpty(sina_id)) {
            data.putExtra("Sina_id", sina_id);
        }
        if (TextUtils.isEmpty(districtName) && TextUtils.isEmpty(blockName) && TextUtils.isEmpty(sina_id)) {
            data.putExtra("SearchKeyWords", keyword);
        }

        // Zoom follows the most general area given, with district checked first: district "A" with
        // block "B" gives 14, block alone gives 16, and neither gives 0.
        int zoom = 0;
        if (!TextUtils.isEmpty(districtName)) {
            zoom = 14;
        } else if (!TextUtils.isEmpty(blockName)) {
            zoom = 16;
        }
        // Coordinates are put unconditionally, so they may be null in the result.
        data.putExtra("baidu_x", baidu_x);
        data.putExtra("baidu_y", baidu_y);
        data.putExtra("baidu_zoom", String.valueOf(zoom));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Deleting removes the one shared key, so history for every type and city is lost; the
        // reload then finds no history and hides the section.
        switch (v.getId()) {
            case R.id.search_back_iv:
                finish();
                break;
            case R.id.search_tv:
                doSearch();
                break;
            case R.id.search_record_delete:
                PrefsUtil.remove(this, "search_history_esf");
                search_record_ll.removeAllViews();
                loadSearchRecords();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initViews, which uses the bound views, and
        // bindListeners after initViews, which creates the adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        ButterKnife.bind(this);
        initViews();
        bindListeners();
    }

    /**
     * Returning false leaves the event unconsumed, so the editor's default handling still runs
     * after doSearch.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            doSearch();
        }
        return false;
    }

    private void onResultItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onResultClick(position);
    }

    private void onTopNewsClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The item is read from the adapter's data list at the tapped position, not from the
        // topNews field.
        NewHomeInfoBean.NewsInfoBean.NewstopBean item = topNewsAdapter.getData().get(position);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("housetitle", "资讯详情");
        intent.putExtra("houseurl", item.getUrl());
        startActivity(intent);
    }

    /**
     * True when there is no community name but a block or district name: {community "", block "",
     * district "D"} gives true, while any non-empty community name gives false.
     */
    private boolean isBlockOrDistrictOnly(SearchResultBean result) {
        return TextUtils.isEmpty(result.getCommunityname()) &&
            (!TextUtils.isEmpty(result.getBlockname()) || !TextUtils.isEmpty(result.getDistrictname()));
    }

    /**
     * Compares the untrimmed box text exactly, so a trailing space makes an otherwise equal name
     * not match.
     */
    private boolean isEditTextEqual(String name) {
        return Objects.requireNonNull(search_editText.getText()).toString().equals(name);
    }

    /**
     * 刷新搜索结果。
     */
    private void refreshResults() {
        // Switches between two modes: with text, only the suggestion list is shown and suggestions
        // are requested; with an empty box, the suggestion field is cleared and the records, tags
        // or news panel is rebuilt.
        String keyword = Objects.requireNonNull(search_editText.getText()).toString();
        if (!TextUtils.isEmpty(keyword)) {
            search_result_listView.setVisibility(View.VISIBLE);
            search_sl.setVisibility(View.GONE);
            search_condition.setVisibility(View.GONE);
            search_record.setVisibility(View.GONE);
            // Trimming here is what lets the callback's trimmed comparison in searchByKeyword
            // match its own request.
            searchByKeyword(keyword.trim(), String.valueOf(houseType));
        } else {
            // Drops the previous keyword's suggestions from the field, so later doSearch size
            // checks start from empty.
            searchResults.clear();
            search_result_listView.setVisibility(View.GONE);
            search_sl.setVisibility(View.VISIBLE);
            // News shows headlines instead of condition tags; other types show the tag section,
            // which showConditionTags may hide again when their list is empty.
            if (houseType == TYPE_NEWS) {
                search_toutiao.setVisibility(View.VISIBLE);
                search_condition.setVisibility(View.GONE);
            } else {
                search_toutiao.setVisibility(View.GONE);
                search_condition.setVisibility(View.VISIBLE);
            }
            search_record.setVisibility(View.VISIBLE);
            // Chips are cleared before the reload because showRecordTags only appends.
            search_record_ll.removeAllViews();
            loadSearchRecords();
        }
    }

    private void onConditionTagClick(List<SearchConditionBean.TagBean> conditionTags, int position, View v) {
        // The tag's value becomes q and the keyword stays empty, so the list is filtered only by
        // the tag.
        startResultActivity(conditionTags.get(position).getValue(), "", "", "");
    }

    /**
     * Reopens a saved search. Map callers get the stored names and coordinates back. A community
     * record whose invalid flag is set and which is not a block opens the detail page directly.
     * Every other record reruns the list with its stored code and name.
     */
    private void onRecordClick(List<SearchRecordBean> recordList, int position, View v) {
        SearchRecordBean record = recordList.get(position);
        if ("house_map".equals(fromPage)) {
            returnResultToCaller(record.getRecordName(), record.getCode(), record.getDistrictName(),
                record.getBlockName(), record.getSina_id(), record.getBaidu_x(), record.getBaidu_y());
        } else {
            // The invalid flag holds what onResultClick stored: whether the box text equaled the
            // chosen name when the record was saved.
            if (record.isInvalid() && !record.isBlock() && houseType == TYPE_COMMUNITY) {
                openCommunityDetail(record.getSina_id());
            } else {
                startResultActivity(record.getCode(), record.getRecordName(), record.getBaidu_x(), record.getBaidu_y());
            }
        }
    }

    private void onResultClick(int position) {
        // Guards against taps or doSearch arriving when the adapter holds no suggestions.
        if (searchResultAdapter == null || searchResultAdapter.getData().isEmpty()) return;
        SearchResultBean item = searchResultAdapter.getData().get(position);
        // The name checked against the box is the community name, or the block name when there is
        // no community, e.g. box "Park" and community "Park" gives true.
        boolean isEditTextEqual = isEditTextEqual(TextUtils.isEmpty(item.getCommunityname()) ?
            item.getBlockname() : item.getCommunityname());
        String recordName;
        // Block-or-district items are named by block, else district: {community "", block "",
        // district "D"} gives "D"; any item with a community name uses that name.
        if (isBlockOrDistrictOnly(item)) {
            recordName = TextUtils.isEmpty(item.getBlockname()) ? item.getDistrictname() : item.getBlockname();
        } else {
            recordName = item.getCommunityname();
        }
        // The record is saved before any navigation, because each branch below finishes this
        // activity or starts another.
        saveSearchRecord(recordName, isBlockOrDistrictOnly(item), isEditTextEqual, item.getCode(),
            item.getBlockname(), item.getDistrictname(), item.getBlockid(), item.getSina_id(),
            item.getBaidu_x(), item.getBaidu_y());
        // On the community tab, areas and items of type "district" open the list filtered by code,
        // and real communities open their detail page.
        if (houseType == TYPE_COMMUNITY) {
            if (isBlockOrDistrictOnly(item)) {
                startResultActivity(item.getCode(), recordName, item.getBaidu_x(), item.getBaidu_y());
            } else {
                if (item.getType().equals("district")) {
                    startResultActivity(item.getCode(), recordName, item.getBaidu_x(), item.getBaidu_y());
                } else {
                    openCommunityDetail(item.getSina_id());
                }
            }
        } else if ("house_map".equals(fromPage)) {
            if (!TextUtils.isEmpty(item.getCommunityname())) {
                returnResultToCaller(item.getCommunityname(), item.getCode(), item.getDistrictname(),
                    item.getBlockname(), item.getSina_id(), item.getBaidu_x(), item.getBaidu_y());
            } else {
                returnResultToCaller(item.getBlockname(), item.getCode(), item.getDistrictname(),
                    item.getBlockname(), item.getSina_id(), item.getBaidu_x(), item.getBaidu_y());
            }
        } else {
            // All other tabs open the list filtered by the item's code, with the record name as
            // keyword.
            startResultActivity(item.getCode(), recordName, item.getBaidu_x(), item.getBaidu_y());
        }
    }

    /**
     * Maps the tab's label to a type, clears the box, and renders that type's empty state; a label
     * matching no branch keeps the old houseType.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        search_editText.setText("");
        // Tab position indexes tabNames because onTabsLoaded adds tabs in the same order as the
        // names.
        String tabName = tabNames.get(tab.getPosition());
        if ("资讯".equals(tabName)) {
            houseType = TYPE_NEWS;
            refreshResults();
        } else if ("百问·知道".equals(tabName)) {
            houseType = TYPE_QA;
            refreshResults();
            // The tags are drawn after refreshResults so this type's chips replace whatever the
            // refresh left.
            showConditionTags(qaTags);
        } else if ("二手房".equals(tabName)) {
            houseType = TYPE_ESF;
            refreshResults();
            showConditionTags(esfTags);
        } else if ("租房".equals(tabName)) {
            houseType = TYPE_RENT;
            refreshResults();
            showConditionTags(rentTags);
        } else if ("小区".equals(tabName)) {
            houseType = TYPE_COMMUNITY;
            refreshResults();
            showConditionTags(communityTags);
        } else if ("置业专家".equals(tabName)) {
            houseType = TYPE_AGENT;
            refreshResults();
            showConditionTags(agentTags);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Empty implementation
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Empty implementation
    }

    /**
     * Fills tabNames and the per-category tag lists from the server conditions, then builds tabs
     * and renders the first state; an unmatched tabtype still adds its tab name but no tag list.
     */
    private void onTabsLoaded(List<SearchConditionBean> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                tabNames.add(list.get(i).getTab());
                String tabType = list.get(i).getTabtype();
                switch (tabType) {
                    case "xqfj": { // 小区
                        communityTags = list.get(i).getTag();
                        break;
                    }
                    case "esf": { // 二手房
                        esfTags = list.get(i).getTag();
                        break;
                    }
                    case "rent": { // 租房
                        rentTags = list.get(i).getTag();
                        break;
                    }
                    case "qa": { // 百问·知道
                        qaTags = list.get(i).getTag();
                        break;
                    }
                    case "zyzj": { // 置业专家
                        agentTags = list.get(i).getTag();
                        break;
                    }
                }
            }
            // Only when no type came with the launch are tabs built, with 二手房 preselected and
            // TYPE_ESF chosen; if no tab has that label, houseType stays 0 and none of the
            // branches below run.
            if (houseType == 0) {
                for (int i = 0; i < tabNames.size(); i++) {
                    TabLayout.Tab tab = search_tablayout.newTab();
                    tab.setText(tabNames.get(i));
                    if ("二手房".equals(tabNames.get(i))) {
                        search_tablayout.addTab(tab, true);
                        houseType = TYPE_ESF;
                    } else {
                        search_tablayout.addTab(tab, false);
                    }
                }
            } else {
                // A caller-supplied type locks the screen to that category, so the tab strip is
                // hidden.
                search_tablayout.setVisibility(View.GONE);
            }

            // Renders the initial state for the chosen type, including any prefilled keyword;
            // TYPE_NEWS gets no condition tags.
            if (houseType == TYPE_ESF) {
                houseType = TYPE_ESF;
                refreshResults();
                showConditionTags(esfTags);
            } else if (houseType == TYPE_RENT) {
                houseType = TYPE_RENT;
                refreshResults();
                showConditionTags(rentTags);
            } else if (houseType == TYPE_COMMUNITY) {
                houseType = TYPE_COMMUNITY;
                refreshResults();
                showConditionTags(communityTags);
            } else if (houseType == TYPE_AGENT) {
                houseType = TYPE_AGENT;
                refreshResults();
                showConditionTags(agentTags);
            } else if (houseType == TYPE_NEWS) {
                houseType = TYPE_NEWS;
                refreshResults();
            } else if (houseType == TYPE_QA) {
                houseType = TYPE_QA;
                refreshResults();
                showConditionTags(qaTags);
            }
        }
    }
}
