/*
 * BaseQuickAdapter subclass for facility items: the base class inflates item_house_config and
 * recycles rows, and convert loads each item's icon url through ImageLoader into iv_config and
 * puts its name in tv_config.
 */
package cn.com.dradafen.house.adapter;

import android.widget.ImageView;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.HouseConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

/**
 * 房源详情的配套设施：图标加名称，五列网格
 */
public class HouseConfigAdapter extends BaseQuickAdapter<HouseConfigBean, BaseViewHolder> {

    public HouseConfigAdapter(List<HouseConfigBean> data) {
        super(R.layout.item_house_config, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseConfigBean item) {
        ImageView ivConfig = helper.getView(R.id.iv_config);
        ImageLoader.get(mContext).display(item.getImg(), ivConfig);
        helper.setText(R.id.tv_config, item.getName());
    }
}
