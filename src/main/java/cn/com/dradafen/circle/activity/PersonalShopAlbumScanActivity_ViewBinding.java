/*
 * Connects the gallery activity to its layout. The constructor looks up the pager, close button
 * and caption by ID, stores them in the activity's fields and gives each a debounced click
 * listener that forwards to the activity's onClick. unbind reverses this, and the kept view
 * references let it clear those listeners after the activity fields are nulled.
 */
package cn.com.dradafen.circle.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.LoopViewPager.LoopViewPager;

//Generated code from Butter Knife. Do not modify!
public class PersonalShopAlbumScanActivity_ViewBinding implements Unbinder {
  private PersonalShopAlbumScanActivity target;

  private View pagerView;

  private View closeView;

  private View describeView;

  @UiThread
  public PersonalShopAlbumScanActivity_ViewBinding(PersonalShopAlbumScanActivity target) {
    // When no root is given, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }


  @UiThread
  public PersonalShopAlbumScanActivity_ViewBinding(final PersonalShopAlbumScanActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing any of these IDs fails at bind time with the
    // quoted description.
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onClick'");
    target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", LoopViewPager.class);
    pagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_describe, "field 'tv_describe' and method 'onClick'");
    target.tv_describe = Utils.castView(view, R.id.tv_describe, "field 'tv_describe'", TextView.class);
    describeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalShopAlbumScanActivity target = this.target;
    // Nulling target first makes a second unbind call fail here instead of clearing everything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.iv_close = null;
    target.tv_describe = null;

    // Listeners are detached through the kept view references, because the activity's fields were
    // already nulled above.
    pagerView.setOnClickListener(null);
    pagerView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    describeView.setOnClickListener(null);
    describeView = null;
  }
}
