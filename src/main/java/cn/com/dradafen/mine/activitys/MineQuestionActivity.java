/*
 * Displays the questions returned by the myquestion endpoint as a paged list, with pull-to-refresh
 * and load-more. Both gestures call loadQuestions with the shared currentPage and pageSize. Page 1
 * replaces the list and later pages append to it. Load-more uses the size of the last fetched page
 * to decide whether another page can exist. Tapping a row opens QuestionDetailActivity with that
 * row's id, and onCreate must build the adapter before the listeners and the first load, since
 * both use it.
 */
package cn.com.dradafen.mine.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.mine.adapter.MineQuestionAdapter;
import cn.com.dradafen.mine.bean.MineQuestionBean;
import cn.com.dradafen.question.activity.QuestionDetailActivity;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineQuestionActivity extends TitleActivity {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView questionList;
    private MineQuestionAdapter questionAdapter;
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * The list the adapter is built over; responses clear and append to it in place and then
     * notify the adapter, so the field is never reassigned.
     */
    private List<MineQuestionBean> questions = new ArrayList<>();
    /**
     * Holds only the most recent page parsed, not the whole list; it starts empty, so a load-more
     * request before any response sees size 0 below pageSize and ends paging.
     */
    private List<MineQuestionBean> fetchedQuestions = new ArrayList<>();

    /**
     * Sends the current page number and page size; showProgress is true only for the first load,
     * because refresh and load-more already show their own indicators.
     */
    private void loadQuestions(final boolean showProgress) {
        RequestParams params = new RequestParams();
        params.put("currentpage", currentPage);
        params.put("pagesize", pageSize);

        new HttpClient(this).getWithProgress(ApiPaths.prefixWithBaseUrl("appnew_ask/myquestion"), params,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        // fastjson can return null here, for example on an empty body, which is
                        // why the append below is guarded and the page is still treated as loaded.
                        fetchedQuestions = JSON.parseArray(responseBody, MineQuestionBean.class);
                        // Clearing happens only for page 1, so a pull-to-refresh replaces the rows
                        // while load-more pages accumulate.
                        if (currentPage == 1) {
                            questions.clear();
                        }
                        if (fetchedQuestions != null) {
                            questions.addAll(fetchedQuestions);
                            questionAdapter.notifyDataSetChanged();
                        }
                        // This is called on every success, including refreshes, so the load-more
                        // footer is always reset before the empty-state check.
                        questionAdapter.loadMoreComplete();
                        refreshLayout.setRefreshing(false);
                        // The empty view depends on the accumulated list, not on this page, so an
                        // empty later page keeps the existing rows visible.
                        if (questions.size() > 0) {
                            hideNoData();
                        } else {
                            showNoData("暂无数据");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        showShortToast(errorMessage);
                        // Only pages after the first roll back, so the next load-more asks for the
                        // same page again; a failed page 1 leaves currentPage at 1 and keeps the
                        // old rows.
                        if (currentPage > 1) {
                            currentPage--;
                            questionAdapter.loadMoreFail();
                        }
                        refreshLayout.setRefreshing(false);
                    }
                }, showProgress);
    }


    private void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success handler clear the list before adding the fresh
                // first page.
                currentPage = 1;
                loadQuestions(false);
            }
        });
        questionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example with pageSize 10: if the last page held 7 items, paging ends here. If it
                // held exactly 10, page n+1 is requested, and if that comes back empty the next
                // request ends paging.
                if (fetchedQuestions == null || fetchedQuestions.size() < pageSize) {
                    questionAdapter.loadMoreEnd(true);
                } else {
                    currentPage++;
                    loadQuestions(false);
                }
            }
        }, questionList);
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        questionList  = (RecyclerView) findViewById(R.id.rv_mine_question);
        questionAdapter = new MineQuestionAdapter(this, questions);
        questionList.setAdapter(questionAdapter);
        questionList.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MineQuestionActivity.this , QuestionDetailActivity.class);
                // The id comes from the backing list at the tapped position and is passed under
                // the "id" extra.
                intent.putExtra("id",questions.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mine_question);
        setTitleText("我的问答");
        initView();
        setListeners();
        loadQuestions(true);
    }
}
