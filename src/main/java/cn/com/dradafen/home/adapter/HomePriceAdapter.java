/*
 * Shows each home price filter as a tag cell in item_home_region_tag, with only its name as text.
 */
package cn.com.dradafen.home.adapter;

import android.content.Context;

import cn.com.dradafen.R;
import cn.com.dradafen.home.bean.HomeRegionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomePriceAdapter extends BaseQuickAdapter<HomeRegionBean.HomepricefilterBean, BaseViewHolder> {
    /**
     * Stored by the constructor, but convert never reads it, because binding sets text only.
     */
    Context context;
    public HomePriceAdapter(Context context, List<HomeRegionBean.HomepricefilterBean> data) {
        super(R.layout.item_home_region_tag, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRegionBean.HomepricefilterBean item) {
        helper.setText(R.id.home_region_item_tv, item.getName());
    }
}
