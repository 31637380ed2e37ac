/*
 * Lets the user report a house, given by the "houseId" extra, for one or more of five fixed
 * reasons plus an optional note. Tapping a reason row toggles its bean and keeps selectedReports
 * in step. Commit joins the selected reasons with commas in tap order and posts them with the note
 * to "appnew_house/informhouse". A successful post records an analytics event, sets RESULT_OK and
 * finishes; a failure shows the server text and leaves the form open. ButterKnife must bind the
 * views in onCreate before initView uses them.
 */
package cn.com.dradafen.house.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.house.adapter.HouseReportAdapter;
import cn.com.dradafen.house.bean.ReportBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.StatusBarUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.utils.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class HouseReportActivity extends TitleActivity implements View.OnClickListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.et_desc)
    TextView etDesc;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;

    private String houseId;
    /**
     * Kept in tap order, so the joined reason text follows the order the user picked, not the list
     * order.
     */
    private List<ReportBean> selectedReports = new ArrayList<ReportBean >();//存放所有选中的
    private StringBuilder reasonBuilder = new StringBuilder();//拼接逗号分隔的举报原因

    /**
     * Updates selectedReports from the current flag before flipping it, so the list and the flags
     * stay in step; notifyDataSetChanged redraws every row.
     */
    private void onReportItemClick(HouseReportAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        ReportBean bean = adapter.getData().get(position);
        if(bean.isSelected()){//当前已被选中
            selectedReports.remove(bean);
        }
        else { //当前未选中
            selectedReports.add(bean);
        }
        bean.setSelected(!bean.isSelected());
        //刷新列表
        adapter.notifyDataSetChanged();
    }

    private void onCommitClick(View view){
        // Cleared on each commit so text from an earlier failed attempt is not sent again.
        reasonBuilder.setLength(0);//清空

        for (ReportBean bean:selectedReports) {
            // Every reason gets a leading comma: picking A then B builds ",A,B", and
            // deleteCharAt(0) below turns it into "A,B".
            reasonBuilder.append(",").append(bean.getReason());
        }
        // An empty builder means no reason is selected, so nothing is posted.
        if(TextUtils.isEmpty(reasonBuilder)){
            showShortToast("请选择举报原因");
        }
        else {
            reasonBuilder.deleteCharAt(0);//删掉逗号
            submitReport();
        }
    }

    private void submitReport() {
        RequestParams params = new RequestParams();
        params.put("houseid", houseId);
        params.put("reason", reasonBuilder.toString());
        // An empty note is sent as a single space rather than an empty string.
        params.put("content", etDesc.getText().length() > 0 ? etDesc.getText().toString() : " ");
        HttpClient client = new HttpClient(this);
        client.post(ApiPaths.prefixWithBaseUrl("appnew_house/informhouse"), params, new HttpClient.ResponseCallback(){

            @Override
            public void onFailure(int statusCode, @NonNull String response) {
                // The activity stays open after a failure, so the user can commit again.
                showShortToast(response);
            }

            @Override
            public void onSuccess(@NonNull String json) {
                AnalyticsUtils.onEvent(getApplicationContext(), "Report_success");
                showShortToast("举报成功");
                setResult(Activity.RESULT_OK);
                finish();
            }
        },true);
    }

    /**
     *初始化UI
     */
    private void initView() {
        List<ReportBean> reportBeanList = new ArrayList<ReportBean>();
        reportBeanList.add(new ReportBean("该房源不存在"));
        reportBeanList.add(new ReportBean("房东已不售或不租"));
        reportBeanList.add(new ReportBean("与实际价格相差太大"));
        reportBeanList.add(new ReportBean("房源信息描述不准确"));
        reportBeanList.add(new ReportBean("图片与实际房源不符"));

        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));

        HouseReportAdapter adapter = new HouseReportAdapter(reportBeanList);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(((adapter1, view, position) -> onReportItemClick(adapter, adapter1, view, position)));

        tvCommit.setOnClickListener((view) -> onCommitClick(view));

        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against a fixed 80; this watcher does not shorten
                // longer text.
                tvTextCount.setText(etDesc.getText().length() + "/80");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.attach(this , AppUtils2.dp2px(this, 25));

        setContentLayout(R.layout.activity_house_report);

        // Runs after the layout is set so the views exist, and before initView, which uses the
        // bound fields.
        ButterKnife.bind(this);

        houseId = getIntent().getStringExtra("houseId");
        setTitleText("举报房源");

        initView();
    }
}
