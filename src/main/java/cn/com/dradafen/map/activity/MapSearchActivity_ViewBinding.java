/*
 * Binds the views of MapSearchActivity into its fields and later clears them, through the
 * ButterKnife Unbinder contract. The constructors look up each view by id under a root view and
 * assign it straight to the matching activity field, so every such field must be reachable from
 * this package. unbind nulls the same fields and the stored target, so it can run once per
 * binding; a second call throws. Construction and unbind belong on the UI thread, as the
 * annotations mark.
 */
package cn.com.dradafen.map.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.ClearEditText;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBar;

public class MapSearchActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MapSearchActivity target;

  @UiThread
  public MapSearchActivity_ViewBinding(MapSearchActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSearchActivity_ViewBinding(MapSearchActivity target, View source) {
    // Stored before the lookups so unbind can reach the activity later.
    this.target = target;

    // Each required lookup throws if no view has the id. The AsType form also throws if the view
    // is not of the given class. The quoted text names the field in that error.
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.map_search_et, "field 'searchEt'", ClearEditText.class);
    target.rvAgent = Utils.findRequiredViewAsType(source, R.id.rv_agent, "field 'rvAgent'", RecyclerView.class);
    target.menuBar = Utils.findRequiredViewAsType(source, R.id.menu_bar, "field 'menuBar'", DropDownMenuBar.class);
    target.menuBarLay = Utils.findRequiredViewAsType(source, R.id.menu_bar_lay, "field 'menuBarLay'", LinearLayout.class);
    // top_view, loadMoreView and nsEmptyView are looked up without a type, so any View class fits
    // them.
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.menu_lay = Utils.findRequiredViewAsType(source, R.id.menu_lay, "field 'menu_lay'", FrameLayout.class);
    target.pointFooter = Utils.findRequiredViewAsType(source, R.id.point_footer, "field 'pointFooter'", ImageView.class);
    target.pointHeader = Utils.findRequiredViewAsType(source, R.id.point_header, "field 'pointHeader'", ImageView.class);
    target.lay_head = Utils.findRequiredViewAsType(source, R.id.lay_head, "field 'lay_head'", LinearLayout.class);
    target.map_rg_tab = Utils.findRequiredViewAsType(source, R.id.map_rg_tab, "field 'map_rg_tab'", RadioGroup.class);
    target.iv_search_bg = Utils.findRequiredViewAsType(source, R.id.map_search_bg_iv, "field 'iv_search_bg'", ImageView.class);
    target.buttonLay = Utils.findRequiredViewAsType(source, R.id.map_button_lay, "field 'buttonLay'", RelativeLayout.class);
    target.loadMoreView = Utils.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTv'", TextView.class);
    target.addressDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'addressDetailTv'", TextView.class);
    target.addressDescTv = Utils.findRequiredViewAsType(source, R.id.tv_address_desc, "field 'addressDescTv'", TextView.class);
    target.sellRb = Utils.findRequiredViewAsType(source, R.id.map_sell_rb, "field 'sellRb'", RadioButton.class);
    target.rentRb = Utils.findRequiredViewAsType(source, R.id.map_rent_rb, "field 'rentRb'", RadioButton.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", NestedScrollView.class);
    target.mapZoomInIv = Utils.findRequiredViewAsType(source, R.id.map_zoom_in_iv, "field 'mapZoomInIv'", ImageView.class);
    target.mapZoomOutIv = Utils.findRequiredViewAsType(source, R.id.map_zoom_out_iv, "field 'mapZoomOutIv'", ImageView.class);
    target.agentEmpty = Utils.findRequiredViewAsType(source, R.id.agent_empty, "field 'agentEmpty'", RelativeLayout.class);
    target.mergedAppBarLayout = Utils.findRequiredViewAsType(source, R.id.merged_bar_lay, "field 'mergedAppBarLayout'", AppBarLayout.class);
    target.nsEmptyView = Utils.findRequiredView(source, R.id.ns_empty_view, "field 'nsEmptyView'");
    target.mapSearchVp = Utils.findRequiredViewAsType(source, R.id.map_search_vp, "field 'mapSearchVp'", ViewPager.class);
    target.mapSearchTl = Utils.findRequiredViewAsType(source, R.id.map_search_tl, "field 'mapSearchTl'", TabLayout.class);
    target.cooLay = Utils.findRequiredViewAsType(source, R.id.cooLay, "field 'cooLay'", CoordinatorLayout.class);
    target.headSearchLay = Utils.findRequiredViewAsType(source, R.id.head_search_lay, "field 'headSearchLay'", RelativeLayout.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.map_search_back_iv, "field 'backIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is nulled.
    MapSearchActivity target = this.target;
    // Guards against a second unbind, which would find the target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer holds the activity.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity keeps no view references
    // after unbind. A field added to one list must be added to the other.
    target.searchEt = null;
    target.rvAgent = null;
    target.menuBar = null;
    target.menuBarLay = null;
    target.top_view = null;
    target.menu_lay = null;
    target.pointFooter = null;
    target.pointHeader = null;
    target.lay_head = null;
    target.map_rg_tab = null;
    target.iv_search_bg = null;
    target.buttonLay = null;
    target.loadMoreView = null;
    target.addressTv = null;
    target.addressDetailTv = null;
    target.addressDescTv = null;
    target.sellRb = null;
    target.rentRb = null;
    target.bottomSheet = null;
    target.mapZoomInIv = null;
    target.mapZoomOutIv = null;
    target.agentEmpty = null;
    target.mergedAppBarLayout = null;
    target.nsEmptyView = null;
    target.mapSearchVp = null;
    target.mapSearchTl = null;
    target.cooLay = null;
    target.headSearchLay = null;
    target.backIv = null;
  }
}
