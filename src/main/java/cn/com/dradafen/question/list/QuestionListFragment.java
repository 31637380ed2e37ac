/*
 * Requests one category's questions page by page from appnew_ask/index and shows them in a
 * RecyclerView with load-more and a no-data view. createContentView sets up the list and starts
 * the first request. onLoadMoreRequested and filter both reuse loadData, and each success goes
 * through onSuccess into showQuestions. The questions list and pageIndex are shared state:
 * pageIndex is raised before a load-more request and lowered again if that request fails.
 */
package cn.com.dradafen.question.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.question.activity.QuestionDetailActivity;
import cn.com.dradafen.question.adapter.QuestionListAdapter;
import cn.com.dradafen.question.bean.QuestionListBean;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged question list of one category of the Q&A home, filtered by the selected option and
 * sub-option. Pages start at 1; a page shorter than pageSize ends load-more.
 */
public class QuestionListFragment extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private QuestionListAdapter adapter;
    private List<QuestionListBean> questions = new ArrayList<>();
    /**
     * 1-based; pageSize is both the requested page size and the threshold for spotting the last
     * page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String typeId = "";
    private String optionId = "";
    private String childId = "";

    public static QuestionListFragment newInstance(String typeId, String optionId, String childId) {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        bundle.putString("optionId", optionId);
        bundle.putString("childId", childId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeId = getArguments().getString("typeId", "");
            optionId = getArguments().getString("optionId", "");
            childId = getArguments().getString("childId", "");
        }
    }

    /**
     * Reloads from the first page with new filters.
     */
    public void filter(String typeId, String optionId, String childId) {
        this.typeId = typeId;
        this.optionId = optionId;
        this.childId = childId;
        // Page 1 makes the next success replace the list instead of appending. Before the view
        // exists only the fields change, and the first load in createContentView uses whatever
        // they hold then.
        pageIndex = 1;
        if (recyclerView != null) {
            loadData();
        }
    }

    // 格式：n页数-m每页数量-t分类-p选项-c二级选项（空的不传）
    private String buildQuery() {
        StringBuilder builder = new StringBuilder();
        // Example: page 2, size 10, type 3, no option and sub-option 7 gives n2-m10-t3-c7.
        builder.append("n").append(pageIndex).append("-m").append(pageSize);
        if (!TextUtils.isEmpty(typeId)) {
            builder.append("-t").append(typeId);
        }
        if (!TextUtils.isEmpty(optionId)) {
            builder.append("-p").append(optionId);
        }
        if (!TextUtils.isEmpty(childId)) {
            builder.append("-c").append(childId);
        }
        return builder.toString();
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("q", buildQuery());
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_ask/index"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int statusCode, String msg) {
                // adapter is still null when no page has arrived yet, so there is no load-more
                // footer to mark as failed.
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                // Undo the increment from onLoadMoreRequested so the next load-more asks for the
                // same page again; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onSuccess(String json) {
                List<QuestionListBean> page = JSON.parseArray(json, QuestionListBean.class);
                // A null parse result is treated as an empty page.
                if (page == null) {
                    page = new ArrayList<>();
                }
                if (pageIndex == 1) {
                    questions.clear();
                }
                questions.addAll(page);
                // A short page ends paging: 7 items of 10 calls loadMoreEnd. Exactly 10 leaves
                // load-more open, and an empty next page then ends it, since 0 < 10.
                showQuestions(page.size() < pageSize);
            }
        }, false);
    }

    private void showQuestions(boolean lastPage) {
        // The adapter is built once, on the first success, from the questions list; later pages
        // change that list in place and only notify.
        if (adapter == null) {
            adapter = new QuestionListAdapter(getActivity(), questions);
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                    intent.putExtra("id", questions.get(position).getId());
                    startActivity(intent);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        if (lastPage) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // An empty list, such as page 1 of a filter with no matches, hides the list behind the
        // no-data message.
        if (questions.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            hideNoData();
        } else {
            showNoData("暂无数据");
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_circle_list_child_layout, null, false);
        recyclerView = view.findViewById(R.id.rv_circle_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs after recyclerView is assigned, since showQuestions dereferences it.
        loadData();
        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request; onFailure steps it back.
        pageIndex++;
        loadData();
    }
}
