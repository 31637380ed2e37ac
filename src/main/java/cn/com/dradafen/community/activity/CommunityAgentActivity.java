/*
 * Shows a paged list of agents for the value passed in the "sina_id" intent extra. onCreate builds
 * the RecyclerView and adds it to the title layout, then initView sets up the adapter and requests
 * page 1. Each load-more callback advances currentPage and calls loadAgents again. loadAgents
 * replaces the list on page 1, appends on later pages, and tells the adapter whether more pages
 * may follow.
 */
package cn.com.dradafen.community.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.house.adapter.AgentListAdapter;
import cn.com.dradafen.map.bean.AgentDetailBean;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.CustomEmptyView;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.utils.AppUtils2;

import java.util.List;

public class CommunityAgentActivity extends TitleActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private AgentListAdapter agentAdapter;
    private String sinaId;
    private int currentPage = 1;
    /**
     * Sent as the requested page size and also used as the cut-off that decides the last page has
     * arrived.
     */
    private int pageSize = 15;

    private void loadAgents() {
        RequestParams params = new RequestParams();
        params.put("q", "mi" + sinaId);
        params.put("currentpage", currentPage + "");
        params.put("pagesize", pageSize + "");
        // The final argument is true only for the first page, so HttpClient gets a different flag
        // for the initial load than for load-more requests.
        new HttpClient(this).request(ApiPaths.prefixWithBaseUrl("appnew_agent/index"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onError(int code, String msg) {
                showShortToast(msg);
                // A failed first page keeps currentPage at 1 and leaves the load-more state
                // untouched. Only later pages roll back and report loadMoreFail.
                if (currentPage > 1) {
                    currentPage--;
                    agentAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String data) {
                List<AgentDetailBean> datas = JSON.parseArray(data, AgentDetailBean.class);
                // Page 1 replaces any earlier rows; later pages append to them.
                if (currentPage == 1) {
                    agentAdapter.setNewData(datas);
                } else {
                    agentAdapter.addData(datas);
                }
                // A short page ends paging. With pageSize 15, a reply of 15 agents keeps load-more
                // active and the next scroll asks for page 2, while 7 agents mark the list
                // finished.
                if (datas.size() < pageSize) {
                    agentAdapter.loadMoreEnd();
                } else {
                    agentAdapter.loadMoreComplete();
                }
            }
        }, currentPage == 1);
    }

    private void initView() {
        sinaId = getIntent().getStringExtra("sina_id");
        setTitleText("经纪人列表");
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL).setDividerSize(AppUtils2.dp2px(this, 15)));
        agentAdapter = new AgentListAdapter(null);
        recyclerView.setAdapter(agentAdapter);
        agentAdapter.setEmptyView(new CustomEmptyView(this).setContent("暂无数据"));
        agentAdapter.setOnLoadMoreListener(this, recyclerView);
        loadAgents();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before initView, because initView configures this view and fills it.
        recyclerView = new RecyclerView(this);
        addView(recyclerView);
        initView();
    }

    @Override
    public void onLoadMoreRequested() {
        // currentPage is rolled back in onError when a request fails, so the next load-more
        // retries the failed page.
        currentPage++;
        loadAgents();
    }
}
