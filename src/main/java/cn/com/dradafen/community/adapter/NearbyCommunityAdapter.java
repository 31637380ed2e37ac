/*
 * Binds one nearby community per item: its picture, its name, and its average price.
 */
package cn.com.dradafen.community.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.CommunityBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

/**
 * 周边小区（横向列表）：图片、名称、均价
 */
public class NearbyCommunityAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {

    public NearbyCommunityAdapter(List<CommunityBean> data) {
        super(R.layout.item_nearby_community, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {
        ImageView ivCommunity = helper.getView(R.id.iv_community);
        ImageLoader.get(mContext).display(item.getPicurl(), ivCommunity);
        helper.setText(R.id.tv_community_name, item.getCommunityname());
        // An empty average shows "暂无均价"; otherwise "35000" shows as "35000元/平".
        helper.setText(R.id.tv_community_price, TextUtils.isEmpty(item.getAvgprice()) ? "暂无均价" : item.getAvgprice() + "元/平");
    }
}
