/*
 * Binds the eleven views of one house row into DetailHouseAdapter.ViewHolder fields, searching
 * within the given source view, and nulls all of them on unbind.
 */
package cn.com.dradafen.house.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class DetailHouseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailHouseAdapter.ViewHolder target;

  @UiThread
  public DetailHouseAdapter$ViewHolder_ViewBinding(DetailHouseAdapter.ViewHolder target,
      View source) {
    // target is kept so that unbind can later clear the same holder.
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws, naming the quoted field, when an id is
    // missing or the view has another type, so the bound layout must contain all eleven ids.
    target.ivHouseImg = Utils.findRequiredViewAsType(source, R.id.iv_house_img, "field 'ivHouseImg'", RoundedImageView.class);
    target.tvRecommendType = Utils.findRequiredViewAsType(source, R.id.tv_recommend_type, "field 'tvRecommendType'", TextView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvHouseTitle = Utils.findRequiredViewAsType(source, R.id.tv_house_title, "field 'tvHouseTitle'", TextView.class);
    target.tvHouseArea = Utils.findRequiredViewAsType(source, R.id.tv_house_area, "field 'tvHouseArea'", TextView.class);
    target.tvHousePrice = Utils.findRequiredViewAsType(source, R.id.tv_house_price, "field 'tvHousePrice'", TextView.class);
    target.tvHousePriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_house_price_unit, "field 'tvHousePriceUnit'", TextView.class);
    target.tvHouseUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_house_unit_price, "field 'tvHouseUnitPrice'", TextView.class);
    target.linearHouseTag = Utils.findRequiredViewAsType(source, R.id.linear_house_tag, "field 'linearHouseTag'", LinearLayout.class);
    // These two are the badges that convert shows or hides from is_rec and is_phouse.
    target.houseRecTv = Utils.findRequiredViewAsType(source, R.id.house_rec_tv, "field 'houseRecTv'", TextView.class);
    target.houseGpTv = Utils.findRequiredViewAsType(source, R.id.house_gp_tv, "field 'houseGpTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailHouseAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor set.
    target.ivHouseImg = null;
    target.tvRecommendType = null;
    target.ivVideo = null;
    target.tvHouseTitle = null;
    target.tvHouseArea = null;
    target.tvHousePrice = null;
    target.tvHousePriceUnit = null;
    target.tvHouseUnitPrice = null;
    target.linearHouseTag = null;
    target.houseRecTv = null;
    target.houseGpTv = null;
  }
}
