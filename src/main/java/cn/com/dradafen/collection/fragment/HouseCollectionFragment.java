package cn.com.dradafen.collection.fragment;

import android.os.Bundle;

import cn.com.dradafen.attention.AttentionHouseFragment;

/**
 * 我的收藏 - 二手房：收藏类型 "salehouse" 的房源列表，可左滑取消收藏。
 * The screen's own "from" and "targetId" extras are handed to the list as its arguments.
 */
public class HouseCollectionFragment extends AttentionHouseFragment {

    public HouseCollectionFragment() {
        Bundle args = new Bundle();
        args.putString("type", "salehouse");
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getActivity() != null) {
            getArguments().putString("from", getActivity().getIntent().getStringExtra("from"));
            getArguments().putString("targetId", getActivity().getIntent().getStringExtra("targetId"));
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads the list from its first page, as after an edit of a remark.
     */
    public void refresh() {
        onRefresh();
    }
}
