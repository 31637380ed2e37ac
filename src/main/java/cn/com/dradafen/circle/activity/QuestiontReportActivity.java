/*
 * Lets the user report a post by choosing one category from a two-column grid and submitting it.
 * onCreate reads the post's name, content, relation id, poster uid and type from the intent,
 * builds the views, then fetches the category list from the server into categories, the same list
 * the adapter displays. Tapping a tag toggles it and unchecks every other tag, and
 * selectedCategories is then rebuilt from the checked positions, so it holds zero or one entry.
 * Submitting with an empty selection only shows a prompt; otherwise the selected category's name
 * is sent, and the page closes on success.
 */
package cn.com.dradafen.circle.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.bean.ReportPreBean;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报界面Activity
 */

public class QuestiontReportActivity extends TitleActivity {
    private RecyclerView reportRecycler;
    private TextView reportNameText;
    private TextView reportContentText;
    private TextView submitText;
    private ReportTagAdapter tagAdapter;
    /**
     * Rebuilt on every tag tap; holds at most one category because the click handler keeps only
     * one position checked.
     */
    private List<ReportPreBean.PreBean> selectedCategories = new ArrayList<>();
    /**
     * Passed by reference to tagAdapter, so filling this list in loadReportCategories is all the
     * adapter needs before it is notified.
     */
    private List<ReportPreBean.PreBean> categories = new ArrayList<>();
    private String reportName;
    private String reportContent;
    private String relationId;
    private String reportedUid;
    private String reportType;

    private void loadReportCategories() {
        RequestParams params = new RequestParams();
        HttpClient httpClient = new HttpClient(this);
        httpClient.loadData(ApiPaths
                        .prefixWithBaseUrl("appnew_topic/reportpre"),
                params, new HttpClient.ResponseCallback() {
                    @Override
                    public void onFailure(int result, String message) {
                        showShortToast(message);
                    }

                    @Override
                    public void onSuccess(String successResult) {
                        ReportPreBean parsedResult = JSON.parseObject(successResult, ReportPreBean.class);
                        // A null parse result or a null category list leaves the grid empty, but
                        // the adapter is still notified.
                        if (parsedResult != null && parsedResult.getCategorys() != null) {
                            categories.addAll(parsedResult.getCategorys());
                        }
                        tagAdapter.notifyDataSetChanged();
                    }
                }, true);
    }

    private void submitReport() {
        RequestParams params = new RequestParams();
        params.put("type", reportType);
        // Reached only from the submit click, which first checks that selectedCategories is not
        // empty; the category is sent by its name, not by the value shown on the tag.
        params.put("category", selectedCategories.get(0).getName());
        params.put("puid", reportedUid);
        params.put("relation_id", relationId);
        HttpClient httpClient = new HttpClient(this);
        httpClient.submitData(ApiPaths
                .prefixWithBaseUrl("appnew_topic/report"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int result, String message) {
                showShortToast(message);
            }

            @Override
            public void onSuccess(String successResult) {
                showShortToast("举报成功");
                finish();
            }
        }, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_question_report);
        reportName = getIntent().getStringExtra("name");
        reportContent = getIntent().getStringExtra("content");
        relationId = getIntent().getStringExtra("relationid");
        reportedUid = getIntent().getStringExtra("puid");
        reportType = getIntent().getStringExtra("type");
        setTitleText("举报");
        initView();
        loadReportCategories();
    }

    private void initView() {
        reportNameText = (TextView) findViewById(R.id.tv_report_name);
        reportContentText = (TextView) findViewById(R.id.tv_report_content);
        reportRecycler = (RecyclerView) findViewById(R.id.rv_report);
        submitText = (TextView) findViewById(R.id.tv_report);
        if (!TextUtils.isEmpty(reportName)) {
            // The name is HTML-escaped before it is placed inside the font tag, so markup
            // characters in it display as text.
            reportNameText.setText(Html.fromHtml("举报 <font color=#60A1F6>" + TextUtils.htmlEncode(reportName) + " </font>的帖子"));
        }
        if (!TextUtils.isEmpty(reportContent)) {
            reportContentText.setText(reportContent);
        }
        tagAdapter = new ReportTagAdapter(R.layout.item_report_tag, categories);
        reportRecycler.setAdapter(tagAdapter);
        reportRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tagAdapter.toggleItem(position);
                tagAdapter.notifyDataSetChanged();
                SparseBooleanArray array = tagAdapter.getCheckedStates();
                boolean state = array.get(position);
                // Example: position 1 is checked and the user taps 3. Toggling sets 3 to true, the
                // loop puts false at key 1, and the scan below selects only categories[3]. Tapping
                // 3 again sets it to false, skips the loop and leaves the selection empty.
                if (state) {
                    // array.size() counts stored keys, not positions, so each stored key is
                    // reset through keyAt.
                    for (int i = 0; i < array.size(); i++) {
                        if (array.keyAt(i) != position) {
                            array.put(array.keyAt(i), false);
                        }
                    }
                }
                // Checked positions index categories directly, since the adapter shows that list
                // in order.
                selectedCategories.clear();
                for (int i = 0; i < categories.size(); i++) {
                    // get returns false for positions that were never stored.
                    boolean checked = array.get(i);
                    if (checked) {
                        selectedCategories.add(categories.get(i));
                    }
                }
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCategories.size() > 0) {
                    submitReport();
                } else {
                    showShortToast("请选择举报类型");
                }
            }
        });

    }

    /**
     * Keeps the checked state per adapter position in a SparseBooleanArray rather than on the
     * items, so a state belongs to a position, not to a category object.
     */
    class ReportTagAdapter extends BaseQuickAdapter<ReportPreBean.PreBean, BaseViewHolder> {
        private SparseBooleanArray checkedStates;

        public ReportTagAdapter(int layoutResId, List<ReportPreBean.PreBean>
                data) {
            super(layoutResId, data);
            checkedStates = new SparseBooleanArray();
        }

        @Override
        protected void convert(BaseViewHolder helper, ReportPreBean.PreBean item) {
            helper.setText(R.id.tv_content, item.getValue());
            // Positions that were never toggled read as unchecked.
            helper.setChecked(R.id.cb_report, checkedStates.get(helper.getAdapterPosition()));
        }

        /**
         * Returns the field itself, so the click handler's writes to it change what the next bind
         * draws.
         */
        public SparseBooleanArray getCheckedStates() {
            return checkedStates;
        }

        /**
         * Toggles the checked state of the item at the given position.
         */
        public void toggleItem(int position) {
            boolean oldState = checkedStates.get(position);
            checkedStates.put(position, !oldState);
            notifyDataSetChanged();
        }
    }
}
