/*
 * Lets the user pick a residential community in a city and hands the choice back to the calling
 * screen. The screen stacks three lists that share one adapter class: live keyword search results,
 * recently chosen communities read from preferences under the current city code, and nearby
 * communities fetched by map coordinates when the located city contains the title text. The city
 * code and name arrive as intent extras, and tapping the title opens a city picker whose result
 * reloads the record and nearby sections. Tapping a row in any list saves it as a recent community
 * and finishes with the city name, city code, community name and sinaid as the result.
 */
package cn.com.dradafen.house.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.home.activity.SelectCityActivity;
import cn.com.dradafen.house.bean.SearchCommunityBean;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.LocationHelper;
import cn.com.dradafen.utils.LogUtils;
import cn.com.dradafen.utils.PrefsUtils;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.views.MyListView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves all three lists; onItemClick tells them apart by the parent view's id.
 */
public class SearchCommunityActivity extends TitleActivity implements AdapterView.OnItemClickListener {

    private EditText keywordInput;
    private ListView resultListView;
    private MyListView recordListView;
    private MyListView nearbyListView;
    private View resultTitle;
    private View resultLine;
    private View recordTitle;
    private View recordLine;
    private View recordLineSecond;
    private View nearbyTitle;
    private View nearbyLine;

    /**
     * Each adapter is created the first time its list has data and is reused after that through
     * setItems.
     */
    private CommunityAdapter resultAdapter;
    private CommunityAdapter recordAdapter;
    private CommunityAdapter nearbyAdapter;

    /**
     * onItemClick indexes these lists by row position, so each must be the same list object last
     * passed to its adapter.
     */
    private List<SearchCommunityBean> resultList;
    private List<SearchCommunityBean> recordList;
    private List<SearchCommunityBean> nearbyList;
    /**
     * Used only for keyword searches; its requests are cancelled before each new search and when
     * the box is cleared, while the nearby request uses its own instance.
     */
    private HttpClient httpClient;
    /**
     * Sent with both searches and appended to the "lastCommunity" preference key, so recent picks
     * are kept per city.
     */
    private String cityCode;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        View view = View.inflate(this, R.layout.activity_search_community, null);
        addView(view);

        // The title text doubles as the city name: refreshNearby matches the located city against
        // it and onItemClick returns it as cityName.
        String cityName = getIntent().getStringExtra("cityName");
        setTitleText(cityName);
        cityCode = getIntent().getStringExtra("cityCode");

        httpClient = new HttpClient(this);

        // initViews already loads the record list and nearby section, which read cityCode and the
        // title text, so both must be set before this call.
        initViews();
        bindListeners();
    }

    private void initViews() {
        keywordInput = (EditText) findViewById(R.id.et_keyword);
        resultListView = (ListView) findViewById(R.id.listview_result);
        recordListView = (MyListView) findViewById(R.id.listview_record);
        nearbyListView = (MyListView) findViewById(R.id.listview_nearby);

        resultTitle = findViewById(R.id.tv_result);
        resultLine = findViewById(R.id.line_result);
        recordTitle = findViewById(R.id.tv_record);
        recordLine = findViewById(R.id.line_record);
        recordLineSecond = findViewById(R.id.line_record1);
        nearbyTitle = findViewById(R.id.tv_nearby);
        nearbyLine = findViewById(R.id.line_nearby);

        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first or the arrow would not appear.
        Drawable drawable = getResources().getDrawable(R.mipmap.sell_house_city_change);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleText.setCompoundDrawables(null, null, drawable, null);

        loadRecordCommunities();
        refreshNearby();
    }

    private void bindListeners() {
        resultListView.setOnItemClickListener(this);
        recordListView.setOnItemClickListener(this);
        nearbyListView.setOnItemClickListener(this);

        // Request code 1 is not checked in onActivityResult; any OK result with a new city code is
        // treated as a city change.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectCityActivity.class);
                intent.putExtra("isFromSearch", true);
                startActivityForResult(intent, 1);
            }
        });

        // The search key is consumed whether or not text was entered; results already update while
        // typing, so only empty input gets a toast.
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isEnd = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(keywordInput.getText().toString())) {
                        showToast("请输入小区名称");
                    }
                    isEnd = true;
                }
                return isEnd;
            }
        });

        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a new search; clearing the box cancels any pending search and
                // hides the whole result section.
                if (s.length() > 0) {
                    searchCommunity(s.toString());
                } else {
                    httpClient.cancelRequests();
                    resultTitle.setVisibility(View.GONE);
                    resultLine.setVisibility(View.GONE);
                    resultListView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void searchCommunity(String keyword) {
        // Drops the request for the previous text, e.g. typing "ab" after "a" leaves only the "ab"
        // search running.
        httpClient.cancelRequests();
        RequestParams params = new RequestParams();
        params.put("keywords", keyword);
        params.put("citycode", cityCode);
        httpClient.request(ApiUrls.getUrl(ApiUrls.COMMUNITY_SEARCH), params, new HttpClient.JsonCallback() {
            @Override
            public void onSuccess(String resultStr) {
                // The response body is parsed as a JSON array of beans, replacing resultList
                // before the adapter is pointed at it.
                resultList = JSONObject.parseArray(resultStr, SearchCommunityBean.class);
                if (resultAdapter == null) {
                    resultAdapter = new CommunityAdapter();
                    resultListView.setAdapter(resultAdapter);
                }
                resultAdapter.setItems(resultList);

                resultTitle.setVisibility(View.VISIBLE);
                resultLine.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                LogUtils.e("根据关键字搜索失败=" + message);
            }
        });
    }

    /**
     * Calls the same search endpoint as the keyword search, but sends the stored Baidu longitude
     * and latitude as strings in place of keywords.
     */
    private void loadNearbyCommunities() {
        RequestParams params = new RequestParams();
        params.put("baidux", "" + AppState.getLongitude(MyApplication.instance));
        params.put("baiduy", "" + AppState.getLatitude(MyApplication.instance));
        params.put("citycode", cityCode);

        // A separate client instance from the field, so this request is not the one the keyword
        // search cancels.
        HttpClient httpClient = new HttpClient(this);
        httpClient.request(ApiUrls.getUrl(ApiUrls.COMMUNITY_SEARCH), params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String resultStr) {
                nearbyList = JSONObject.parseArray(resultStr, SearchCommunityBean.class);
                if (nearbyAdapter == null) {
                    nearbyAdapter = new CommunityAdapter();
                    nearbyListView.setAdapter(nearbyAdapter);
                }
                nearbyAdapter.setItems(nearbyList);

                nearbyTitle.setVisibility(View.VISIBLE);
                nearbyLine.setVisibility(View.VISIBLE);
                nearbyListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                LogUtils.e("请求附近房源失败=" + message);
            }

            // Loading is shown when the request starts and hidden in onFinish.
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick of a different city reloads anything; choosing the same city
        // leaves the lists as they are.
        if (resultCode == RESULT_OK) {
            if (!cityCode.equals(data.getStringExtra("cityCode"))) {
                cityCode = data.getStringExtra("cityCode");
                titleText.setText(data.getStringExtra("cityName"));
                loadRecordCommunities();
                refreshNearby();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the parent id matches none of the three lists, the empty defaults are saved and
        // returned.
        String sina_id = "";
        String community = "";
        switch (parent.getId()) {
            case R.id.listview_result:
                community = resultList.get(position).communityname;
                sina_id = resultList.get(position).sinaid;
                break;
            case R.id.listview_record:
                community = recordList.get(position).communityname;
                sina_id = recordList.get(position).sinaid;
                break;
            case R.id.listview_nearby:
                community = nearbyList.get(position).communityname;
                sina_id = nearbyList.get(position).sinaid;
                break;
        }

        // The pick is recorded together with the current cityCode before the screen closes.
        AppUtils2.saveRecentCommunity(context, community, sina_id, cityCode);

        Intent intent = new Intent();
        // After a city change this is the cityName the picker returned, since onActivityResult
        // copied it into the title.
        intent.putExtra("cityName", titleText.getText().toString());
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("community", community);
        intent.putExtra("sinaid", sina_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadRecordCommunities() {
        // Stored per city, so switching cities shows that city's own recent picks or hides the
        // section when there are none.
        String lastCommunity = PrefsUtils.getString(this, "lastCommunity" + cityCode);
        if (TextUtils.isEmpty(lastCommunity)) {
            recordTitle.setVisibility(View.GONE);
            recordLine.setVisibility(View.GONE);
            recordLineSecond.setVisibility(View.GONE);
            recordListView.setVisibility(View.GONE);
        } else {
            // stored as comma-separated "name:sinaid" pairs
            String[] records = lastCommunity.split(",");
            recordList = new ArrayList<SearchCommunityBean>();
            for (int i = 0; i < records.length; i++) {
                SearchCommunityBean bean = new SearchCommunityBean();
                // The name is the part before the colon. The sinaid split uses limit -1 so an
                // empty id is kept: "Park:" splits to ["Park", ""], giving sinaid "" where a plain
                // split would leave only one element.
                bean.communityname = records[i].split(":")[0];
                bean.sinaid = records[i].split(":", -1)[1];
                recordList.add(bean);
            }

            recordTitle.setVisibility(View.VISIBLE);
            recordLine.setVisibility(View.VISIBLE);
            recordLineSecond.setVisibility(View.VISIBLE);
            recordListView.setVisibility(View.VISIBLE);
            // Sections are made visible before the data arrives in the adapter; setItems then
            // refreshes the rows.
            if (recordAdapter == null) {
                recordAdapter = new CommunityAdapter();
                recordListView.setAdapter(recordAdapter);
            }
            recordAdapter.setItems(recordList);
        }
    }

    private void refreshNearby() {
        // A cached located city is used directly; without one, a location request runs first and
        // the same test is applied in its callback.
        if (!TextUtils.isEmpty(AppState.getLocCity(MyApplication.instance))) {
            // Nearby results are shown only when the located city contains the title, e.g. a
            // located "Beijing City" matches the title "Beijing"; otherwise the section is hidden.
            if (AppState.getLocCity(MyApplication.instance).contains(titleText.getText())) {
                loadNearbyCommunities();
            } else {
                nearbyTitle.setVisibility(View.GONE);
                nearbyLine.setVisibility(View.GONE);
                nearbyListView.setVisibility(View.GONE);
            }
        } else {
            // Loading shown here covers the location request; it is hidden on error or mismatch,
            // and on a match the nearby request's own onStart and onFinish manage it.
            showLoading();
            LocationHelper.requestLocation(this, new LocationHelper.LocationCallback() {
                @Override
                public void onSuccess(BDLocation location) {
                    // Assumes the location callback has filled AppState.getLocCity(MyApplication.instance) before
                    // calling back. If it is still null, contains() throws.
                    if (AppState.getLocCity(MyApplication.instance).contains(titleText.getText())) {
                        loadNearbyCommunities();
                    } else {
                        nearbyTitle.setVisibility(View.GONE);
                        nearbyLine.setVisibility(View.GONE);
                        nearbyListView.setVisibility(View.GONE);
                        hideLoading();
                    }
                }

                @Override
                public void onError(String errMsg) {
                    hideLoading();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden only when some view has focus, because the window token comes
        // from that focused view.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus
                    ().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }

    /**
     * Builds every row by inflating a fresh view; convertView is not reused. Items may be null
     * until setItems is called.
     */
    class CommunityAdapter extends BaseAdapter {
        private List<SearchCommunityBean> items;

        CommunityAdapter() {
        }

        CommunityAdapter(List<SearchCommunityBean> items) {
            this.items = items;
        }

        public void setItems(List<SearchCommunityBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter can be attached before any data has
            // arrived.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row layout's root is a TextView that shows only the community name.
            convertView = View.inflate(context, R.layout.item_search_community, null);
            TextView tvItem = (TextView) convertView;
            tvItem.setText(items.get(position).communityname);
            return convertView;
        }
    }
}
