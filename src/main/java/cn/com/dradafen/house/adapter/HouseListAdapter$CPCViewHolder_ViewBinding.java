/*
 * Binds the five views of a CPC list item into a CPCViewHolder: image, title, body text, agent
 * avatar and agent name. unbind releases them and may be called only once.
 */
package cn.com.dradafen.house.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.CustomRoundAngleImageView;

import com.makeramen.roundedimageview.RoundedImageView;

public class HouseListAdapter$CPCViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind. A null value marks the bindings as already released.
   */
  private HouseListAdapter.CPCViewHolder target;

  @UiThread
  public HouseListAdapter$CPCViewHolder_ViewBinding(HouseListAdapter.CPCViewHolder target,
      View source) {
    this.target = target;

    target.cpcIv = Utils.findRequiredViewAsType(source, R.id.item_cpc_iv, "field 'cpcIv'", CustomRoundAngleImageView.class);
    target.cpcTitleTv = Utils.findRequiredViewAsType(source, R.id.item_cpc_title_tv, "field 'cpcTitleTv'", TextView.class);
    target.cpcTextTv = Utils.findRequiredViewAsType(source, R.id.item_cpc_text_tv, "field 'cpcTextTv'", TextView.class);
    // The agent avatar is requested as a RoundedImageView, while the main image is a
    // CustomRoundAngleImageView. The layout must declare these exact classes or the lookup fails.
    target.cpcAgentIv = Utils.findRequiredViewAsType(source, R.id.item_cpc_icon_iv, "field 'cpcAgentIv'", RoundedImageView.class);
    target.cpcNameTv = Utils.findRequiredViewAsType(source, R.id.item_cpc_name_tv, "field 'cpcNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseListAdapter.CPCViewHolder target = this.target;
    // Rejects a repeated unbind rather than nulling fields on a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cpcIv = null;
    target.cpcTitleTv = null;
    target.cpcTextTv = null;
    target.cpcAgentIv = null;
    target.cpcNameTv = null;
  }
}
