/*
 * ButterKnife-style binder for MapSearchHouseFragment. The constructor looks up each view by id in
 * the source view and stores it in the matching fragment field, and unbind nulls those same
 * fields. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, and the
 * string it receives names the field in that error. Binding must happen on the UI thread after the
 * layout is inflated, and unbind may be called only once per binding.
 */
package cn.com.dradafen.map.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.ClearEditText;

import com.ralsanex.library.views.dropDownMenu.DropDownMenuBar;

public class MapSearchHouseFragment_ViewBinding implements Unbinder {
  private MapSearchHouseFragment target;

  @UiThread
  public MapSearchHouseFragment_ViewBinding(MapSearchHouseFragment target, View source) {
    this.target = target;

    // Each lookup fails fast, so the layout must contain every one of these ids with a compatible
    // view class.
    target.houseMapLay = Utils.findRequiredViewAsType(source, R.id.house_map_lay, "field 'houseMapLay'", RelativeLayout.class);
    target.houseMapSearchEt = Utils.findRequiredViewAsType(source, R.id.house_map_search_et, "field 'houseMapSearchEt'", ClearEditText.class);
    target.houseMapTopBar = Utils.findRequiredViewAsType(source, R.id.house_map_top_bar, "field 'houseMapTopBar'", LinearLayout.class);
    target.houseMapMenuBar = Utils.findRequiredViewAsType(source, R.id.house_map_menu_bar, "field 'houseMapMenuBar'", DropDownMenuBar.class);
    target.houseMapMenuLay = Utils.findRequiredViewAsType(source, R.id.house_map_menu_lay, "field 'houseMapMenuLay'", FrameLayout.class);
    target.mapZoomInIv = Utils.findRequiredViewAsType(source, R.id.map_zoom_in_iv, "field 'mapZoomInIv'", ImageView.class);
    target.mapZoomOutIv = Utils.findRequiredViewAsType(source, R.id.map_zoom_out_iv, "field 'mapZoomOutIv'", ImageView.class);
    // The sell and rent radio buttons and their group are bound separately, so the fragment can
    // read each option and the whole tab group.
    target.sellRb = Utils.findRequiredViewAsType(source, R.id.map_house_sell_rb, "field 'sellRb'", RadioButton.class);
    target.rentRb = Utils.findRequiredViewAsType(source, R.id.map_house_rent_rb, "field 'rentRb'", RadioButton.class);
    target.map_rg_tab = Utils.findRequiredViewAsType(source, R.id.map_house_rg_tab, "field 'map_rg_tab'", RadioGroup.class);
    target.houseMapListLay = Utils.findRequiredViewAsType(source, R.id.house_map_list_lay, "field 'houseMapListLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSearchHouseFragment target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binder drops its hold on the fragment even
    // though the views are nulled afterwards.
    this.target = null;

    target.houseMapLay = null;
    target.houseMapSearchEt = null;
    target.houseMapTopBar = null;
    target.houseMapMenuBar = null;
    target.houseMapMenuLay = null;
    target.mapZoomInIv = null;
    target.mapZoomOutIv = null;
    target.sellRb = null;
    target.rentRb = null;
    target.map_rg_tab = null;
    target.houseMapListLay = null;
  }
}
