/*
 * Shows the current user's own topic list with pull-to-refresh and paging, using getMyTopicList
 * with an ad-put flag, the page number and a page size of 20. createContentView sets up the views
 * and the row action listener, then loads page 1. Pull-to-refresh resets pageIndex to 1 and
 * load-more increments it, and both go through refresh into loadData. Responses are parsed through
 * BaseDataRegistry into topicList, which the adapter renders directly. A topic returned from
 * another screen with request code 100 is inserted at the top without a reload.
 */
package cn.com.dradafen.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.api.ApiRequest;
import cn.com.dradafen.api.EsfService;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.circle.baseData.BaseDataAdapter;
import cn.com.dradafen.circle.baseData.BaseDataRegistry;
import cn.com.dradafen.circle.baseData.OnItemClickListener;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.circle.bean.TopicListBean;
import cn.com.dradafen.views.CircleLoadMoreView;
import cn.com.dradafen.views.CustomEmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.utils.AppUtils2;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class MyTopicListFragment extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private BaseDataAdapter adapter;
    private List<BaseDataBean> topicList = new ArrayList<>();

    /**
     * 分页数据
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * 是否发布广告进来
     */
    boolean showAdPut;

    public static MyTopicListFragment newInstance() {
        return new MyTopicListFragment();
    }

    /**
     * Needs the adapter and recyclerView from initViews, so it only works once the view has been
     * created.
     */
    public void addTopic(BaseDataBean dataBean) {
        topicList.add(0, dataBean);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    protected void refresh() {
        loadData(true);
    }

    /**
     * isFirstLoadData only controls whether the swipe spinner is shown at start; the delayed
     * reload after a row action passes false so it refreshes quietly.
     */
    protected void loadData(boolean isFirstLoadData) {
        EsfService esfService = ApiRequest.provideEsfService(getActivity());
        // The page is captured when the request is made, so the callbacks know which page this
        // response belongs to even if pageIndex has changed by the time it returns, for example
        // after a pull-to-refresh reset it to 1.
        final int requestPage = pageIndex;
        ApiRequest.doAsyncRequest(getActivity(), esfService.getMyTopicList(showAdPut ? "1" : "0", pageIndex, pageSize), new ApiRequest.RequestCallBack<TopicListBean>() {
            @Override
            public void requestStart() {
                super.requestStart();
                if (pageIndex == 1 && isFirstLoadData) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void requestSuccess(TopicListBean response) {
                if (response != null) {
                    List<BaseDataBean> list = BaseDataRegistry.getInstance().parseBeans(response.getList());
                    if (requestPage == 1)
                        topicList.clear();
                    // New beans are filtered against topicList with a matcher that counts two
                    // beans as the same when their getTid strings are equal, and only the filtered
                    // result is appended.
                    list = AppUtils2.excludeMatchingAny(list, topicList, new AppUtils2.Matcher2<BaseDataBean, BaseDataBean>() {
                        @Override
                        public boolean matches(BaseDataBean each, BaseDataBean item) {
                            return each.getTid().equals(item.getTid());
                        }
                    });
                    topicList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Load-more stays enabled while more pages remain: pageIndex 1 with total_page
                    // 3 keeps it on, and pageIndex 3 turns it off.
                    adapter.setEnableLoadMore(pageIndex < response.getTotal_page());
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void requestFailure(@NotNull String errorMsg, @NotNull String code) {
                // The counter is stepped back only for a failed later page that is still the
                // current one, so a retry asks for the same page and a reset made in the meantime
                // is not undone.
                if (requestPage > 1 && pageIndex == requestPage)
                    pageIndex--;
                adapter.loadMoreFail();
            }

            @Override
            public void requestEnd() {
                super.requestEnd();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    protected void initViews(View rootView) {
        // The ad-put flag comes from the host activity's intent and defaults to false. When it is
        // set, row actions and comments are turned off and the empty message gets an extra line.
        showAdPut = getActivity().getIntent().getBooleanExtra("adPut", false);

        recyclerView = rootView.findViewById(R.id.feed_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseDataAdapter(getActivity(), topicList);
        adapter.getDisplayOptions()
                .setActionsEnabled(!showAdPut)
                .setFollowEnabled(false)
                .setCommentEnabled(!showAdPut);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setLoadMoreView(new CircleLoadMoreView());
        adapter.setEmptyView(CustomEmptyView.builder(getActivity())
                .setImgRes(R.mipmap.no_data_img)
                .setContent("您还没有发布动态" + (showAdPut ? "\n请先发布动态再进行广告投放" : ""))
                .setBtn("马上发动态", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }));

        refreshLayout = rootView.findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.title_blue));
    }

    protected void initDeleteListener() {
        adapter.setActionListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseDataBean each, int position) {
                // The row is removed locally at once, and the current page is requested again a
                // second later without the spinner, so the list catches up with the server.
                topicList.remove(position);
                adapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feed_list, null, false);
        initViews(contentView);
        initDeleteListener();
        refresh();
        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            BaseDataBean dataBean = (BaseDataBean) data.getSerializableExtra("bean");
            if (dataBean != null)
                addTopic(dataBean);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        refresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        refresh();
    }
}
