/*
 * Keyword search screen for second-hand, rental and price lookups. onCreate binds the views and
 * listeners, then initFromIntent reads the "from" and "house_type" extras and builds the adapters
 * and the ORMLite record DAO. For the "near" origin it loads nearby communities; otherwise it
 * loads local history and requests a want-search list. The three tabs change houseType, which
 * filters history, the suggestion requests and which want-search list is shown, and refreshSearch
 * redraws after each change. Clicking a result saves it as a history record, then opens a house
 * list or community detail, or returns the choice to the caller.
 */
package cn.com.dallavik.search.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.BasicActivity;
import cn.com.dallavik.house.activity.CommunityDetailActivity;
import cn.com.dallavik.house.activity.HouseListActivity;
import cn.com.dallavik.search.adapter.NearAdapter;
import cn.com.dallavik.search.adapter.RecordAdapter;
import cn.com.dallavik.search.adapter.ResultAdapter;
import cn.com.dallavik.search.bean.SearchNearBean;
import cn.com.dallavik.search.bean.SearchRecordBean;
import cn.com.dallavik.search.bean.SearchResultBean;
import cn.com.dallavik.search.bean.WantSearchBean;
import cn.com.dallavik.utils.DensityUtils;
import cn.com.dallavik.utils.DbUtils;
import cn.com.dallavik.utils.Logger;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.views.ClearEditText;
import cn.com.dallavik.views.MyListView;
import com.loopj.android.http.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 关键词搜索
 */
public class SearchActivity extends BasicActivity implements View.OnClickListener {

    /**
     * These values are stored as recordType in history rows, sent as search_type in requests and
     * as the house_type extra; showWantSearch tests the literals 1 and 2, which match these.
     */
    public static final int TYPE_ESF = 1;
    public static final int TYPE_RENT = 2;
    public static final int TYPE_REGION_PRICE = 3;
    List<SearchResultBean> searchResults;
    List<SearchNearBean> nearResults;
    /**
     * Obtained from DbUtils in initFromIntent and released through OpenHelperManager in onDestroy.
     */
    OrmLiteSqliteOpenHelper dbHelper;
    /**
     * Stays null if getDao throws; loadHistory checks for that, so history is then simply not
     * shown.
     */
    Dao<SearchRecordBean, ?> recordDao;
    ClearEditText searchEditText;
    MyListView searchResultList;
    MyListView nearList;
    NearAdapter nearAdapter;
    ResultAdapter resultAdapter;
    /**
     * Origin tag from the launching intent; "near", "house_map" and "house_list" each change what
     * is loaded first, whether the tab bar shows, or how a clicked result is delivered.
     */
    String from;
    /**
     * Read by refreshSearch; while it is null, showWantSearch hides the want-search block.
     */
    WantSearchBean wantSearchBean;
    private TextView cancelView;
    private TextView esfTab;
    private TextView rentTab;
    private TextView regionHousePriceTab;
    private LinearLayout recordLayout;
    private ImageView recordDeleteButton;
    private LinearLayout recordContainer;
    private LinearLayout wantSearchContainer;
    private LinearLayout wantContainer;
    private TextView emptyTipView;
    private RecordAdapter recordAdapter;
    private HttpClient httpClient;
    /**
     * Also read by showWantSearch to decide whether the empty tip appears.
     */
    private List<SearchRecordBean> historyRecords;
    /**
     * Overwritten by the house_type extra in initFromIntent, which also defaults to TYPE_ESF.
     */
    int houseType = TYPE_ESF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_region_layout);
        // Views must be bound before bindListeners and initFromIntent, since both dereference
        // these fields.
        bindViews();
        bindListeners();
        initFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the whole initialisation again, so the adapters and HTTP client are rebuilt for the
        // new intent.
        initFromIntent(intent);
    }

    private void bindViews() {
        cancelView = (TextView) findViewById(R.id.cancel_tv);
        searchEditText = (ClearEditText) findViewById(R.id.search_editText);
        esfTab = (TextView) findViewById(R.id.tab_esf_tv);
        rentTab = (TextView) findViewById(R.id.tab_rent_tv);
        regionHousePriceTab = (TextView) findViewById(R.id.tab_region_house_price_tv);
        searchResultList = (MyListView) findViewById(R.id.search_result_listView);
        nearList = (MyListView) findViewById(R.id.search_near_listView);
        recordLayout = (LinearLayout) findViewById(R.id.search_record);
        recordDeleteButton = (ImageView) findViewById(R.id.search_record_delete);
        recordContainer = (LinearLayout) findViewById(R.id.linear_search_record);
        wantContainer = (LinearLayout) findViewById(R.id.search_want);
        wantSearchContainer = (LinearLayout) findViewById(R.id.linear_search_want);
        emptyTipView = (TextView) findViewById(R.id.empty_tip_tv);
    }

    private void initFromIntent(Intent intent) {
        httpClient = new HttpClient(this);
        from = intent.getStringExtra("from");
        houseType = intent.getIntExtra("house_type", TYPE_ESF);

        recordAdapter = new RecordAdapter(this);
        nearAdapter = new NearAdapter(this);
        resultAdapter = new ResultAdapter(this);
        nearList.setAdapter(nearAdapter);
        searchResultList.setAdapter(resultAdapter);
        dbHelper = DbUtils.getHelper(this);
        try {
            recordDao = dbHelper.getDao(SearchRecordBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The nearby origin shows only the nearby list; every other origin opens the soft
        // keyboard, shows history and fetches the want-search data.
        if ("near".equals(from)) {
            loadNearCommunities();
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            loadHistory(houseType);
            loadMatchSearch();
        }
        // performClick runs onClick for that tab, which highlights it; since houseType already
        // equals that tab's type, onClick skips refreshSearch here. Any other value leaves all
        // tabs unhighlighted.
        switch (houseType) {
            case TYPE_ESF:
                esfTab.performClick();
                break;
            case TYPE_RENT:
                rentTab.performClick();
                break;
            case TYPE_REGION_PRICE:
                regionHousePriceTab.performClick();
                break;
        }
        String keywords = intent.getStringExtra("keyword");
        // A passed keyword is placed in the box with the cursor at its end, e.g. "abc" puts the
        // selection at 3.
        if (keywords != null && !keywords.equals("")) {
            searchEditText.setText(keywords);
            searchEditText.setSelection(keywords.length());
        }
        // Searches started from the map hide the tab bar, so the type chosen by the caller cannot
        // be changed.
        findViewById(R.id.search_layout_tab).setVisibility("house_map".equals(from) ? View.GONE : View.VISIBLE);
    }

    private void loadHistory(int recordType) {
        // History replaces the result list, so the results are hidden first.
        searchResultList.setVisibility(View.GONE);

        try {
            if (recordDao != null) {
                // Takes the 10 newest records for this type and the current city, then re-sorts
                // them by the record bean's own Comparable ordering.
                historyRecords = recordDao.queryBuilder().limit(10L).orderBy("searchTime", false).where()
                        .eq("recordType", recordType).and().eq("cityCode", MyApplication.cityCode).query();
                Collections.sort(historyRecords);
                // The history header is shown only when at least one record exists.
                if (historyRecords != null && historyRecords.size() != 0) {
                    recordLayout.setVisibility(View.VISIBLE);
                } else {
                    recordLayout.setVisibility(View.GONE);
                }
                showHistory(historyRecords);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.e("数据库错误:" + e.toString());
        }
    }

    private void loadNearCommunities() {
        // Shows the nearby list and hides the result list before the request returns.
        showList(nearList);
        RequestParams params = new RequestParams();
        // Coordinates are sent as strings under x (longitude) and y (latitude).
        params.put("x", MyApplication.longitude + "");
        params.put("y", MyApplication.latitude + "");
        params.put("citycode", MyApplication.cityCode);
        httpClient.request(ApiUrls.getUrl("index/positioncommunity"), params,
                new NearCommunityCallback(this), new boolean[0]);
    }

    private void showSearchResults(String result, String searchKey) {
        // In both branches the history, want-search and empty-tip views are hidden; with no
        // results the adapter is cleared but the result list's visibility is left as it was.
        searchResults = JSONObject.parseArray(result, SearchResultBean.class);
        if (searchResults != null && searchResults.size() > 0) {
            showList(searchResultList);
            recordLayout.setVisibility(View.GONE);
            wantContainer.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.GONE);
            resultAdapter.setKeyword(searchKey);
            resultAdapter.setData(searchResults);
        } else {
            recordLayout.setVisibility(View.GONE);
            wantContainer.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.GONE);
            resultAdapter.setData((List<SearchResultBean>) null);
        }
    }

    /**
     * True when a row names no community but does name a block or district; e.g. community "",
     * block "B" gives true, and all three empty gives false.
     */
    private boolean isAreaOnly(SearchResultBean resultBean) {
        return TextUtils.isEmpty(resultBean.getCommunityname())
                && (!TextUtils.isEmpty(resultBean.getBlockname()) || !TextUtils.isEmpty(resultBean.getDistrictname()));
    }

    /**
     * Deletes earlier rows with the same name and type before inserting, so repeating a search
     * moves it to the newest position instead of adding a duplicate.
     */
    final void saveRecord(String name, boolean isBlock, boolean isListed, String code, String blockName,
                          String DistrictName, String block_id, String sina_id) {
        SearchRecordBean recordBean = new SearchRecordBean();
        recordBean.setRecordType(houseType);
        recordBean.setBlock(isBlock);
        recordBean.setRecordName(name);
        recordBean.setInvalid(isListed);
        recordBean.setCode(code);
        recordBean.setBlockName(blockName);
        recordBean.setDistrictName(DistrictName);
        // searchTime is the field loadHistory orders by when picking the newest records.
        recordBean.setSearchTime(System.currentTimeMillis());
        recordBean.setBlock_id(block_id);
        recordBean.setSina_id(sina_id);
        recordBean.setCityCode(MyApplication.cityCode);
        try {
            DeleteBuilder<SearchRecordBean, ?> deleteBuilder = recordDao.deleteBuilder();
            deleteBuilder.where().eq("recordName", name).and().eq("recordType", houseType);
            deleteBuilder.delete();
            recordDao.create(recordBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        recordDeleteButton.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        esfTab.setOnClickListener(this);
        rentTab.setOnClickListener(this);
        regionHousePriceTab.setOnClickListener(this);

        searchEditText.setOnEditorActionListener(new EditorActionListener(this));
        searchEditText.setClearTextWatcher(new ClearTextWatcher(this));
        // Item clicks are routed through wrapper listeners that hold this activity.
        searchResultList.setOnItemClickListener(new ResultItemClickListener(this));
        nearList.setOnItemClickListener(new NearItemClickListener(this));
    }


    private void onResultClicked(int position) {
        // An empty adapter makes the click a no-op, so a stale position cannot index into an empty
        // list.
        if (resultAdapter == null || resultAdapter.getData().isEmpty()) return;

        // The name used for the equality check falls back to the block name when the community
        // name is empty.
        SearchResultBean searchResultBean = resultAdapter.getData().get(position);
        //判断小区名字的等同性
        String nameOfCommunity = TextUtils.isEmpty(searchResultBean.getCommunityname()) ? searchResultBean
                .getBlockname() : searchResultBean.getCommunityname();
        //搜索列表后即刻存入数据库
        boolean isSameName = isListedClass(nameOfCommunity);
        //记录名：小区名，否则板块名或区域名
        String recordName = !isAreaOnly(searchResultBean) ?
                searchResultBean.getCommunityname() : TextUtils.isEmpty(searchResultBean.getBlockname()) ?
                searchResultBean.getDistrictname() : searchResultBean.getBlockname();
        // The record name is the community name, or for area-only rows the block name, or the
        // district name when the block is empty; e.g. community "", block "", district "D" gives
        // "D".
        saveRecord(recordName, isAreaOnly(searchResultBean),
                isSameName, searchResultBean.getCode(), searchResultBean.getBlockname(), searchResultBean.getDistrictname(),
                searchResultBean.getBlockid(), searchResultBean.getSina_id());
        // For price lookups, area-only rows open the house list by block, rows of type "district"
        // open it by district, and any other row opens the community detail, which does not finish
        // this screen.
        if (houseType == TYPE_REGION_PRICE) { //房价
            if (isAreaOnly(searchResultBean)) {
                openHouseList(searchResultBean.getBlockname(), searchResultBean.getCode(), isAreaOnly(searchResultBean), searchResultBean.getSina_id());
            } else if (searchResultBean.getType().equals("district")) { //区
                openHouseList(searchResultBean.getDistrictname(), searchResultBean.getCode(), isAreaOnly(searchResultBean), searchResultBean.getSina_id());
            } else {
                openCommunityDetail(searchResultBean.getSina_id());
            }
        } else if ("house_map".equals(from)) {   //地图上搜索的结果
            finishWithResult(getDisplayName(searchResultBean), searchResultBean.getCode(), searchResultBean.getDistrictname(),
                    searchResultBean.getBlockname(), searchResultBean.getSina_id());
        } else {
            // Outside the map and price cases, district rows search by district name and the rest
            // by community name; isAreaOnly decides whether the code or the name is sent.
            if (searchResultBean.getType().equals("district")) {                      //区域
                openHouseList(searchResultBean.getDistrictname(), searchResultBean.getCode(), isAreaOnly(searchResultBean), searchResultBean.getSina_id());
            } else { //小区
                openHouseList(searchResultBean.getCommunityname(), searchResultBean.getCode(), isAreaOnly(searchResultBean), searchResultBean.getSina_id());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab case highlights its own tab, resets the other two and calls refreshSearch only
        // when houseType actually changes, so re-tapping the current tab only logs the event.
        switch (view.getId()) {
            case R.id.search_editText:
                MobclickAgent.onEvent(SearchActivity.this, "Search_searchbox_tap");
                break;
            case R.id.search_clear:
                searchEditText.setText("");
                break;
            case R.id.cancel_tv:
                MobclickAgent.onEvent(SearchActivity.this, "Search_cancel_tap");
                finish();
                break;
            case R.id.tab_esf_tv:
                MobclickAgent.onEvent(SearchActivity.this, "Search_esf_tap");
                esfTab.setBackgroundResource(R.drawable.tab_bg);
                regionHousePriceTab.setBackgroundDrawable(null);
                rentTab.setBackgroundDrawable(null);
                esfTab.setTextColor(Color.WHITE);
                rentTab.setTextColor(Color.BLACK);
                regionHousePriceTab.setTextColor(Color.BLACK);
                if (houseType != TYPE_ESF) {
                    houseType = TYPE_ESF;
                    refreshSearch();
                }
                break;
            case R.id.tab_rent_tv:
                MobclickAgent.onEvent(SearchActivity.this, "Search_zf_tap");
                esfTab.setBackgroundDrawable(null);
                regionHousePriceTab.setBackgroundDrawable(null);
                rentTab.setBackgroundResource(R.drawable.tab_bg);
                esfTab.setTextColor(Color.BLACK);
                rentTab.setTextColor(Color.WHITE);
                regionHousePriceTab.setTextColor(Color.BLACK);
                if (houseType != TYPE_RENT) {
                    houseType = TYPE_RENT;
                    refreshSearch();
                }
                break;
            case R.id.tab_region_house_price_tv:
                MobclickAgent.onEvent(SearchActivity.this, "Search_xq_tap");
                esfTab.setBackgroundDrawable(null);
                regionHousePriceTab.setBackgroundResource(R.drawable.tab_bg);
                rentTab.setBackgroundDrawable(null);
                esfTab.setTextColor(Color.BLACK);
                rentTab.setTextColor(Color.BLACK);
                regionHousePriceTab.setTextColor(Color.WHITE);
                if (houseType != TYPE_REGION_PRICE) {
                    houseType = TYPE_REGION_PRICE;
                    refreshSearch();
                }
                break;
            case R.id.search_record_delete:
                MobclickAgent.onEvent(SearchActivity.this, "Search_delhistory_tap");
                try {
                    // Removes every history record of the current type, then refreshSearch redraws
                    // the empty history and want-search state.
                    recordDao.delete(recordDao.queryBuilder().where().eq("recordType", houseType).query());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                refreshSearch();
                break;
        }
    }


    /**
     * With text in the box it requests suggestions for the trimmed text under the current type;
     * with an empty box it redraws history (or re-tags the nearby adapter) and the cached
     * want-search list.
     */
    private void refreshSearch() {
        String query = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(query)) {
            requestSuggestions(query.trim(), String.valueOf(houseType));
        } else {
            if ("near".equals(from)) {
                // The nearby list is not refetched; only the adapter's house type changes and it
                // redraws.
                nearAdapter.setHouseType(houseType);
                nearAdapter.notifyDataSetChanged();
            } else {
                loadHistory(houseType);
            }
            showWantSearch(wantSearchBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with DbUtils.getHelper in initFromIntent.
        OpenHelperManager.releaseHelper();
        dbHelper = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to a screen that still has a query keeps the history block hidden so it does
        // not show above the results.
        if (!"near".equals(from) && !TextUtils.isEmpty(searchEditText.getText().toString())){
            recordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of the two lists is visible afterwards; passing any other list hides both.
     */
    protected void showList(MyListView listView) {
        boolean isResult, isNear;
        isResult = listView.equals(searchResultList);
        isNear = listView.equals(nearList);
        searchResultList.setVisibility(isResult ? View.VISIBLE : View.GONE);
        nearList.setVisibility(isNear ? View.VISIBLE : View.GONE);
    }

    private String getDisplayName(SearchResultBean resultBean) {
        // Falls back to the block name when no community name is present.
        return !TextUtils.isEmpty(resultBean.getCommunityname()) ? resultBean.getCommunityname() : resultBean.getBlockname();
    }


    protected void finishWithResult(String name, String code, String districtName, String blockName,
                                    String Sina_id) {
        // SearchKeyWords is always set; the other extras are added only when DensityUtils.isEmpty
        // reports them non-empty.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("SearchKeyWords", name);
        if (!DensityUtils.isEmpty(code)) {
            resultIntent.putExtra("q", code);
        }
        if (!DensityUtils.isEmpty(districtName)) {
            resultIntent.putExtra("DistrictName", districtName);
        }
        if (!DensityUtils.isEmpty(blockName)) {
            resultIntent.putExtra("BlockName", blockName);
        }
        if (!DensityUtils.isEmpty(Sina_id)) {
            resultIntent.putExtra("Sina_id", Sina_id);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    protected void openHouseList(String name, String code, boolean isMatch, String Sina_id) {
        Intent intent = new Intent(this, HouseListActivity.class);
        intent.putExtra("house_type", houseType);
        intent.putExtra("from", "search");
        // Area-only rows are sent by code as "q"; other rows are sent by name as "key_words".
        if (isMatch) {
            intent.putExtra("q", code);
        } else {
            intent.putExtra("key_words", name);
        }
        // When the house list itself opened this screen, the intent goes back as the result
        // instead of starting a second list; both paths finish this screen.
        if ("house_list".equals(from)) {
            setResult(RESULT_OK, intent);
        } else {
            startActivity(intent);
        }
        finish();
    }

    private boolean isListedClass(String nameOfCommunity) {
        // Exact, case-sensitive comparison with the untrimmed box text.
        return searchEditText.getText().toString().equals(nameOfCommunity);
    }

    private void openCommunityDetail(String sinaId) {
        Intent intent = new Intent(this, CommunityDetailActivity.class);
        intent.putExtra("sina_id", sinaId);
        startActivity(intent);
    }

    final void requestSuggestions(String text, String type) {
        // Outstanding requests on the shared client are cancelled before each new suggestion
        // request.
        httpClient.cancelRequests();
        RequestParams params = new RequestParams();
        params.put("keywords", text);
        params.put("search_type", type);
        params.put("citycode", MyApplication.cityCode);
        // The callback receives the searched text along with the activity.
        httpClient.request(ApiUrls.getUrl("appnew_index/sugsearch"), params,
                new SuggestCallback(this, text));
    }

    final void requestKeywords(String text, String type) {

        RequestParams params = new RequestParams();
        params.put("keywords", text);
        params.put("search_type", type);
        params.put("citycode", MyApplication.cityCode);
        // Same parameters as requestSuggestions, but earlier requests are not cancelled first.
        httpClient.request(ApiUrls.getUrl("appnew_index/keywords"), params, new KeywordsCallback(this), true);

    }

    private void showHistory(List<SearchRecordBean> recordList) {
        // Clears earlier rows so a redraw after a tab switch or deletion does not stack chips.
        recordContainer.removeAllViews();
        LinearLayout linearLayout = null;
        // 获取屏幕的宽度
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // At most 10 chips are drawn even if more records are passed.
        int recordSum = recordList.size() < 10 ? recordList.size() : 10;
        View view;
        int mWidth = 0;
        for (int i = 0; i < recordSum; i++) {

            if (i == 0) {// 第一行
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                recordContainer.addView(linearLayout);
            }
            view = View.inflate(this, R.layout.item_search_gv, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(recordList.get(i).getRecordName());
            // Measuring with UNSPECIFIED yields the chip's natural width for the row-wrapping sum.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            mWidth += view.getMeasuredWidth();

            // Wraps when the running width exceeds the screen minus 30dp; e.g. screen 1080px and
            // margin 90px give 990, chips of 400, 400 and 300 total 1100, so the third starts a
            // new row with mWidth 300.
            if (mWidth > (screenWidth - DensityUtils.dp2px(this, 30))) {
                // 新的一行
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The 10px top padding separates each wrapped row from the one above it.
                linearLayout.setPadding(0, 10, 0, 0);
                recordContainer.addView(linearLayout);
                // 重置mWidth
                mWidth = view.getMeasuredWidth();
            }
            // linearLayout is never null here because the first iteration always creates a row.
            linearLayout.addView(view);
            // Each chip's listener gets the whole list and its index.
            tv_name.setOnClickListener(new HistoryClickListener(this, recordList, i));
        }
    }

    private void loadMatchSearch() {
        RequestParams params = new RequestParams();
        params.put("device", DensityUtils.getDeviceId(this));
        params.put("citycode", MyApplication.cityCode);
        // Uses its own HttpClient instance rather than the field that requestSuggestions cancels
        // requests on.
        HttpClient h = new HttpClient(this);
        h.request(ApiUrls.getUrl("appnew_index/matesearch"), params,
                new MatchSearchCallback(this), new boolean[0]);
    }

    private void showWantSearch(WantSearchBean wantSearchBean) {
        wantSearchContainer.removeAllViews();
        List<WantSearchBean.KeyWords> wantSearchList = new ArrayList<>();
        wantSearchList.clear();
        // A null bean gives a null list, so the block is hidden and only history decides the empty
        // tip.
        if (wantSearchBean == null) {
            wantSearchList = null;
        } else if (houseType == 1) {// 房产
            wantSearchList = wantSearchBean.getEsf();
        } else if (houseType == 2) { // 租房
            wantSearchList = wantSearchBean.getZf();
        } else {// 房价
            wantSearchList = wantSearchBean.getXq();
        }
        // The empty tip appears only when both the history and the want-search list are empty.
        if ((historyRecords == null || historyRecords.size() == 0) && (wantSearchList == null || wantSearchList.size() == 0)) {
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }

        if (wantSearchList != null && wantSearchList.size() != 0) {
            wantContainer.setVisibility(View.VISIBLE);
        } else {
            wantContainer.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = null;
        // 获取屏幕的宽度
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Caps the chips at 10 and treats a null list as zero, so the loop below never
        // dereferences it.
        int wantSearchSum = wantSearchList == null ? 0
                : (wantSearchList.size() < 10 ? wantSearchList.size() : 10);
        View view;
        int mWidth = 0;
        for (int i = 0; i < wantSearchSum; i++) {

            if (i == 0) {// 第一行
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                wantSearchContainer.addView(linearLayout);
            }
            view = View.inflate(this, R.layout.item_search_gv, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(wantSearchList.get(i).getName());

            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            mWidth += view.getMeasuredWidth();

            // Same wrapping rule as showHistory: the running width resets to the chip that started
            // the new row.
            if (mWidth > (screenWidth - DensityUtils.dp2px(this, 30))) {
                // 新的一行
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding(0, 10, 0, 0);
                wantSearchContainer.addView(linearLayout);
                // 重置mWidth
                mWidth = view.getMeasuredWidth();
            }
            linearLayout.addView(view);
            tv_name.setOnClickListener(new WantClickListener(this, wantSearchList, i));
        }
    }
}
