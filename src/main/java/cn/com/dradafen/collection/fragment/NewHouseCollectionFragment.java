package cn.com.dradafen.collection.fragment;

import cn.com.dradafen.attention.CommunityFragment;

/**
 * 我的收藏 - 小区：收藏（关注）的小区列表，可左滑取消收藏。
 */
public class NewHouseCollectionFragment extends CommunityFragment {

    /**
     * Reloads the list from its first page.
     */
    public void refresh() {
        onRefresh();
    }
}
