/*
 * Shows the deal records of the community named by the "sinaid" extra, page by page, using the
 * adapter's load-more hook. onCreate attaches an empty adapter, registers this activity as its
 * load-more listener and requests page 1. Each later page comes through onLoadMoreRequested asking
 * for currentPage + 1. The response callback replaces the rows for page 1 or appends them
 * otherwise, then tells the adapter whether any page is left.
 */
package cn.com.dradafen.community.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.DealRecordBean;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.community.adapter.DealHouseAdapter;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;

/**
 * 小区成交房源：按页列出一个小区（extra "sinaid"）的成交记录，滑到底加载下一页。
 */
public class DealHouseActivity extends TitleActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private DealHouseAdapter adapter;
    private String sinaId;
    /**
     * Updated only when a page loads, so after loadMoreFail a retry from the adapter asks for the
     * same page again.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View group = View.inflate(this, R.layout.activity_deal_house, null);
        addView(group);
        setTitleText("成交房源");
        sinaId = getIntent().getStringExtra("sinaid");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DealHouseAdapter(new ArrayList<HouseBean>());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        loadPage(1);
    }

    private void loadPage(final int page) {
        RequestParams params = new RequestParams();
        params.put("sinaid", sinaId);
        params.put("currpage", String.valueOf(page));
        params.put("wxshow", "1");
        new HttpClient(this).request(ApiPaths.prefixWithBaseUrl("appnew_house/trade"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                DealRecordBean bean = JSON.parseObject(content, DealRecordBean.class);
                currentPage = page;
                // Page 1 replaces the rows through setNewData; later pages append, and a null list
                // appends nothing.
                if (page == 1) {
                    adapter.setNewData(bean.getList());
                } else if (bean.getList() != null) {
                    adapter.addData(bean.getList());
                }
                // total_page arrives as a string. A missing or non-numeric value leaves 0, which
                // makes any page the last; with "3", page 2 calls loadMoreComplete and page 3
                // calls loadMoreEnd.
                int totalPage = 0;
                try {
                    totalPage = Integer.parseInt(bean.getTotal_page());
                } catch (NumberFormatException e) {
                    // A missing total means no further page.
                }
                if (currentPage >= totalPage) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // currentPage is left unchanged, so the adapter's failed state leads back to the
                // same page.
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        loadPage(currentPage + 1);
    }
}
