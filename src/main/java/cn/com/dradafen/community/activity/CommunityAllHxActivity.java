/*
 * Shows a two-column grid of floor-plan images whose addresses come in as a serializable string
 * list, and each cell is bound by CommunityHxAdapter.
 */
package cn.com.dradafen.community.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.community.adapter.CommunityHxAdapter;

/**
 * 全部小区户型图（extra "list"：图片地址），点击大图浏览
 */
public class CommunityAllHxActivity extends TitleActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View group = View.inflate(this, R.layout.activity_community_all_hx, null);
        addView(group);
        setTitleText("小区户型");
        // The cast is unchecked. A missing extra gives null, and an extra that is not a List
        // throws ClassCastException here.
        List<String> list = (List<String>) getIntent().getSerializableExtra("list");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A null list is replaced by an empty one, so the adapter always receives a list and an
        // absent extra just shows an empty grid.
        recyclerView.setAdapter(new CommunityHxAdapter(list == null ? new ArrayList<String>() : list));
    }
}
