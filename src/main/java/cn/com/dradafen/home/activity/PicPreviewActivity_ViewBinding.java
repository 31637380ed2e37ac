/*
 * Fills PicPreviewActivity's @BindView fields by looking up each id in a source view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the source.
 * Each lookup is required, so a missing id or a view of the wrong type fails at bind time, with
 * the quoted field name in the message.
 */
package cn.com.dradafen.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.CircleProgressView;

public class PicPreviewActivity_ViewBinding implements Unbinder {
  private PicPreviewActivity target;

  @UiThread
  public PicPreviewActivity_ViewBinding(PicPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicPreviewActivity_ViewBinding(PicPreviewActivity target, View source) {
    this.target = target;

    target.picPager = Utils.findRequiredViewAsType(source, R.id.pic_preview_pager, "field 'picPager'", ViewPager.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    target.picBack = Utils.findRequiredViewAsType(source, R.id.pic_preview_back, "field 'picBack'", ImageView.class);
    target.circleProBar = Utils.findRequiredViewAsType(source, R.id.circleProBar, "field 'circleProBar'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws instead of nulling the fields again.
    this.target = null;

    target.picPager = null;
    target.numTv = null;
    target.picBack = null;
    target.circleProBar = null;
  }
}
