/*
 * Binds and releases the five view fields of HouseListCommunityAdapter.ViewHolder for ButterKnife.
 * The constructor resolves and casts each view from the item layout; unbind nulls them and throws
 * if it is called again.
 */
package cn.com.dradafen.community.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.CustomRoundAngleImageView;

public class HouseListCommunityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HouseListCommunityAdapter.ViewHolder target;

  @UiThread
  public HouseListCommunityAdapter$ViewHolder_ViewBinding(HouseListCommunityAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemIv = Utils.findRequiredViewAsType(source, R.id.community_item_iv, "field 'itemIv'", CustomRoundAngleImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.community_title_tv, "field 'titleTv'", TextView.class);
    target.detailTv = Utils.findRequiredViewAsType(source, R.id.community_detail_tv, "field 'detailTv'", TextView.class);
    target.sellRentTv = Utils.findRequiredViewAsType(source, R.id.community_sell_rent_tv, "field 'sellRentTv'", TextView.class);
    // This id comes from cn.com.dallavik.R, not cn.com.dradafen.R, which matches the holder's
    // annotation, so the inflated layout must contain that id.
    target.priceTv = Utils.findRequiredViewAsType(source, cn.com.dallavik.R.id.community_price_tv, "field 'priceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseListCommunityAdapter.ViewHolder target = this.target;
    // The field is cleared before the views are released, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIv = null;
    target.titleTv = null;
    target.detailTv = null;
    target.sellRentTv = null;
    target.priceTv = null;
  }
}
