/*
 * Shows one paged list of topics of a given type from the topic list endpoint. The page counter
 * drives the flow. Page 1 replaces the list and records the first item's ctime, higher pages
 * append, and the server's total_page decides whether more can be loaded. A response is dropped
 * when the page captured at request time is no longer current. The parent calls refresh to restart
 * from page 1, and a list whose from is "follow" shows its own title bar and also reloads on
 * HomeRefreshEvent.
 */
package cn.com.dradafen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.circle.baseData.BaseDataAdapter;
import cn.com.dradafen.circle.baseData.BaseDataRegistry;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.utils.CommentEvents.HomeRefreshEvent;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.CustomEmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListFragment extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Starts empty and is set from the first item of page 1. It is then sent with every later
     * request.
     */
    private String ctime = "";

    private String type;
    private int page = 1;
    private int pageSize = 10;
    private String from;
    private int totalPage;
    private BaseDataAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set once createContentView has run, so refresh from the parent does nothing before this view
     * exists.
     */
    private boolean loaded;
    private boolean isFollow;
    private boolean delay;

    public TopicListFragment() {
        // Required empty public constructor
    }


    public static TopicListFragment newInstance(String type, String from, boolean isDelay) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("from", from);
        args.putBoolean("isDelay", isDelay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets to page 1 and reloads, but only after the view has been created.
     */
    public void refresh() {
        if (loaded)
        {
            page = 1;
            requestTopics();
        }
    }


    private void requestTopics() {
        // Captures the page this request is for. Example: after paging to 3, a refresh resets page
        // to 1, and a late page 3 response has requestPage 3, not 1, so it is dropped.
        final int requestPage = page;
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        params.put("ctime", ctime);
        params.put("type", type);
        params.put("from", from);
        new HttpClient(getActivity())
                .request(ApiPaths.prefixWithBaseUrl("appnew_topic/topiclist"), params, new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String json) {
                        if (requestPage != page) {
                            return;
                        }
                        try {
                            JSONObject ob = new JSONObject(json);
                            // optInt yields 0 when total_page is missing, so the page < totalPage
                            // test fails and the adapter ends loading more.
                            totalPage = ob.optInt("total_page");
                            String listJson = ob.optString("list");
                            showTopics(listJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        // The toast is shown even for a stale request, before the page check.
                        showToast(error);
                        if (requestPage != page) {
                            return;
                        }
                        // A failed later page only marks the load-more footer as failed. A failed
                        // first page shows the no-data view instead.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        } else {
                            adapter.setEmptyView(CustomEmptyView.builder(getActivity()).setImgRes(R.mipmap.icon_no_data).setContent("暂无数据"));
                        }
                    }
                }, isFollow && page == 1);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        EventBus.getDefault().register(this);
        isFollow = "follow".equals(from);
        if (isFollow) {
            setTitle("关注");
            showTitleBar();
        }
        loadTopics();
        loaded = true;
        adapter = new BaseDataAdapter(getActivity(), new ArrayList(),"KPHome");
        adapter.getDisplayOptions().setEnabled(true);
        adapter.setEmptyView(CustomEmptyView.builder(getActivity()).setContent("加载中，请稍后...."));

        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        return recyclerView;
    }

    private void loadTopics() {
        // Only the first page of a delayed list waits one second before its request. Later pages
        // and refreshes without the flag go out at once.
        if (delay && page == 1){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestTopics();
                }
            }, 1000);
        }else {
            requestTopics();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            from = getArguments().getString("from");
            delay = getArguments().getBoolean("isDelay", false);
        }
    }


    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    private void showTopics(String listJson) {
        List<BaseDataBean> beans = BaseDataRegistry.getInstance().parseBeans(listJson);
        // An empty first page leaves ctime unchanged.
        if (page == 1 && beans.size() > 0) {
            ctime = beans.get(0).getCtime();
        }
        if (page == 1) {
            // The empty view switches from the loading text to the no-data view once a first page
            // has arrived.
            adapter.setEmptyView(CustomEmptyView.builder(getActivity()).setImgRes(R.mipmap.icon_no_data).setContent("暂无数据"));
            adapter.setNewData(beans);
        } else {
            adapter.addData(beans);
        }

        // With totalPage 3, pages 1 and 2 report that more is available, and page 3 ends loading
        // more.
        if (page < totalPage) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeRefreshEvent event) {
        // Only follow lists react to this event. Other pages wait for refresh from the parent.
        if (isFollow) {
            page = 1;
            requestTopics();
        }

    }

    /**
     * The page counter is raised before the request, and a failed request lowers it again, so
     * that page is requested on the next try.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        requestTopics();
    }
}
