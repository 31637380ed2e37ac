/*
 * Renders house list rows from HouseBean items and opens the house detail page on tap. Title, area
 * line, price and tags are formatted according to the houseType given at construction. convert
 * wraps each BaseQuickAdapter holder's itemView in a fresh ViewHolder, so ButterKnife binds the
 * named fields for that row.
 */
package cn.com.dradafen.house.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.TagViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class DetailHouseAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    /**
     * Only the values 1 and 2 change formatting: 2 adds a rent-type title prefix and shows
     * brokerage, 1 fixes the price unit, and any other value uses the item's own unit and unit
     * price.
     */
    private int houseType;

    public DetailHouseAdapter(@Nullable List<HouseBean> data, int houseType) {
        super(R.layout.item_house_info, data);
        this.houseType = houseType;
    }

    static class ViewHolder extends BaseViewHolder {
        /**
         * 房源照片
         */
        @BindView(R.id.iv_house_img)
        RoundedImageView ivHouseImg;
        /**
         * 房源类型：优推/钻推/精推
         */
        @BindView(R.id.tv_recommend_type)
        TextView tvRecommendType;
        /**
         * 视频
         */
        @BindView(R.id.iv_video)
        ImageView ivVideo;
        /**
         * 房源标题
         */
        @BindView(R.id.tv_house_title)
        TextView tvHouseTitle;
        /**
         * 房源区域信息
         */
        @BindView(R.id.tv_house_area)
        TextView tvHouseArea;
        /**
         * 房屋总价
         */
        @BindView(R.id.tv_house_price)
        TextView tvHousePrice;
        /**
         * 房屋总价单位
         */
        @BindView(R.id.tv_house_price_unit)
        TextView tvHousePriceUnit;
        /**
         * 房屋单价
         */
        @BindView(R.id.tv_house_unit_price)
        TextView tvHouseUnitPrice;
        /**
         * 房源标签
         */
        @BindView(R.id.linear_house_tag)
        LinearLayout linearHouseTag;
        @BindView(R.id.house_rec_tv)
        TextView houseRecTv;
        @BindView(R.id.house_gp_tv)
        TextView houseGpTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseHelper, HouseBean item) {
        // A new holder is bound on every call, so its fields always refer to the row being
        // converted.
        ViewHolder helper = new ViewHolder(baseHelper.itemView);
        ImageLoader.get(mContext).display(item.getPicurl(), helper.ivHouseImg);
        TagViewUtils.showHouseTypeIcon(item, helper.ivVideo);
        // With houseType 2, renttype "R", community "C" and roomtypemiddle "M", the title is "R C
        // M"; an empty renttype gives "C M".
        String houseRentType = houseType == 2 && !TextUtils.isEmpty(item.getRenttype()) ? item.getRenttype() + " " : "";
        String houseRoomMiddle = " " + item.getRoomtypemiddle();
        // Property types 4 and 5 drop both extra pieces, leaving only the community name.
        if (item.getPropertype() == 4 || item.getPropertype() == 5) {
            houseRentType = "";
            houseRoomMiddle = "";
        }

        helper.tvHouseTitle.setText(houseRentType + item.getCommunityname() + houseRoomMiddle);
        helper.tvHouseArea.setText(item.getDistrict() + " | " + item.getBlock() + " | " + item.getBuildingarea() + "㎡");
        String chineseUnit = houseType == 1 ? "万" : item.getPriceunit();
        helper.tvHousePriceUnit.setText(chineseUnit);
        helper.tvHousePrice.setText(item.getPrice());
        // For houseType 2 the unit-price slot shows labelled brokerage, or stays empty when
        // brokerage is null or empty; other types show the price per square metre.
        if (houseType == 2) {
            if (item.getBrokerage() != null) {
                if (!TextUtils.isEmpty(item.getBrokerage())) {
                    helper.tvHouseUnitPrice.setText("佣金:" + item.getBrokerage());
                } else {
                    helper.tvHouseUnitPrice.setText("");
                }
            } else {
                helper.tvHouseUnitPrice.setText("");
            }

        } else {
            helper.tvHouseUnitPrice.setText(item.getUnitprice() + "元/平");
        }

        // Each badge shows only when its flag equals 1.
        helper.houseRecTv.setVisibility(item.getIs_rec() == 1 ? View.VISIBLE : View.GONE);
        helper.houseGpTv.setVisibility(item.getIs_phouse() == 1 ? View.VISIBLE : View.GONE);

        TagViewUtils.setTagsWithStyle(mContext, item.getTagnames(), helper.linearHouseTag, R.drawable.shape_home_tag_border_2, R.color.text_666);
        // Reassigned on each bind so a recycled row opens its current item.
        helper.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    private void onItemClick(HouseBean item, View view) {
        AppUtils2.openHouseDetail(mContext, item, "");
    }
}
