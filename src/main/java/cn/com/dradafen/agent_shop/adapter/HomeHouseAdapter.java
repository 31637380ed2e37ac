/*
 * Binds HouseBean listings into item_shop_house cards with a cover image, a recommendation marker,
 * title, a feature line whose middle field depends on the property type, price and a brokerage
 * label. Each card's root gets its own click listener that opens the house detail through
 * AppUtils2 with the bound bean.
 */
package cn.com.dradafen.agent_shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.utils.AppUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.DensityUtils;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class HomeHouseAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    private Context context;

    public HomeHouseAdapter(Context context, @NonNull List<HouseBean> data) {
        super(R.layout.item_shop_house, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, HouseBean bean) {

        RelativeLayout view_root = holder.getView(R.id.view_root);
        // The cast requires the root to sit directly in a RecyclerView; only layout position 0
        // gets a 15dp left margin, and every other position resets it to 0 because holders are
        // recycled.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view_root.getLayoutParams();
        layoutParams.leftMargin = holder.getLayoutPosition() == 0 ? DensityUtils.dp2px(context, 15) : 0;
        view_root.requestLayout();

        ImageView iv_cover = holder.getView(R.id.iv_cover);
        ImageLoader.get(context).display(bean.getPicurl(), iv_cover);
        holder.setGone(R.id.iv_rec, bean.getIs_rec() == 1);
        holder.setText(R.id.tv_house_title, bean.getHousetitle());

        // Property type 4 swaps in the shop type and 5 the office level; any other value keeps the
        // middle room type, e.g. type 5 with area 120 yields community|level|120平|fitment.
        String houseType = bean.getRoomtypemiddle();
        if (bean.getPropertype() == 4) houseType = bean.getShoptype();
        else if (bean.getPropertype() == 5) houseType = bean.getOfficelevel();
        String featur = bean.getCommunityname() + "|" + houseType + "|" + bean.getBuildingarea() + "平|" + bean.getFitment();
        holder.setText(R.id.tv_house_type, featur);

        holder.setText(R.id.tv_price, bean.getPrice());
        holder.setText(R.id.tv_price_unit, bean.getPriceunit());

        // Brokerage text appears only for trade type 2 with a non-empty value; otherwise the text
        // is cleared so a reused card shows nothing.
        holder.setText(R.id.tv_brokerage, bean.getTradetype() == 2 && !TextUtils.isEmpty(bean.getBrokerage()) ? "佣金: " + bean.getBrokerage() : "");

        view_root.setOnClickListener(view -> onItemClick(bean, view));
    }

    private void onItemClick(HouseBean houseBean, View view) {
        AppUtils2.openHouseDetail(context, houseBean, "");
    }

}
