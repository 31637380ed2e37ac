/*
 * Binds the eleven view fields of an agent list row holder to views found by id inside the row
 * layout, and later clears them. The constructor looks each view up in the source view and casts
 * it to the field's type. unbind releases those references so the holder no longer keeps the row's
 * views, and it may run only once per binding.
 */
package cn.com.dradafen.map.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class AgentCallAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that null value is also the marker that the
   * bindings were already cleared.
   */
  private AgentCallAdapter.ViewHolder target;

  /**
   * Must run on the UI thread. It fills every field in one pass, so a holder is either fully bound
   * or the constructor fails.
   */
  @UiThread
  public AgentCallAdapter$ViewHolder_ViewBinding(AgentCallAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type. The quoted text names the field in that error.
    target.riv = Utils.findRequiredViewAsType(source, R.id.item_agent_riv, "field 'riv'", RoundedImageView.class);
    target.kaopuIv = Utils.findRequiredViewAsType(source, R.id.item_agent_kaopu_iv, "field 'kaopuIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_agent_name_tv, "field 'nameTv'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.item_agent_company_tv, "field 'companyTv'", TextView.class);
    target.starRb = Utils.findRequiredViewAsType(source, R.id.item_agent_star_rb, "field 'starRb'", RatingBar.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.item_agent_info_tv, "field 'infoTv'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.phoneIv = Utils.findRequiredViewAsType(source, R.id.item_agent_phone_iv, "field 'phoneIv'", ImageView.class);
    target.messageIv = Utils.findRequiredViewAsType(source, R.id.item_agent_message_iv, "field 'messageIv'", ImageView.class);
    target.videoIv = Utils.findRequiredViewAsType(source, R.id.item_agent_video_iv, "field 'videoIv'", ImageView.class);
    target.itemLinearTags = Utils.findRequiredViewAsType(source, R.id.item_linear_tags, "field 'itemLinearTags'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable so its fields can still be cleared after
    // this.target is set to null.
    AgentCallAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null lets the row's views be released even if the holder itself stays
    // alive.
    target.riv = null;
    target.kaopuIv = null;
    target.nameTv = null;
    target.companyTv = null;
    target.starRb = null;
    target.infoTv = null;
    target.relativeLayout = null;
    target.phoneIv = null;
    target.messageIv = null;
    target.videoIv = null;
    target.itemLinearTags = null;
  }
}
