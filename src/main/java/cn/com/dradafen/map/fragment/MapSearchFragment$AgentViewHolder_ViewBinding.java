/*
 * Looks up the three views of an agent marker's view holder (avatar, name and rating bar) by
 * resource id in a source view and stores them on the holder. unbind() sets those fields and the
 * stored target back to null, and a second call throws IllegalStateException.
 */
package cn.com.dradafen.map.fragment;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class MapSearchFragment$AgentViewHolder_ViewBinding implements Unbinder {
  private MapSearchFragment.AgentViewHolder target;

  @UiThread
  public MapSearchFragment$AgentViewHolder_ViewBinding(MapSearchFragment.AgentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the layout lacks the id or the view has
    // another type, so the agent marker layout must contain all three views.
    target.ivAgent = Utils.findRequiredViewAsType(source, R.id.marker_agent_riv, "field 'ivAgent'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.marker_agent_tv, "field 'tvName'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.marker_start_rb, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSearchFragment.AgentViewHolder target = this.target;
    // The stored target is the only record that a binding is live, so null here means unbind
    // already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAgent = null;
    target.tvName = null;
    target.ratingBar = null;
  }
}
