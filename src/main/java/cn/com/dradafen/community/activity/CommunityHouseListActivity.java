/*
 * Lists one community's sale or rent listings page by page, with a checkbox to follow the
 * community. onCreate reads the community and the type from the intent, builds the list and loads
 * page 1. Reaching the end of the list calls onLoadMoreRequested, which asks loadPage for
 * currentPage + 1. Each successful response stores its page and tells the adapter whether more
 * pages remain. Toggling the box sends the change through ServiceApi and rolls the box back on
 * error, and finish returns the box's final state to the caller.
 */
package cn.com.dradafen.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.adapter.HouseListAdapter;
import cn.com.dradafen.house.bean.HouseListBean;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.utils.event.CollectionChangedEvent;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;

/**
 * 小区在售/在租房源列表。Extras: "detailBean" (the community), "house_type" (1 sale, 2 rent),
 * "follow" ("1" when followed), "from". The follow state is returned as "follow" on leaving.
 */
public class CommunityHouseListActivity extends TitleActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private CheckBox cbFollow;
    private HouseListAdapter adapter;
    private CommunityBean communityBean;
    /**
     * 1 means sale and 2 means rent. Any value other than 2 titles the page as sale, but the value
     * still goes into the query unchanged.
     */
    private int houseType;
    /**
     * The last page that loaded successfully. It changes only in onSuccess, so a failed page is
     * requested again on the next load-more.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View group = View.inflate(this, R.layout.activity_community_house_list, null);
        addView(group);
        // The caller must pass detailBean, because the next lines dereference it without a null
        // check.
        communityBean = (CommunityBean) getIntent().getSerializableExtra("detailBean");
        houseType = getIntent().getIntExtra("house_type", 1);
        setTitleText(houseType == 2 ? "在租房源" : "在售房源");

        ((TextView) findViewById(R.id.tv_community_name)).setText(communityBean.getCommunityname());
        cbFollow = (CheckBox) findViewById(R.id.cb_follow);
        // The equals call is null-safe, so a missing follow extra leaves the box unchecked.
        cbFollow.setChecked("1".equals(getIntent().getStringExtra("follow")));
        cbFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled by the time onClick runs, so its new state
                // picks the action: checked sends add and unchecked sends delete.
                setFollow(cbFollow.isChecked() ? "add" : "delete");
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty, and the first response replaces its data through setNewData.
        adapter = new HouseListAdapter(this, new ArrayList<HouseBean>(), "Xqdetail");
        adapter.setTopEnabled(false);
        recyclerView.setAdapter(adapter);
        // Connects BaseQuickAdapter's end-of-list callback to onLoadMoreRequested for this
        // recycler view.
        adapter.setOnLoadMoreListener(this, recyclerView);
        loadPage(1);
    }

    /**
     * The same query as the community page's own house block, one page at a time.
     */
    private void loadPage(final int page) {
        RequestParams params = new RequestParams();
        // Builds the query from the type, the page and the community id. For example, rent page 3
        // for community id 123 gives "i2-n3-m4-mi123".
        params.put("q", "i" + houseType + "-n" + page + "-m4-mi" + communityBean.getSinaid());
        // The page is also sent as currpage, so it appears twice in the request.
        params.put("currpage", String.valueOf(page));
        params.put("is_bieshu", "0");
        params.put("eq_id", "");
        params.put("wxshow", "1");
        new HttpClient(this).request(ApiPaths.prefixWithBaseUrl(ApiPaths.HOUSE_LIST), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                HouseListBean bean = JSON.parseObject(content, HouseListBean.class);
                // The page is recorded only on success, so the next load-more asks for the page
                // after the last good one.
                currentPage = page;
                if (page == 1) {
                    // Page 1 replaces the whole list, so a reload starts fresh instead of
                    // appending.
                    adapter.setNewData(bean.getList());
                } else if (bean.getList() != null) {
                    // Later pages are appended, and a null list is skipped so nothing is added.
                    adapter.addData(bean.getList());
                }
                // On page 3 of 3, loadMoreEnd stops further requests. On page 2 of 3,
                // loadMoreComplete lets the next scroll ask for page 3. A total_page of 0 also
                // ends loading.
                if (currentPage >= bean.getTotal_page()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // currentPage is left unchanged here, so a retry through onLoadMoreRequested asks
                // for the same page again.
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Always asks for the page after the last successful one. For example, after page 2 this
        // requests page 3.
        loadPage(currentPage + 1);
    }

    private void setFollow(final String action) {
        // Not logged in: the tap is undone and login opens; following waits for the next tap.
        if (!isLoggedIn()) {
            cbFollow.setChecked(!cbFollow.isChecked());
            startActivity(new Intent(this, NewLoginActivity.class));
            return;
        }
        // Sends the same community id that the list query uses, with the action (add or delete)
        // chosen in onClick.
        ServiceApi.collectFavorite(this, communityBean.getSinaid(), "base", "home", action, new HttpClient.ResponseCallback() {
            @Override
            public void onError(int statusCode, String errString) {
                showShortToast(errString);
                // Flips the box back to its state before the tap, because the change failed.
                cbFollow.setChecked(!cbFollow.isChecked());
            }

            @Override
            public void onSuccess(String content) {
                // Only a successful change posts CollectionChangedEvent, so bus subscribers learn
                // that the followed set changed.
                EventBus.getDefault().post(new CollectionChangedEvent());
            }
        });
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // If finish runs before onCreate sets cbFollow, the result is "0". Otherwise the box state
        // is returned, so checked gives "1".
        data.putExtra("follow", cbFollow != null && cbFollow.isChecked() ? "1" : "0");
        // RESULT_OK is set even when nothing changed, so the caller should read the follow extra
        // and not rely on the result code.
        setResult(RESULT_OK, data);
        super.finish();
    }
}
