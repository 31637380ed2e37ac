/*
 * Binds the ten child views of a top-placed house item into a HouseTopViewHolder and nulls them
 * all again on unbind. These include the tag container that the adapter later fills with tag
 * views. The constructor requires each id to be present in source with the declared class. unbind
 * throws if it is called a second time on the same instance.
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

public class HouseListAdapter$HouseTopViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs and is null afterwards.
   */
  private HouseListAdapter.HouseTopViewHolder target;

  @UiThread
  public HouseListAdapter$HouseTopViewHolder_ViewBinding(HouseListAdapter.HouseTopViewHolder target,
      View source) {
    this.target = target;

    // Both the cover image and the agent avatar here are RoundedImageView, unlike the plain house
    // row, which uses CustomRoundAngleImageView for its cover.
    target.topIv = Utils.findRequiredViewAsType(source, R.id.item_house_top_iv, "field 'topIv'", RoundedImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_house_top_title_tv, "field 'titleTv'", TextView.class);
    // The tag container is a LinearLayout, because the adapter adds tag views into it at bind
    // time.
    target.tagLay = Utils.findRequiredViewAsType(source, R.id.item_house_top_tag_lay, "field 'tagLay'", LinearLayout.class);
    target.paramsTv = Utils.findRequiredViewAsType(source, R.id.item_house_top_params_tv, "field 'paramsTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.item_house_top_price_tv, "field 'priceTv'", TextView.class);
    target.agentIv = Utils.findRequiredViewAsType(source, R.id.item_house_top_agent_iv, "field 'agentIv'", RoundedImageView.class);
    target.agentTv = Utils.findRequiredViewAsType(source, R.id.item_house_top_agent_tv, "field 'agentTv'", TextView.class);
    target.unitPriceTv = Utils.findRequiredViewAsType(source, R.id.item_house_top_unit_price_tv, "field 'unitPriceTv'", TextView.class);
    target.payTypeTv = Utils.findRequiredViewAsType(source, R.id.item_house_top_pay_type_tv, "field 'payTypeTv'", TextView.class);
    // The view with id item_house_top_video_iv is stored in playIv. The adapter hands it to
    // TagViewUtils.showHouseTypeIcon.
    target.playIv = Utils.findRequiredViewAsType(source, R.id.item_house_top_video_iv, "field 'playIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseListAdapter.HouseTopViewHolder target = this.target;
    // Guards against a double release, which would otherwise pass unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topIv = null;
    target.titleTv = null;
    target.tagLay = null;
    target.paramsTv = null;
    target.priceTv = null;
    target.agentIv = null;
    target.agentTv = null;
    target.unitPriceTv = null;
    target.payTypeTv = null;
    target.playIv = null;
  }
}
