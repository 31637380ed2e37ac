/*
 * Fills and clears the view fields of CommunityHouseAdapter.ViewHolder for the ButterKnife
 * binding. The constructor looks up each view by id in the inflated item view and stores it in the
 * matching holder field. unbind reverses this, and it can succeed only once per binding. The
 * holder's constructor triggers all of this through ButterKnife.bind.
 */
package cn.com.dradafen.community.adapter;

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

/**
 * Implements Unbinder so the owner can drop every view reference with a single call.
 */
public class CommunityHouseAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private CommunityHouseAdapter.ViewHolder target;

  @UiThread
  public CommunityHouseAdapter$ViewHolder_ViewBinding(CommunityHouseAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts the result; it throws if the view
    // is missing or has a different type, so the layout must contain every id listed here. The
    // quoted field name only appears in that error message.
    target.ivHouseImg = Utils.findRequiredViewAsType(source, R.id.iv_house_img, "field 'ivHouseImg'", RoundedImageView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvHouseTitle = Utils.findRequiredViewAsType(source, R.id.tv_house_title, "field 'tvHouseTitle'", TextView.class);
    target.tvHouseArea = Utils.findRequiredViewAsType(source, R.id.tv_house_area, "field 'tvHouseArea'", TextView.class);
    target.tvHousePrice = Utils.findRequiredViewAsType(source, R.id.tv_house_price, "field 'tvHousePrice'", TextView.class);
    target.tvHousePriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_house_price_unit, "field 'tvHousePriceUnit'", TextView.class);
    target.tvHouseUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_house_unit_price, "field 'tvHouseUnitPrice'", TextView.class);
    target.houseRecTv = Utils.findRequiredViewAsType(source, R.id.house_rec_tv, "field 'houseRecTv'", TextView.class);
    target.houseGpTv = Utils.findRequiredViewAsType(source, R.id.house_gp_tv, "field 'houseGpTv'", TextView.class);
    target.linearHouseTag = Utils.findRequiredViewAsType(source, R.id.linear_house_tag, "field 'linearHouseTag'", LinearLayout.class);
    target.tvRecjs = Utils.findRequiredViewAsType(source, R.id.tv_recjs, "field 'tvRecjs'", TextView.class);
    // The holder field is a plain View, so no cast or type check is needed and findRequiredView is
    // used.
    target.layoutAgent = Utils.findRequiredView(source, R.id.layout_agent, "field 'layoutAgent'");
    target.ivAgentHead = Utils.findRequiredViewAsType(source, R.id.iv_agent_head, "field 'ivAgentHead'", ImageView.class);
    target.ivAgentRz = Utils.findRequiredViewAsType(source, R.id.iv_agent_rz, "field 'ivAgentRz'", ImageView.class);
    target.tvAgentName = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'tvAgentName'", TextView.class);
    target.tvAgentCompany = Utils.findRequiredViewAsType(source, R.id.tv_agent_company, "field 'tvAgentCompany'", TextView.class);
    target.tvAgentDesc = Utils.findRequiredViewAsType(source, R.id.tv_agent_desc, "field 'tvAgentDesc'", TextView.class);
    target.ivAgentPhone = Utils.findRequiredViewAsType(source, R.id.iv_agent_phone, "field 'ivAgentPhone'", ImageView.class);
    target.ivAgentMessage = Utils.findRequiredViewAsType(source, R.id.iv_agent_message, "field 'ivAgentMessage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so that the field can be nulled before the views are
    // cleared. A second unbind then finds null and throws.
    CommunityHouseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here. Add or remove a view in both places
    // together, or a stale reference will stay on the holder.
    target.ivHouseImg = null;
    target.ivCheck = null;
    target.ivVideo = null;
    target.tvHouseTitle = null;
    target.tvHouseArea = null;
    target.tvHousePrice = null;
    target.tvHousePriceUnit = null;
    target.tvHouseUnitPrice = null;
    target.houseRecTv = null;
    target.houseGpTv = null;
    target.linearHouseTag = null;
    target.tvRecjs = null;
    target.layoutAgent = null;
    target.ivAgentHead = null;
    target.ivAgentRz = null;
    target.tvAgentName = null;
    target.tvAgentCompany = null;
    target.tvAgentDesc = null;
    target.ivAgentPhone = null;
    target.ivAgentMessage = null;
  }
}
