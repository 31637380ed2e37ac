/*
 * Lets the user pick a residential community, either by typing a keyword that queries the server
 * for matches or by tapping one of their recent picks, which are stored in a local database per
 * city. An empty keyword hides the result list and shows the recent picks. A non-empty keyword
 * hides the picks and searches, first cancelling any request still running, so only the latest
 * keyword's reply fills the list. Either kind of pick is saved as a recent record, moving it ahead
 * of older ones, and is returned to the caller as a SearchRecordBean before the page closes.
 * initView runs one search with an empty keyword on start, and setListeners must run after
 * initView because it uses the views and adapter that initView creates.
 */
package cn.com.dradafen.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.db.UserDbManager;
import cn.com.dradafen.search.bean.SearchRecordBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择小区界面Activity
 */
public class SelectCommunityActivity extends TitleActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Used both as the number of recent records to load and as the record type under which this
     * page's records are stored, deleted and cleared, so changing it also changes which stored
     * records this page sees.
     */
    private static int MAX_RECORDS = 5;
    private CommunityAdapter communityAdapter;
    /**
     * Backing list of the adapter; searches clear and refill it in place.
     */
    private List<CommunityBean> communities = new ArrayList<>();
    private HttpClient httpTask;
    private String groupId;
    private String keyword = "";
    private RecyclerView resultRecycler;
    private List<CommunityBean> searchResults;
    private LinearLayout recordContainer;
    private LinearLayout recordTagsLayout;
    private ImageView clearRecordsButton;
    private EditText searchInput;

    private List<SearchRecordBean> searchRecords;

    private void loadSearchRecords() {
        resultRecycler.setVisibility(View.GONE);
        try {
            // Records are scoped by the current city code, so each city keeps its own history.
            searchRecords = UserDbManager.getInstance().getSearchRecordDao().getRecent(MAX_RECORDS, AppState.getCityCode(this));
            Collections.sort(searchRecords);
            if (searchRecords == null || searchRecords.size() == 0) {
                recordContainer.setVisibility(View.GONE);
            } else {
                recordContainer.setVisibility(View.VISIBLE);
                showRecordTags(searchRecords);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRecordTags(final List<SearchRecordBean> records) {
        // Rebuilds the tag rows from scratch on each call.
        recordTagsLayout.removeAllViews();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // At most 10 tags are laid out.
        int len = records.size() > 10 ? 10 : records.size();
        int currentRowWidth = 0;
        LinearLayout linearLayout = null;
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                recordTagsLayout.addView(linearLayout);
            }
            final int position = i;
            View layout = View.inflate(this, R.layout.item_search_tags, null);
            TextView name = (TextView) layout.findViewById(R.id.tv_name);
            name.setText(records.get(i).getRecordName());
            // Measuring with UNSPECIFIED specs gives each tag its natural width before it is
            // attached to a row.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            layout.measure(w, h);
            currentRowWidth += layout.getMeasuredWidth();
            // Row wrapping: on a 1080 px wide screen at density 3 the limit is 1080 - 90 = 990.
            // Tags 400, 400 and 300 px wide sum to 1100 once the third is added, so the third
            // starts a new row and the running width restarts at 300.
            if (currentRowWidth > width - AppUtils2.dp2px(this, 30)) {
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The 10 here is in pixels, not dp.
                linearLayout.setPadding(0, 10, 0, 0);
                recordTagsLayout.addView(linearLayout);
                currentRowWidth = layout.getMeasuredWidth();
            }
            linearLayout.addView(layout);

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured separately for each tag, so each listener reads its own
                    // record.
                    SearchRecordBean bean = records.get(position);
                    saveRecord(bean.getRecordName(), bean.getSina_id());
                    returnResult(bean);
                }
            });
        }
    }

    private void searchCommunities() {
        // Cancelling the earlier request keeps a slow reply for an older keyword from overwriting
        // newer results.
        if (httpTask != null) {
            //取消请求  防止重复
            httpTask.cancel();
        }
        httpTask = new HttpClient(this);
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("gid", groupId);
        httpTask.loadData(ApiPaths.prefixWithBaseUrl("appnew_ask/searchhome"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int result, String message) {
                // A failed search falls back to showing the recent picks.
                loadSearchRecords();
                showShortToast(message);
            }

            @Override
            public void onSuccess(String successResult) {
                // The list is shown first; when the search finds nothing, loadSearchRecords hides
                // it again and shows the recent picks instead.
                searchResults = JSON.parseArray(successResult, CommunityBean.class);
                resultRecycler.setVisibility(View.VISIBLE);
                communities.clear();
                communities.addAll(searchResults);
                communityAdapter.notifyDataSetChanged();
                if (searchResults.size() == 0) {
                    loadSearchRecords();
                }
            }
        }, false);
    }

    private void saveRecord(String recordName, String id) {
        SearchRecordBean bean = new SearchRecordBean();
        // The type is MAX_RECORDS, the same type used when loading and clearing records.
        bean.setRecordType(MAX_RECORDS);
        bean.setRecordName(recordName);
        bean.setSearchTime(System.currentTimeMillis());
        bean.setCityCode(AppState.getCityCode(this));
        bean.setSina_id(id);
        try {
            // Deleting any record with the same name in this type and city before inserting keeps
            // one entry per name, carrying the newest search time, so repeated picks do not pile
            // up.
            UserDbManager.getInstance().getSearchRecordDao().deleteByName(MAX_RECORDS, recordName, AppState
                    .getCityCode
                            (this));
            UserDbManager.getInstance().getSearchRecordDao().insert(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setListeners() {
        communityAdapter.setOnItemClickListener(this);
        findViewById(cn.com.dallavik.R.id.iv_back).setOnClickListener(new View.OnClickListener
                () {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_community_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.getEditableText().clear();
            }
        });
        clearRecordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Removes every record of this type for the current city, then reloads, which
                    // hides the now empty record area.
                    UserDbManager.getInstance().getSearchRecordDao().deleteByType(MAX_RECORDS, AppState.getCityCode(SelectCommunityActivity.this));
                    loadSearchRecords();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Jumps the list back to its first entry so new results are seen from the top.
                resultRecycler.scrollToPosition(0);
                keyword = s.toString();
                // Example: clearing the box cancels any running search and shows the history;
                // typing "a" hides the history and searches for "a".
                if (TextUtils.isEmpty(s)) {
                    if (httpTask != null) {
                        httpTask.cancel();
                    }
                    loadSearchRecords();
                } else {
                    recordContainer.setVisibility(View.GONE);
                    searchCommunities();
                }
            }
        });
    }

    private void initView() {
        searchInput = (EditText) findViewById(R.id.search_community_input_edit);
        resultRecycler = (RecyclerView) findViewById(R.id.recycler);
        recordContainer = (LinearLayout) findViewById(R.id.search_record);
        recordTagsLayout = (LinearLayout) findViewById(R.id.linear_search_record);
        clearRecordsButton = (ImageView) findViewById(R.id.search_record_delete);
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        resultRecycler.addItemDecoration(new DividerDecoration(this,
                LinearLayoutManager.VERTICAL));
        communityAdapter = new CommunityAdapter(communities);
        resultRecycler.setAdapter(communityAdapter);
        searchCommunities();
    }

    public void returnResult(SearchRecordBean data) {
        Intent intent = new Intent();
        intent.putExtra("SearchRecordBean", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_community);
        groupId = getIntent().getStringExtra("gid");
        initView();
        setListeners();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes communities directly, since that list is the adapter's data.
        CommunityBean bean = communities.get(position);
        SearchRecordBean recordBean = new SearchRecordBean();
        recordBean.setSina_id(bean.getSinaid());
        recordBean.setRecordName(bean.getCommunityname());
        // Coordinates are turned into strings by concatenation with an empty string.
        recordBean.setBaidu_x(bean.getBaidu_x() + "");
        recordBean.setBaidu_y(bean.getBaidu_y() + "");
        saveRecord(bean.getCommunityname(), bean.getSinaid());
        returnResult(recordBean);
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard from whichever view has focus, if any, before the page pauses.
        if (getCurrentFocus() != null) {
            AppUtils2.hideKeyboard(getCurrentFocus());
        }
        super.onPause();
    }

    /**
     * Binds each community's name into a single text row.
     */
    class CommunityAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {

        public CommunityAdapter(List<CommunityBean> data) {
            super(R.layout.item_house_options, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommunityBean item) {
            TextView textView = (TextView) helper.getView(R.id.textview);
            textView.setText(item.getCommunityname());
        }
    }
}
