/*
 * Binds and releases the five view fields of CommunityVideoAdapter.ViewHolder for the ButterKnife
 * binding. The constructor looks up and casts each view in the item layout, and unbind nulls the
 * same fields, working only once.
 */
package cn.com.dradafen.community.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class CommunityVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a repeated unbind is detected.
   */
  private CommunityVideoAdapter.ViewHolder target;

  @UiThread
  public CommunityVideoAdapter$ViewHolder_ViewBinding(CommunityVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if an id is absent from the item layout or its view is not of the requested type.
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvVoteVolume = Utils.findRequiredViewAsType(source, R.id.tv_vote_volume, "field 'tvVoteVolume'", TextView.class);
    target.tvViewingVolume = Utils.findRequiredViewAsType(source, R.id.tv_viewing_volume, "field 'tvViewingVolume'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityVideoAdapter.ViewHolder target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoCover = null;
    target.tvName = null;
    target.tvVideoTitle = null;
    target.tvVoteVolume = null;
    target.tvViewingVolume = null;
  }
}
