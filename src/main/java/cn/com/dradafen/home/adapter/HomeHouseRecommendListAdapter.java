package cn.com.dradafen.home.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.utils.TagViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

/**
 * 推荐房源列表（如详情页的相似好房）。tradetype 20 为出租：价格单位取房源自带的单位，不显示单价；
 * 其余为出售：价格单位为万，显示每平米单价。点击由使用者设置 OnItemClickListener 处理
 */
public class HomeHouseRecommendListAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    private int tradetype;

    public HomeHouseRecommendListAdapter(List<HouseBean> data, int tradetype) {
        super(R.layout.item_house_info, data);
        this.tradetype = tradetype;
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseBean item) {
        ImageLoader.get(mContext).display(item.getPicurl(), (ImageView) helper.getView(R.id.iv_house_img));
        TagViewUtils.showHouseTypeIcon(item, (ImageView) helper.getView(R.id.iv_video));
        helper.setText(R.id.tv_house_title, item.getCommunityname() + " " + item.getRoomtypemiddle());
        helper.setText(R.id.tv_house_area, item.getDistrict() + " | " + item.getBlock() + " | " + item.getBuildingarea() + "㎡");
        helper.setText(R.id.tv_house_price, item.getPrice());
        if (tradetype == 20) {
            helper.setText(R.id.tv_house_price_unit, item.getPriceunit());
            helper.setText(R.id.tv_house_unit_price, "");
        } else {
            helper.setText(R.id.tv_house_price_unit, "万");
            helper.setText(R.id.tv_house_unit_price, item.getUnitprice() + "元/平");
        }
        helper.setGone(R.id.house_rec_tv, item.getIs_rec() == 1);
        helper.setGone(R.id.house_gp_tv, item.getIs_phouse() == 1);
        TagViewUtils.setTagsWithStyle(mContext, item.getTagnames(), (LinearLayout) helper.getView(R.id.linear_house_tag),
                R.drawable.shape_home_tag_border_2, R.color.text_666);
    }
}
