/*
 * Binds the ten views of one agent row into AgentListAdapter.ViewHolder fields, looking each up
 * under the row's own view, and nulls them on unbind.
 */
package cn.com.dradafen.house.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class AgentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AgentListAdapter.ViewHolder target;

  @UiThread
  public AgentListAdapter$ViewHolder_ViewBinding(AgentListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws, naming the quoted field, when the id is
    // missing or the view has another type.
    target.ivAgentHead = Utils.findRequiredViewAsType(source, R.id.iv_agent_head, "field 'ivAgentHead'", RoundedImageView.class);
    target.ivRz = Utils.findRequiredViewAsType(source, R.id.iv_rz, "field 'ivRz'", ImageView.class);
    target.tvAgentName = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'tvAgentName'", TextView.class);
    target.ratingScore = Utils.findRequiredViewAsType(source, R.id.rating_score, "field 'ratingScore'", RatingBar.class);
    target.tvAgentScore = Utils.findRequiredViewAsType(source, R.id.tv_agent_score, "field 'tvAgentScore'", TextView.class);
    target.ivAgentMessage = Utils.findRequiredViewAsType(source, R.id.iv_agent_message, "field 'ivAgentMessage'", ImageView.class);
    target.ivAgentPhone = Utils.findRequiredViewAsType(source, R.id.iv_agent_phone, "field 'ivAgentPhone'", ImageView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvHouseCount = Utils.findRequiredViewAsType(source, R.id.tv_house_count, "field 'tvHouseCount'", TextView.class);
    target.tvMainCommunity = Utils.findRequiredViewAsType(source, R.id.tv_main_community, "field 'tvMainCommunity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field the constructor assigned, one for one.
    target.ivAgentHead = null;
    target.ivRz = null;
    target.tvAgentName = null;
    target.ratingScore = null;
    target.tvAgentScore = null;
    target.ivAgentMessage = null;
    target.ivAgentPhone = null;
    target.tvCompany = null;
    target.tvHouseCount = null;
    target.tvMainCommunity = null;
  }
}
