/*
 * Turns a HouseDataBean into a list row from the bean's house record. createViewHolder inflates
 * the house item layout and binds its views, then createItemView fills in the price, the title, a
 * built address line, a horizontal tag strip and a picture grid. When the house record is null, no
 * view is filled and getBeanKey returns a notice that the listing was deleted; otherwise
 * getBeanKey returns an empty string.
 */
package cn.com.dradafen.circle.baseData.providers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.baseData.BaseDataOptions;
import cn.com.dradafen.circle.baseData.BaseDataProvider;
import cn.com.dradafen.circle.baseData.DataType;
import cn.com.dradafen.circle.baseData.ItemViewHolder;
import cn.com.dradafen.circle.baseData.adapter.HouseTagAdapter;
import cn.com.dradafen.circle.baseData.adapter.ImageAdapter;
import cn.com.dradafen.circle.baseData.bean.HouseDataBean;

import java.util.ArrayList;

@DataType(type = "3")
public class HouseDataProviders extends BaseDataProvider<HouseDataBean, HouseDataProviders.ViewHolder>{

    @Override
    public View createItemView(final Context context, final int position, HouseDataBean bean, ViewHolder holder, BaseDataOptions options) {
        /**
         * 房源信息
         * */
        if (bean.getHouse()!=null){
            HouseDataBean.HouseBean houseBean = bean.getHouse();
            // The address line always starts with district and block, then appends each non-empty
            // optional part followed by a space; e.g. district A, block B, community C, trade type
            // "1", area 90 and room type 2R give "A-B C 90平 2R ".
            String address = houseBean.getDistrict()+"-"+ houseBean.getBlock()+" ";
            if (!TextUtils.isEmpty(houseBean.getCommunityname())){
               address += houseBean.getCommunityname() + " ";
            }
            if (!TextUtils.isEmpty(houseBean.getRenttype())){
                address += houseBean.getRenttype() + " ";
            }
            // Building area is shown only when the trade type is exactly "1"; for any other trade
            // type it is left out even if present.
            if ("1".equals(houseBean.getTradetype())){
                if (!TextUtils.isEmpty(houseBean.getBuildingarea())){
                    address += houseBean.getBuildingarea() + "平 ";
                }
            }
            if (!TextUtils.isEmpty(houseBean.getRoomtypemiddle())){
                address += houseBean.getRoomtypemiddle() + " ";
            }

            holder.addressTv.setText(address);
            holder.priceTv.setText(houseBean.getPrice()+houseBean.getPriceunit());
            holder.titleTv.setText(houseBean.getHousetitle());

            // A new adapter and horizontal layout manager are created on each bind, so the tag
            // strip reflects the bean being bound now.
            HouseTagAdapter tagAdapter = new HouseTagAdapter(context, houseBean.getTag());
            holder.tagRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.tagRv.setAdapter(tagAdapter);
        }

        /**
         * 最多展示三张图片
         * */
        if (bean.getHouse()!=null){
            // With a null or empty picture list the grid is left untouched.
            if (bean.getHouse().getPicurl() !=null && bean.getHouse().getPicurl().size() > 0){
                if (bean.getHouse().getPicurl().size() > 3){
                    // Truncation writes back into the bean, keeping a copy of the first three
                    // URLs, so anything reading this bean afterwards sees at most three.
                    bean.getHouse().setPicurl(new ArrayList<>(bean.getHouse().getPicurl().subList(0, 3)));
                }
                GridLayoutManager manager;
                // After truncation the list holds one to three URLs and the column count matches
                // it: one picture gives one column, two give two, three give three.
                int spanCount = 3;
                if (bean.getHouse().getPicurl().size() ==1){
                    spanCount = 1;
                }else if (bean.getHouse().getPicurl().size()==4 || bean.getHouse().getPicurl().size() ==2){
                    spanCount = 2;
                }
                manager = new GridLayoutManager(context, spanCount);

                holder.itemRv.setLayoutManager(manager);
                holder.itemRv.setItemAnimator(new DefaultItemAnimator());
                holder.itemRv.setNestedScrollingEnabled(false);

                ImageAdapter adapter = new ImageAdapter(context, bean, spanCount);
                adapter.setFeatured(false);
                holder.itemRv.setAdapter(adapter);
            }
        }

        return holder.getView();
    }

    @Override
    public String getBeanKey(HouseDataBean bean) {
        return bean.getHouse()==null? "抱歉，此房源已被删除":"";
    }

    @Override
    public ViewHolder createViewHolder(Context context) {
        return new ViewHolder(View.inflate(context, R.layout.item_data_house, null));
    }

    public static class ViewHolder extends ItemViewHolder {

        @BindView(R.id.house_item_price_tv)
        TextView priceTv;

        @BindView(R.id.house_item_address_tv)
        TextView addressTv;

        @BindView(R.id.house_item_title_tv)
        TextView titleTv;

        @BindView(R.id.house_item_rv)
        RecyclerView itemRv;

        @BindView(cn.com.dallavik.R.id.house_tag_rv)
        RecyclerView tagRv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
