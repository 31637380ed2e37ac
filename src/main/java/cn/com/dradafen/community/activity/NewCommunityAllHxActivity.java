/*
 * Lists every floor plan of the community named by the "sinaid" extra and opens a full-screen
 * picture viewer when a row's child view is tapped. onCreate attaches an empty adapter and
 * registers the child-click handler before calling loadHxList. On success, loadHxList replaces the
 * adapter data with the parsed list; on failure it only shows a toast.
 */
package cn.com.dradafen.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.community.adapter.NewCommunityAllHxAdapter;
import cn.com.dradafen.community.bean.communityHxListBean;
import cn.com.dradafen.house.activity.PhotoShowActivity;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;

/**
 * 小区全部户型（extra "sinaid"）：每个户型的图、面积和关联楼栋；点图片大图浏览全部户型图。
 */
public class NewCommunityAllHxActivity extends TitleActivity {

    /**
     * Kept as a field so the click handler can read whatever rows are loaded at the time of the
     * tap.
     */
    private NewCommunityAllHxAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View group = View.inflate(this, R.layout.activity_community_all_hx, null);
        addView(group);
        setTitleText("小区户型");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewCommunityAllHxAdapter(this, new ArrayList<communityHxListBean.CommunityHxListInfo>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The URLs of all rows are collected in adapter order when the tap happens, and
                // position picks the starting picture among them.
                List<String> urls = new ArrayList<>();
                for (communityHxListBean.CommunityHxListInfo info : adapter.getData()) {
                    urls.add(info.getPicurl());
                }
                Intent intent = new Intent(NewCommunityAllHxActivity.this, PhotoShowActivity.class);
                // The cast selects the Serializable overload of putExtra; the list built above is
                // an ArrayList.
                intent.putExtra("showUrlList", (Serializable) urls);
                intent.putExtra("isUrlList", true);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });
        loadHxList(getIntent().getStringExtra("sinaid"));
    }

    private void loadHxList(String sinaId) {
        RequestParams params = new RequestParams();
        params.put("sinaid", sinaId);
        new HttpClient(this).request(ApiPaths.prefixWithBaseUrl("appnew_community/apartment"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                communityHxListBean bean = JSON.parseObject(content, communityHxListBean.class);
                // Replaces any rows with the parsed list.
                adapter.setNewData(bean.getList());
            }

            @Override
            public void onFailure(int code, String msg) {
                showShortToast(msg);
            }
        });
    }
}
