/*
 * Searches questions by keyword and, while no results are shown, displays past keywords as
 * tappable chips wrapped into rows. The past keywords are kept in preferences as one string,
 * newest first and joined by "#&", and this screen keeps at most six of them. Submitting from the
 * keyboard or tapping a chip resets pageNum to 1 and calls search. The results then replace the
 * list, and each load-more raises pageNum and appends a page. Tapping a result opens
 * QuestionDetailActivity with that question's id.
 */
package cn.com.dradafen.question.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.question.adapter.SearchListAdapter;
import cn.com.dradafen.question.bean.QuestionListBean;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.utils.DisplayUtils;

import java.util.List;

/**
 * 搜索问题
 */
public class SearchQuestionActivity extends TitleActivity implements TextView.OnEditorActionListener,
        TextWatcher, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView resultList; // 搜索结果
    private EditText searchInput; // 搜索框
    private View clearButton, recordTitle; // 清除搜索框按钮，搜索记录标题栏
    private LinearLayout recordLayout; // 搜索记录
    private SearchListAdapter resultAdapter; // 搜索结果adapter
    /**
     * pageSize is also the threshold for a last page: a page shorter than 20 ends load-more.
     */
    private int pageNum = 1, pageSize = 20; // 分页
    private String keyword; // 关键字
    private Context context; // 上下文
    /**
     * String.split treats this as a regular expression, but neither character is special there, so
     * it splits on the literal pair.
     */
    private final String recordSeparator = "#&"; // 搜索记录保存至sp,分隔符

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search_question);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        clearButton = findViewById(R.id.iv_clear);
        searchInput = (EditText) findViewById(R.id.et_search);
        recordTitle = findViewById(R.id.layout_record_title);
        recordLayout = (LinearLayout) findViewById(R.id.linear_record);
        resultList = (RecyclerView) findViewById(R.id.recycler);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration decoration = new DividerDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDividerSize(DisplayUtils.dp2px(this, 15));
        resultList.addItemDecoration(decoration);

        // Here the editable field is shown and the tap-to-search text is hidden, the reverse of
        // the Q&A home screen.
        searchInput.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_search).setVisibility(View.GONE);
        clearButton.setOnClickListener(this);
        findViewById(cn.com.dallavik.R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_delete_record).setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);

        loadRecords(); // 显示搜索记录
    }

    /**
     * 加载搜索记录
     */
    private void loadRecords() {
        // No stored record hides both the title and the chip area.
        String record = PrefsUtil.getStringOrEmpty(this, "SearchQuestionRecord");
        if (TextUtils.isEmpty(record)) {
            recordTitle.setVisibility(View.GONE);
            recordLayout.setVisibility(View.GONE);
        } else {
            recordTitle.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.VISIBLE);
            // Entries come out newest first, because new keywords are prepended when saved.
            final String[] split = record.split(recordSeparator);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            int realWidth = 0; // 临时变量，计算item总宽度

            // A row is created for the first chip, and a new one each time the width limit is
            // passed.
            LinearLayout childLayout = null; // 一行记录的layout
            for (final String keyword : split) {
                if (childLayout == null) {
                    childLayout = new LinearLayout(this);
                    childLayout.setOrientation(LinearLayout.HORIZONTAL);
                    recordLayout.addView(childLayout);
                }
                View view = View.inflate(this, R.layout.item_question_record, null);
                final TextView textview = view.findViewById(R.id.textview);
                textview.setText(keyword);

                // Measuring with UNSPECIFIED gives the chip's natural width before it is laid out,
                // which the wrap check below needs.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                // 当一项长度加上已存item长度大于屏宽时，换行加入剩余内容
                realWidth += view.getMeasuredWidth();
                // Wrap rule: for example, with a 1080 px screen and 20 dp equal to 60 px, the
                // limit is 1020; chips of 400 and 400 fit (800), while a third chip of 300 makes
                // 1100, so it starts a new row and the running width restarts at 300.
                if (realWidth > width - DisplayUtils.dp2px(this, 20)) {
                    childLayout = new LinearLayout(this);
                    childLayout.setOrientation(LinearLayout.HORIZONTAL);
                    recordLayout.addView(childLayout);
                    realWidth = view.getMeasuredWidth();
                }
                // 设置文字点击事件
                textview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A chip tap always starts a fresh search from the first page.
                        pageNum = 1;
                        // 设置关键词
                        SearchQuestionActivity.this.keyword = keyword;
                        searchInput.setText(keyword);
                        // Puts the cursor at the end of the inserted keyword.
                        searchInput.setSelection(keyword.length());
                        // 开始搜索
                        search();
                        AppUtils2.hideKeyboard(searchInput);
                    }
                });
                // Added to the current row, which may be the row just started by the wrap check.
                childLayout.addView(view);
            }
        }
    }

    /**
     * 搜索
     */
    private void search() {
        RequestParams params = new RequestParams();
        // 格式：n页数-m每页数量-o关键词
        params.put("q", "n" + pageNum + "-m" + pageSize + "-o" + keyword);
        HttpClient httpClient = new HttpClient(this);
        httpClient.request(ApiPaths.prefixWithBaseUrl("appnew_ask/index"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int statusCode, String msg) {
                showShortToast(msg);
                // pageNum is above 1 only after a load-more, which requires the result adapter to
                // exist; rolling back lets the retry ask for the same page.
                if (pageNum > 1) {
                    pageNum--;
                    resultAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String json) {
                // The response body is parsed as a JSON array of questions.
                List<QuestionListBean> questions = JSON.parseArray(json, QuestionListBean.class);
                showResults(questions);
            }
        }, false);
    }

    /**
     * 显示搜索结果
     */
    private void showResults(final List<QuestionListBean> questions) {
        // An empty result keeps the previous list and record view unchanged and shows a toast;
        // an empty later page also ends the load-more.
        if (questions.size() > 0) {
            recordTitle.setVisibility(View.GONE);
            recordLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty result, together with its item click
            // and load-more listeners.
            if (resultAdapter == null) {
                resultAdapter = new SearchListAdapter(keyword, questions);
                resultList.setAdapter(resultAdapter);
                resultAdapter.setOnItemClickListener(this);
                resultAdapter.setOnLoadMoreListener(this, resultList);
            } else {
                resultAdapter.setKeyword(keyword);
                if (pageNum == 1) {
                    // A new search replaces the old results and scrolls back to the top.
                    resultAdapter.setNewData(questions);
                    resultList.scrollToPosition(0);
                } else resultAdapter.addData(questions);
            }
            // 加载更多完成or无更多
            if (questions.size() < pageSize) {
                resultAdapter.loadMoreEnd();
            } else {
                resultAdapter.loadMoreComplete();
            }
        } else {
            if (pageNum > 1) {
                resultAdapter.loadMoreEnd();
            }
            showShortToast("暂无数据");
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 软键盘搜索事件处理
        if (actionId == 3 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
            keyword = searchInput.getText().toString();
            // An empty keyword is rejected before anything is saved or requested.
            if (TextUtils.isEmpty(keyword)) {
                showShortToast("请输出关键字");
                return false;
            }
            String record = PrefsUtil.getStringOrEmpty(context, "SearchQuestionRecord");
            // The first record is stored alone, with no separator.
            if (TextUtils.isEmpty(record)) {
                PrefsUtil.putString(context, "SearchQuestionRecord", keyword);
            } else {
                final String[] split = record.split(recordSeparator);
                if (split.length == 6) { // 已有6个记录，删除最后一项
                    // Drops the oldest entry before prepending, for example "a#&b#&c#&d#&e#&f"
                    // plus "g" becomes "g#&a#&b#&c#&d#&e".
                    record = record.substring(0, record.lastIndexOf(recordSeparator));
                }
                record = keyword + recordSeparator + record;
                PrefsUtil.putString(context, "SearchQuestionRecord", record);
            }
            pageNum = 1;
            search(); // 搜索
            AppUtils2.hideKeyboard(searchInput);
            // Returning true consumes the action, so the editor does not handle it further.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == cn.com.dallavik.R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_clear) {
            searchInput.setText("");
            // loadRecords only appends rows, so the old rows are removed before the chips are
            // rebuilt from preferences.
            recordLayout.removeAllViews();
            loadRecords();
            recordTitle.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else if (id == R.id.iv_delete_record) {
            // Records are cleared only after the user confirms in the inherited dialog helper.
            dialogHelper.showConfirmDialog("清空搜索记录", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 清除sp记录、移除所有记录
                    PrefsUtil.remove(context, "SearchQuestionRecord");
                    recordLayout.removeAllViews();
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // INVISIBLE rather than GONE keeps the clear button's space in the layout.
        clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        // The id is sent as the "id" extra that QuestionDetailActivity reads.
        intent.putExtra("id", ((List<QuestionListBean>) adapter.getData()).get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request; onFailure lowers it again if the page fails to load.
        pageNum++;
        search();
    }
}
