/*
 * Searches places by typed keyword and returns the chosen one to the caller as a SearchMapBean
 * extra. Before any typing it shows saved history for the current city, laid out as wrapping rows
 * of tappable names. Each text change restarts a PoiSearcher query at page 1, and the callback
 * fills the shared results list that the adapter reads. Load-more asks for the next page until the
 * list reaches the reported total. Picking a result or a history entry saves it to SearchHistory,
 * sets it as RESULT_OK data and finishes.
 */
package cn.com.dradafen.commute.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.map.bean.SearchMapBean;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.PoiSearcher;
import cn.com.dradafen.utils.SearchHistory;
import cn.com.dradafen.views.ClearEditText;
import cn.com.dradafen.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchMapActivity extends TitleActivity implements RefreshLayout.OnLoadMoreListener {

    /**
     * The inner adapter uses this to inflate its rows.
     */
    private Context           context;
    private ClearEditText     searchEditText;
    private ImageView         clearButton;
    private TextView          cancelView;
    private LinearLayout      recordLayout;
    private ImageView         recordDeleteButton;
    private LinearLayout      searchRecordLayout;
    private ListView          resultListView;
    private SearchResultAdapter adapter;
    private RefreshLayout     refreshLayout;
    private TextView          noRecordView;

    /**
     * The adapter is given this same list object, so clearing and appending here change what the
     * list shows once notifyDataSetChanged runs.
     */
    private List<SearchMapBean> results  = new ArrayList<>();
    /**
     * Last page requested; reset to 1 on each text change and incremented by onLoadMore.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(View.inflate(this, R.layout.activity_search_map, null));
        initViews();
        initListeners();
        refreshHistory();
    }

    private void initViews() {
        searchEditText = (ClearEditText) findViewById(R.id.search_editText);
        clearButton = (ImageView) findViewById(R.id.search_clear);
        cancelView = (TextView) findViewById(R.id.cancel_tv);
        recordLayout = (LinearLayout) findViewById(R.id.search_record);
        recordDeleteButton = (ImageView) findViewById(R.id.search_record_delete);
        searchRecordLayout = (LinearLayout) findViewById(R.id.linear_search_record);
        resultListView = (ListView) findViewById(R.id.search_result_listView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        noRecordView = (TextView) findViewById(R.id.no_record_view);
    }

    private void initListeners() {
        // Pull-to-refresh is turned off; the layout serves only to load more at the end of the
        // list.
        refreshLayout.setEnabled(false);
        refreshLayout.initLoadMore(resultListView);
        refreshLayout.setOnLoadMoreListener(this);
        clearButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        recordDeleteButton.setOnClickListener(this);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                boolean result = false;
                // Consumes the search action. The search itself runs from the text watcher, so
                // this handler only warns on empty input.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    result = true;
                    if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                        showToast("请输入小区名称");
                    }
                }
                return result;
            }

        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    noRecordView.setVisibility(View.GONE);
                    // Resetting the page means a later load-more asks for page 2 of the new
                    // keyword.
                    page = 1;
                    searchPois(s.toString(), 1);
                    resultListView.setSelection(0);
                } else {
                    // Only the result list is hidden; the history and no-record views keep their
                    // current visibility.
                    resultListView.setVisibility(View.GONE);
                }
            }
        });
        resultListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position indexes the shared results list, the same list the adapter counts.
                selectResult(results.get(position));
            }
        });
    }

    // lays out the history items in rows, starting a new row when the screen width is exceeded
    private void renderRecords(LinearLayout records, List<SearchMapBean> recordItems) {
        records.removeAllViews();
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout linearLayout = null;
        int contentWidth = 0;
        for (int i = 0; i < recordItems.size(); i++) {
            // The first item always creates a row, so linearLayout is non-null when items are
            // added.
            if (i == 0) {
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                records.addView(linearLayout);
            }
            View item = View.inflate(this, R.layout.item_search_gv, null);
            TextView textView = (TextView) item.findViewById(R.id.tv_name);
            textView.setText(recordItems.get(i).getName());
            // Measuring with UNSPECIFIED specs gives each item its natural width before it is
            // placed.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            item.measure(w, h);
            contentWidth += item.getMeasuredWidth();
            // A new row starts once the summed widths exceed the screen width minus 30dp. For
            // example, with a 1080 px screen and 30dp at 90 px, items of 400, 400 and 300 px reach
            // 1100 > 990 at the third item, which then opens a second row.
            if (contentWidth > screenWidth - AppUtils2.dp2px(this, 30)) {
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding(0, AppUtils2.dp2px(this, 5), 0, 0);
                records.addView(linearLayout);
                // The new row counts from the item that overflowed, since that item becomes its
                // first child.
                contentWidth = item.getMeasuredWidth();
            }
            linearLayout.addView(item);
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectResult(recordItems.get(position));
                }
            });
        }
    }

    private void searchPois(final String keyWord, int page) {
        PoiSearcher.search(this, page, keyWord, new PoiSearcher.SearchCallback() {
            @Override
            public void onResult(List<SearchMapBean> list, int totalnum) {
                // Results that arrive after the box has been cleared are dropped.
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    return;
                }
                // This is the page argument of this call, not the field, so each callback clears
                // only for its own first-page query.
                if (page == 1) {
                    results.clear();
                }
                results.addAll(list);
                if (results != null && results.size() != 0) {
                    resultListView.setVisibility(View.VISIBLE);
                } else {
                    resultListView.setVisibility(View.GONE);
                }
                if (adapter == null) {
                    adapter = new SearchResultAdapter(results, keyWord);
                    resultListView.setAdapter(adapter);
                } else {
                    adapter.update(results, keyWord);
                }
                // Load-more stays on while fewer results than totalnum are held. With totalnum 25,
                // ten results enable it and 25 disable it.
                refreshLayout.setLoadMoreEnable(results == null || results.size() >= totalnum ? false : true);
            }
        });
    }

    private void selectResult(SearchMapBean searchMapBean) {
        // The pick is stored both as a keyword and as a full record, and the records are what
        // refreshHistory reads back.
        SearchHistory.getInstance(this).saveKeyword(searchMapBean.getName());
        SearchHistory.getInstance(this).saveRecord(searchMapBean);
        Intent intent = new Intent();
        intent.putExtra("searchMapBean", searchMapBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    class SearchResultAdapter extends BaseAdapter {
        private List<SearchMapBean> results;
        private String keyword;

        SearchResultAdapter(List<SearchMapBean> results, String keyword) {
            this.results = results;
            this.keyword = keyword;
        }

        public void update(List<SearchMapBean> results, String keyword) {
            this.results = results;
            this.keyword = keyword;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return results == null ? 0 : results.size();
        }

        /**
         * Items are not exposed through the adapter; the item click listener reads the activity's
         * results list by position instead.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        // highlights the keyword in the result name
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // A fresh row view is inflated for every position, and convertView is not reused.
            convertView = View.inflate(context, R.layout.item_search_community, null);
            TextView nameView = (TextView) convertView;
            // String.replace swaps every literal occurrence of the keyword for a red font tag
            // before Html.fromHtml renders it. For example, keyword "Park" in "Park Road Park"
            // colours both words.
            nameView.setText(Html.fromHtml(results.get(position).getName().replace(keyword, "<Font color='#fe5252'>" + keyword + "</Font>")));
            return convertView;
        }

    }

    private void refreshHistory() {
        // History is fetched by the current city name taken from application state.
        List<SearchMapBean> history = SearchHistory.getInstance(this).getRecords(AppState.getCityName(MyApplication.instance));
        if (history == null || history.size() == 0) {
            recordLayout.setVisibility(View.GONE);
            noRecordView.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
        } else {
            recordLayout.setVisibility(View.VISIBLE);
            noRecordView.setVisibility(View.GONE);
            // The result list is hidden either way, so the history stays visible until a search
            // fills the list.
            resultListView.setVisibility(View.GONE);
            renderRecords(searchRecordLayout, history);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancel_tv:
                finish();
                break;

            case R.id.search_clear:
                searchEditText.setText("");
                break;

            case R.id.search_record_delete:
                // Records are cleared before refreshHistory runs, so it finds nothing and shows
                // the no-record view.
                SearchHistory.getInstance(this).clearRecords();
                refreshHistory();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The current box text is read here, so the next page follows the keyword now typed.
        page += 1;
        searchPois(searchEditText.getText().toString(), page);
        // The loading indicator is cleared after 100 ms, whenever the search callback happens to
        // return.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshLayout.setLoading(false);
            }
        }, 100);
    }
}
