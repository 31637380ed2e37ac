/*
 * Binds HouseBean listings into item_shop_house_list rows with cover, title, a feature line,
 * prices, a recommendation icon chosen by trade type and a tag strip filled by TagViewUtils;
 * tapping a row's root opens its detail page through AppUtils2.
 */
package cn.com.dradafen.agent_shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.TagViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class HouseListAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    private Context context;

    public HouseListAdapter(Context context, @NonNull List<HouseBean> data) {
        super(R.layout.item_shop_house_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, HouseBean bean) {

        ImageView iv_cover = holder.getView(R.id.iv_cover);
        ImageLoader.get(context).display(bean.getPicurl(), iv_cover);
        holder.setText(R.id.tv_house_title, bean.getHousetitle());
        // Features are joined with "|" in the order room type, area with 平, direction, community,
        // e.g. area 89 gives "...|89平|...".
        String featur = bean.getRoomtypemiddle() + "|" + bean.getBuildingarea() + "平|" + bean.getDirection() + "|" + bean.getCommunityname();
        holder.setText(R.id.tv_house_type, featur);
        holder.setText(R.id.tv_price, bean.getPrice());
        holder.setText(R.id.tv_price_unit, bean.getPriceunit());
        holder.setGone(R.id.iv_rec, bean.getIs_rec() == 1);
        // The unit-price view's flag is true only for trade type 1, and only the non-2 branch
        // fills its text; trade type 2 rows get icon_youxuan, all others icon_renzheng.
        holder.setGone(R.id.tv_unit_price, bean.getTradetype() == 1);
        if (bean.getTradetype() == 2) {
            holder.setImageResource(R.id.iv_rec, R.mipmap.icon_youxuan);
        } else {
            holder.setImageResource(R.id.iv_rec, R.mipmap.icon_renzheng);
            holder.setText(R.id.tv_unit_price, bean.getUnitprice() + "元/平");
        }

        LinearLayout linear_tags = holder.getView(R.id.linear_tags);
        // The tag container is hidden when the tag list is null or empty, but it is still handed
        // to TagViewUtils in both cases.
        linear_tags.setVisibility(bean.getTagnames() != null && bean.getTagnames().size() > 0 ? View.VISIBLE : View.GONE);
        TagViewUtils.setDefaultTags(context, bean.getTagnames(), linear_tags);
        View view_root = holder.getView(R.id.view_root);
        view_root.setOnClickListener(view -> onItemClick(bean, view));
    }

    private void onItemClick(HouseBean houseBean, View view) {
        AppUtils2.openHouseDetail(context, houseBean, "");
    }
}
