/*
 * Shows a paged list of topic items for one group, fetched from the topicdetail endpoint with the
 * group id and a compact query string. createContentView prepares the list and sends the first
 * request. Each successful response is parsed through BaseDataRegistry into dataList, and initData
 * then builds or refreshes the adapter and sets the load-more and empty states. Scrolling to the
 * end advances pageIndex and requests again, and a failed later page steps pageIndex back so the
 * same page is retried.
 */
package cn.com.dradafen.circle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupTopicFragment extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;

    private BaseDataAdapter adapter;
    /**
     * pageIndex is 1-based; it is sent in the query and also decides whether a response replaces
     * or extends dataList. totalPage comes from each response and stays 0 until the first one
     * arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPage = 0;
    private String groupId = "";

    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("gid", groupId);
        params.put("q", buildQuery());
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_group/topicdetail"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String content) {

                try {
                    JSONObject object = new JSONObject(content);
                    JSONArray jsonArray = object.optJSONArray("list");
                    // optInt gives 0 when total_page is missing, which makes initData treat the
                    // current page as the last one.
                    totalPage = object.optInt("total_page");

                    // Only a first-page response clears the list, so load-more pages append to
                    // what is already shown.
                    if (pageIndex == 1)
                        dataList.clear();

                    if (jsonArray != null) {
                        List<BaseDataBean> list = BaseDataRegistry.getInstance().parseBeans(jsonArray.toString());
                        dataList.addAll(list);
                    } else
                        showToast("暂无数据");

                    initData();

                } catch (Exception e) {
                    showToast("数据解析异常");
                    e.printStackTrace();
                    // Rolling pageIndex back after a failed later page means the next load-more
                    // asks for the same page again; a first-page failure leaves pageIndex at 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                        if (adapter != null) adapter.loadMoreFail();
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorContent) {
                showToast(errorContent);
                if (pageIndex > 1) {
                    pageIndex--;
                    if (adapter != null) adapter.loadMoreFail();
                }
            }
        });
    }

    public static GroupTopicFragment newInstance(String type, String gid) {
        GroupTopicFragment fragment = new GroupTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("gid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter is built on this same list, so changes made here show up after
     * notifyDataSetChanged.
     */
    List<BaseDataBean> dataList = new ArrayList<>();

    /**
     * The adapter is created lazily on the first successful response, which is also when the
     * load-more listener is attached; recyclerView must already have been set by
     * createContentView.
     */
    private void initData() {
        if (adapter == null) {
            adapter = new BaseDataAdapter(getActivity(), dataList,"KPdetails");
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this, recyclerView);
        } else
            adapter.notifyDataSetChanged();

        // For example, pageIndex 2 with totalPage 2 ends load-more, while pageIndex 1 with
        // totalPage 3 leaves it open for another page.
        if (pageIndex >= totalPage) {
            adapter.loadMoreEnd();
        } else
            adapter.loadMoreComplete();

        if (dataList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            hideNoData();
        } else {
            showNoData("暂无数据");
            recyclerView.setVisibility(View.GONE);
        }
    }


    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            groupId = getArguments().getString("gid");
        }
    }

    /**
     * Builds the q parameter from the page, an optional type segment and the page size. With
     * pageIndex 2 and pageSize 10, type "5" gives "n2-5-m10", while an empty type or "0" is
     * skipped to give "n2-m10".
     */
    public String buildQuery() {
        StringBuilder builder = new StringBuilder();
        builder.append("n" + pageIndex).append("-");
        if (!TextUtils.isEmpty(type) && !"0".equals(type)) {
            builder.append(type).append("-");
        }
        builder.append("m" + pageSize);
        return builder.toString();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_circle_list_child_layout, null, false);
        view.findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);
        recyclerView = view.findViewById(R.id.rv_circle_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The first request is sent as soon as the view is built, before it is returned.
        loadData();
        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        loadData();
    }
}
