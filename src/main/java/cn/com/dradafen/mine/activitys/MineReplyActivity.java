/*
 * Displays the comments listed by the mycomment endpoint for the user id passed in the "puid"
 * extra, using page-numbered requests with pull-to-refresh and load-more. The adapter is created
 * lazily from the first successful response, together with its empty view and load-more listener.
 * Later responses either replace the data (page 1) or append to it. The server's total_page
 * decides whether load-more stays open. Progress and the refresh indicator are handled in the
 * request's onStart and onFinish callbacks.
 */
package cn.com.dradafen.mine.activitys;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.mine.adapter.MineReplyAdapter;
import cn.com.dradafen.mine.bean.MineTopicBean;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.CustomEmptyView;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 我的回帖
 */
 
public class MineReplyActivity extends TitleActivity implements BaseQuickAdapter.RequestLoadMoreListener{
    private SwipeRefreshLayout refreshLayout;
    /**
     * Read once in onCreate and sent unchanged as the "puid" parameter on every page request.
     */
    private String userId;
    private RecyclerView replyList;
    private MineReplyAdapter replyAdapter;
    private int currentPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the topic layout, which is why the list is looked up as rv_topic.
        setContentLayout(R.layout.activity_mine_topic);
        userId = getIntent().getStringExtra("puid");
        setTitleText("我的回帖");
        initView();
        loadReplies(true);
    }


    /**
     * Unlike a success-only handler, the refresh spinner is stopped in onFinish, so it is cleared
     * from one place whatever the outcome.
     */
    private void loadReplies(final boolean showProgress) {
        RequestParams params = new RequestParams();
        params.put("puid",userId);
        params.put("page",currentPage);
        new HttpClient(this).get(ApiPaths.prefixWithBaseUrl("appnew_topic/mycomment"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onStart() {
                if(showProgress){
                    showLoading();
                }
            }

            @Override
            public void onFinish() {
                if(showProgress){
                    dismissProgressDialog();
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String responseBody) {
                MineTopicBean data = JSON.parseObject(responseBody , MineTopicBean.class);
                showReplies(data);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                showShortToast(errorMessage);
                // When currentPage is above 1 the adapter already exists, because the load-more
                // listener is attached only after the adapter is created.
                if(currentPage > 1){
                    currentPage--;
                    replyAdapter.loadMoreFail();
                }
            }
        });
    }

    private void showReplies(MineTopicBean data) {
        // The first successful response builds the adapter, so the empty view and load-more
        // listener are attached exactly once.
        if(replyAdapter == null){
            replyAdapter = new MineReplyAdapter(MineReplyActivity.this,data.getList());
            View emptyView = CustomEmptyView.
                    builder(MineReplyActivity.this).
                    setImgRes(R.mipmap.icon_no_data).
                    setContent("暂无数据");
            replyAdapter.setEmptyView(emptyView);
            replyList.setAdapter(replyAdapter);
            replyAdapter.setOnLoadMoreListener(this,replyList);
        }else{
            // A refresh resets currentPage to 1 before the request, so its result replaces the
            // rows; any other page is appended.
            if(currentPage == 1){
                replyAdapter.setNewData(data.getList());
            }else{
                replyAdapter.addData(data.getList());
            }
        }
        // Example: with total_page 3, pages 1 and 2 leave load-more open and page 3 ends it. If
        // total_page is 0 for an empty result, 1 < 0 is false, so paging ends at once.
        if(currentPage < data.getTotal_page()){
            replyAdapter.loadMoreComplete();
        }else{
            replyAdapter.loadMoreEnd();
        }
    }
    
    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        replyList  = (RecyclerView)findViewById(R.id.rv_topic);
        replyList.setLayoutManager(new LinearLayoutManager(MineReplyActivity.this));
        replyList.setNestedScrollingEnabled(false);
        // The 10dp divider height is converted to pixels for the current screen density.
        DividerDecoration dividerDecoration = new DividerDecoration(MineReplyActivity.this,LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(MineReplyActivity.this,10.0F));
        dividerDecoration.setColor(R.color.bg_gray);
        replyList.addItemDecoration(dividerDecoration);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the response goes through setNewData instead of addData.
                currentPage = 1;
                loadReplies(false);
            }
        });
    }
    
    @Override
    public void onLoadMoreRequested() {
        // The page number is advanced before the request and is rolled back on failure, so a
        // failed page is requested again on the next load-more.
        currentPage++;
        loadReplies(false);
    }
}
