/*
 * Fills the five view fields of CircleAdapter.ViewHolder from a row view by id, and clears them
 * again on unbind. Each lookup is required: a missing id, or a view of another type, makes
 * findRequiredViewAsType throw with the field name in its message.
 */
package cn.com.dradafen.circle.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class CircleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder from construction until the first unbind, then null.
   */
  private CircleAdapter.ViewHolder target;

  @UiThread
  public CircleAdapter$ViewHolder_ViewBinding(CircleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", RoundedImageView.class);
    target.tv_community_name = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tv_community_name'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call nulls the target reference before it clears
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tv_community_name = null;
    target.tv_info = null;
    target.tv_number = null;
    target.linear = null;
  }
}
