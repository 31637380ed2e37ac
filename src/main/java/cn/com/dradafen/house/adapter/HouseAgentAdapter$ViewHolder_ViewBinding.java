/*
 * Looks up each of the nine views of an agent row by id from the row's root view and stores them
 * in the holder's fields, then clears them again on unbind. The constructor and unbind form a
 * pair: each binding instance fills one holder once and can be unbound once.
 */
package cn.com.dradafen.house.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class HouseAgentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HouseAgentAdapter.ViewHolder target;

  @UiThread
  public HouseAgentAdapter$ViewHolder_ViewBinding(HouseAgentAdapter.ViewHolder target,
      View source) {
    // Kept so that unbind can reach the same holder; it is the only state here and also serves as
    // the still-bound flag.
    this.target = target;

    // Each lookup requires the view to exist and to have the given type; a missing id or a wrong
    // class fails here with an exception naming the quoted field, rather than leaving a null field
    // to fail later.
    target.ivAgentHead = Utils.findRequiredViewAsType(source, R.id.iv_agent_head, "field 'ivAgentHead'", RoundedImageView.class);
    target.ivAgentRz = Utils.findRequiredViewAsType(source, R.id.iv_agent_rz, "field 'ivAgentRz'", ImageView.class);
    target.ivRzPerson = Utils.findRequiredViewAsType(source, R.id.iv_rz_person, "field 'ivRzPerson'", ImageView.class);
    target.ivRzCompany = Utils.findRequiredViewAsType(source, R.id.iv_rz_company, "field 'ivRzCompany'", ImageView.class);
    target.tvAgentName = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'tvAgentName'", TextView.class);
    target.tvAgentTag = Utils.findRequiredViewAsType(source, R.id.tv_agent_tag, "field 'tvAgentTag'", TextView.class);
    target.tvAgentCompany = Utils.findRequiredViewAsType(source, R.id.tv_agent_company, "field 'tvAgentCompany'", TextView.class);
    target.ivAgentMessage = Utils.findRequiredViewAsType(source, R.id.iv_agent_message, "field 'ivAgentMessage'", ImageView.class);
    target.ivAgentPhone = Utils.findRequiredViewAsType(source, R.id.iv_agent_phone, "field 'ivAgentPhone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseAgentAdapter.ViewHolder target = this.target;
    // A second unbind finds the reference already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAgentHead = null;
    target.ivAgentRz = null;
    target.ivRzPerson = null;
    target.ivRzCompany = null;
    target.tvAgentName = null;
    target.tvAgentTag = null;
    target.tvAgentCompany = null;
    target.ivAgentMessage = null;
    target.ivAgentPhone = null;
  }
}
