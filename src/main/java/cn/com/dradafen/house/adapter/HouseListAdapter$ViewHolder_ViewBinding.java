/*
 * Binds the eleven views of the standard house list row into HouseListAdapter.ViewHolder and
 * clears them on unbind. The adapter uses this one row layout for both TYPE_HOUSE and
 * TYPE_HOUSE_ALT, so this binding serves both view types. A lookup fails at once when an id is
 * missing or a view has a different class. unbind is valid exactly once per instance.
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
import cn.com.dradafen.views.CustomRoundAngleImageView;

public class HouseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value means the views were already
   * released.
   */
  private HouseListAdapter.ViewHolder target;

  @UiThread
  public HouseListAdapter$ViewHolder_ViewBinding(HouseListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.houseItemIv = Utils.findRequiredViewAsType(source, R.id.house_item_iv, "field 'houseItemIv'", CustomRoundAngleImageView.class);
    // The adapter only switches the check icon, the recommend label and the group label between
    // visible and gone. It never sets their content.
    target.houseCheckIv = Utils.findRequiredViewAsType(source, R.id.house_item_check_iv, "field 'houseCheckIv'", ImageView.class);
    target.houseRecTv = Utils.findRequiredViewAsType(source, R.id.house_rec_tv, "field 'houseRecTv'", TextView.class);
    target.houseGpTv = Utils.findRequiredViewAsType(source, R.id.house_gp_tv, "field 'houseGpTv'", TextView.class);
    target.houseTitleTv = Utils.findRequiredViewAsType(source, R.id.house_title_tv, "field 'houseTitleTv'", TextView.class);
    target.houseTypeTv = Utils.findRequiredViewAsType(source, R.id.house_type_tv, "field 'houseTypeTv'", TextView.class);
    target.housePriceTv = Utils.findRequiredViewAsType(source, R.id.house_price_tv, "field 'housePriceTv'", TextView.class);
    target.houseUnitPriceTv = Utils.findRequiredViewAsType(source, R.id.house_unit_price_tv, "field 'houseUnitPriceTv'", TextView.class);
    target.housePayTypeTv = Utils.findRequiredViewAsType(source, R.id.house_pay_type_tv, "field 'housePayTypeTv'", TextView.class);
    // A LinearLayout, because the adapter appends tag views into it when tag display is enabled
    // for the item.
    target.houseTagLayout = Utils.findRequiredViewAsType(source, R.id.house_tag_layout, "field 'houseTagLayout'", LinearLayout.class);
    target.housePlayIv = Utils.findRequiredViewAsType(source, R.id.house_item_play_iv, "field 'housePlayIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseListAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here instead of running a second time on fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.houseItemIv = null;
    target.houseCheckIv = null;
    target.houseRecTv = null;
    target.houseGpTv = null;
    target.houseTitleTv = null;
    target.houseTypeTv = null;
    target.housePriceTv = null;
    target.houseUnitPriceTv = null;
    target.housePayTypeTv = null;
    target.houseTagLayout = null;
    target.housePlayIv = null;
  }
}
