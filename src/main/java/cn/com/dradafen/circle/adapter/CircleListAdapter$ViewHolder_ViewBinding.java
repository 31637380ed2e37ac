/*
 * Fills the six view fields of CircleListAdapter.ViewHolder from a row view by id, and clears them
 * on unbind. Every lookup is required, so a missing id or a view of the wrong type throws at bind
 * time with the field name in the message. Unbind works only once: the target is nulled first, so
 * a second call throws IllegalStateException.
 */
package cn.com.dradafen.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class CircleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircleListAdapter.ViewHolder target;

  @UiThread
  public CircleListAdapter$ViewHolder_ViewBinding(CircleListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_circle_img = Utils.findRequiredViewAsType(source, R.id.iv_circle_img, "field 'iv_circle_img'", ImageView.class);
    target.tv_circle_title = Utils.findRequiredViewAsType(source, R.id.tv_circle_title, "field 'tv_circle_title'", TextView.class);
    target.tv_circle_info = Utils.findRequiredViewAsType(source, R.id.tv_circle_info, "field 'tv_circle_info'", TextView.class);
    // rl_round_image holds the avatar slots that CircleListAdapter fills child by child, casting
    // each child to ImageView.
    target.rl_round_image = Utils.findRequiredViewAsType(source, R.id.rl_round_image, "field 'rl_round_image'", RelativeLayout.class);
    target.tv_circle_join = Utils.findRequiredViewAsType(source, R.id.tv_circle_join, "field 'tv_circle_join'", TextView.class);
    target.tv_number_circle = Utils.findRequiredViewAsType(source, R.id.tv_number_circle, "field 'tv_number_circle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_circle_img = null;
    target.tv_circle_title = null;
    target.tv_circle_info = null;
    target.rl_round_image = null;
    target.tv_circle_join = null;
    target.tv_number_circle = null;
  }
}
