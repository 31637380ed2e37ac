/*
 * Fills the tagTv field of a RobotQuMessageAdapter.ViewHolder from its item view, and clears it
 * again on unbind. The constructor must run first, and unbind may run only once.
 */
package cn.com.dradafen.lejuIm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class RobotQuMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RobotQuMessageAdapter.ViewHolder target;

  @UiThread
  public RobotQuMessageAdapter$ViewHolder_ViewBinding(RobotQuMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tagTv = Utils.findRequiredViewAsType(source, R.id.item_robot_qu_tv, "field 'tagTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotQuMessageAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagTv = null;
  }
}
