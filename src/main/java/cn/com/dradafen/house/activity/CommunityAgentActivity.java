/*
 * Shows the agents of one community in a paged list, under a header with up to four community
 * images, the name, the average price and the address. onCreate resolves the community id and
 * calls loadagent. Each successful response is appended to agent_list. The first one builds the
 * header and adapter through initContent, and later ones refresh the existing adapter. Stopping
 * the scroll at the end of the list bumps current_page and loads again, and canLoadmore blocks a
 * second request until the first finishes. Page views are reported with a source key, and this
 * screen's own key is handed to the screens it starts.
 */
package cn.com.dradafen.house.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.house.adapter.CommunityAgentListAdapter;
import cn.com.dradafen.house.bean.AgentListBean;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.imagebrowse.ImageLoader2;
import cn.com.dradafen.views.NineGridImageView;
import cn.com.dradafen.views.SimpleImageAdapter;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommunityAgentActivity extends TitleActivity implements AbsListView.OnScrollListener {

    private ListView mlistview;
    /**
     * Community id. A value restored from saved state wins over the sinaid of the intent's
     * CommunityBean.
     */
    private String sina_id;
    private List<AgentListBean> agent_list;
    private CommunityBean community;
    /**
     * Page count from the last response. Together with current_page it decides whether another
     * page may be requested and whether the footer shows.
     */
    private int total_page;
    private CommunityAgentListAdapter adapter;
    private int current_page = 1;
    private View footer_view;
    /**
     * Stays false while a request is in flight, so a second idle scroll cannot ask for the same
     * page twice.
     */
    private boolean canLoadmore = true;
    private Context mcontext;
    /**
     * Header images, rebuilt on each header setup.
     */
    private List<String> image_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) sina_id = savedInstanceState.getString("sina_id");
        mcontext = CommunityAgentActivity.this;
        addView(View.inflate(this, R.layout.activity_community_agent, null));
        community = (CommunityBean) getIntent().getSerializableExtra("communityBean");
        if (TextUtils.isEmpty(sina_id)) sina_id = community.getSinaid();
        mlistview = (ListView) findViewById(R.id.listView);
        loadagent();
        // Stores this screen's key for later page-view reports, such as the one in onRestart.
        MyApplication.extraValue = this.getLocalClassName() + "-" + sina_id;
        reportPageView(getIntent().getStringExtra("className"), this.getLocalClassName() + "-" + sina_id, "");

    }

    private void loadagent() {
        RequestParams params = new RequestParams();
        params.put("sinaid", sina_id);
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("current_page", current_page);
        new HttpClient(this).request(ApiUrls.buildUrl(ApiUrls.communityAgentList), params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                // Only the first page shows the full loading view; later pages rely on the list
                // footer.
                if (current_page == 1) showLoadingView();
                canLoadmore = false;
            }

            @Override
            public void onFinish() {
                if (current_page == 1) hideLoading();
                canLoadmore = true;
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    List<AgentListBean> agents;
                    total_page = jsonObject.optInt("total_page");
                    agents = JSON.parseArray(jsonObject.optString("list"), AgentListBean.class);
                    // The footer is added once while more pages remain and removed on the last
                    // page. For example, with total_page 3, page 1 adds it, page 2 leaves it and
                    // page 3 removes it.
                    if (mlistview.getFooterViewsCount() == 0 && total_page > current_page) {
                        footer_view = LayoutInflater.from(mcontext).inflate(R.layout.footer, null);
                        mlistview.addFooterView(footer_view);
                    } else if (current_page == total_page) {
                        mlistview.removeFooterView(footer_view);
                    }
                    if (agent_list == null) agent_list = new ArrayList<>();
                    agent_list.addAll(agents);
                    // The first successful page builds the header and adapter; later pages hand
                    // the grown list to the existing adapter.
                    if (adapter == null) initContent();
                    else {
                        adapter.setData(agent_list);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    showToast("数据错误");
                    e.printStackTrace();
                    // Undoes the increment made in onScrollStateChanged, so the same page is
                    // requested next time.
                    current_page--;
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                showToast(msg);
                current_page--;
            }
        });
    }

    private void initHeaderAndAdapter() {
        View headerView = View.inflate(this, R.layout.agent_list_header, null);
        NineGridImageView header = (NineGridImageView) headerView.findViewById(R.id.iv_header);
        TextView tv_community_name = (TextView) headerView.findViewById(R.id.tv_community_name);
        TextView tv_price = (TextView) headerView.findViewById(R.id.tv_price);
        TextView tv_unit = (TextView) headerView.findViewById(R.id.tv_unit);
        TextView tv_location = (TextView) headerView.findViewById(R.id.tv_location);
        SimpleImageAdapter<String> headerAdapter = new SimpleImageAdapter<String>() {

            @Override
            protected void displayImage(Context context, ImageView imageView, String imgUrl) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Only http URLs are loaded. Any other non-empty string, such as the
                    // placeholder added when the community has no images, shows the default image.
                    if (imgUrl.startsWith("http")) {
                        ImageLoader2.getInstance(CommunityAgentActivity.this).display(imgUrl, imageView, R.drawable.loading);
                    } else {
                        imageView.setImageResource(R.drawable.image_default);
                    }
                }
            }

            @Override
            protected ImageView createImageView(Context context) {
                return super.createImageView(context);
            }
        };
        image_list.clear();
        // For example, six images give the first four, two or three images give only the first,
        // and none gives a single placeholder entry.
        if (community.getCommunityimg().size() >= 4) {
            for (int i = 0; i < 4; i++) {
                image_list.add(community.getCommunityimg().get(i));
            }
        } else if (community.getCommunityimg().size() == 0) {
            image_list.add(new String("R.drawable.loading"));
        } else {
            image_list.add(community.getCommunityimg().get(0));
        }
        header.setGap(2);
        header.setAdapter(headerAdapter);
        header.setImagesData(image_list);
        tv_community_name.setText(community.getCommunityname());
        tv_price.setText(community.getAvgprice());
        tv_location.setText(community.getCommunityaddress());


        // The header takes list position 0, so agent rows start at position 1.
        mlistview.addHeaderView(headerView);
        mlistview.setOnScrollListener(this);
        adapter = new CommunityAgentListAdapter(this, agent_list);
        mlistview.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is the idle state, so paging is checked only once scrolling stops.
        if (scrollState == 0) {
            // Because the header sits at position 0, the last agent row is at position
            // adapter.getCount(). For example, 10 agents put it at 10, so a last visible position
            // of 10 or more, including the footer, means the end was reached.
            if (view.getLastVisiblePosition() >= adapter.getCount() && current_page < total_page && canLoadmore) {
                current_page++;
                loadagent();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void initContent() {
        // The header and adapter are built only when the intent carried a CommunityBean.
        if (community != null) {
            setTitleText(community.getCommunityname() + "-置业专家");
            initHeaderAndAdapter();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the id across recreation; onCreate reads it back before falling back to the
        // intent.
        outState.putString("sina_id", sina_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every screen launched from here gets this screen's key as its page-view source.
        intent.putExtra("className", this.getLocalClassName() + "-" + sina_id);
        super.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reports a view whose source is whatever MyApplication.extraValue holds on return, then
        // makes this screen's key current again.
        reportPageView(MyApplication.extraValue, this.getLocalClassName() + "-" + sina_id, "");
        MyApplication.extraValue = this.getLocalClassName() + "-" + sina_id;
    }
}
