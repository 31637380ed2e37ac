/*
 * Fills the tagTv field of a RobotTagAdapter.ViewHolder from the item_robot_tag_tv view and clears
 * it on unbind. findRequiredViewAsType throws if the layout lacks that view.
 */
package cn.com.dradafen.lejuIm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class RobotTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RobotTagAdapter.ViewHolder target;

  @UiThread
  public RobotTagAdapter$ViewHolder_ViewBinding(RobotTagAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tagTv = Utils.findRequiredViewAsType(source, R.id.item_robot_tag_tv, "field 'tagTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotTagAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagTv = null;
  }
}
