/*
 * Connects CircleListActivity's annotated fields to views found by id under a source view. Clicks
 * on rl_search, tv_community, tv_order, fl_community and fl_order are routed to the activity's
 * onClick. The clickable views are kept in fields so that unbind can detach their listeners before
 * dropping every reference.
 */
package cn.com.dradafen.circle.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.ClearEditText;

public class CircleListActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already released.
   */
  private CircleListActivity target;

  private View rlSearchView;

  private View tvCommunityView;

  private View tvOrderView;

  private View flCommunityView;

  private View flOrderView;

  @UiThread
  public CircleListActivity_ViewBinding(CircleListActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be in
    // place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleListActivity_ViewBinding(final CircleListActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has another type, rather than
    // leaving the field null.
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rl_search' and method 'onClick'");
    target.rl_search = Utils.castView(view, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    rlSearchView = view;
    // The debouncing listener filters out quick repeated taps before they reach the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_community, "field 'tv_community' and method 'onClick'");
    target.tv_community = Utils.castView(view, R.id.tv_community, "field 'tv_community'", TextView.class);
    tvCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tv_order' and method 'onClick'");
    target.tv_order = Utils.castView(view, R.id.tv_order, "field 'tv_order'", TextView.class);
    tvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_community, "field 'fl_community' and method 'onClick'");
    target.fl_community = Utils.castView(view, R.id.fl_community, "field 'fl_community'", FrameLayout.class);
    flCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_order, "field 'fl_order' and method 'onClick'");
    target.fl_order = Utils.castView(view, R.id.fl_order, "field 'fl_order'", FrameLayout.class);
    flOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleListActivity target = this.target;
    // A second call to unbind throws instead of acting on a target that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_search = null;
    target.et_search = null;
    target.rl_search = null;
    target.tv_community = null;
    target.tv_order = null;
    target.rv_list = null;
    target.ll_container = null;
    target.fl_community = null;
    target.fl_order = null;

    // The listeners are removed from the views themselves because each anonymous listener still
    // refers to the activity.
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    tvCommunityView.setOnClickListener(null);
    tvCommunityView = null;
    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
    flCommunityView.setOnClickListener(null);
    flCommunityView = null;
    flOrderView.setOnClickListener(null);
    flOrderView = null;
  }
}
