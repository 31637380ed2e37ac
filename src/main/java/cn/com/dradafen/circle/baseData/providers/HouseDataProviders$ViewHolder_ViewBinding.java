/*
 * Links a house-list ViewHolder to its item view: the constructor finds five required child views
 * by id and stores them in the holder's fields, and unbind nulls those fields again.
 */
package cn.com.dradafen.circle.baseData.providers;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class HouseDataProviders$ViewHolder_ViewBinding implements Unbinder {
  private HouseDataProviders.ViewHolder target;

  @UiThread
  public HouseDataProviders$ViewHolder_ViewBinding(HouseDataProviders.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or of another type, so the
    // layout must hold all five ids.
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.house_item_price_tv, "field 'priceTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.house_item_address_tv, "field 'addressTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.house_item_title_tv, "field 'titleTv'", TextView.class);
    target.itemRv = Utils.findRequiredViewAsType(source, R.id.house_item_rv, "field 'itemRv'", RecyclerView.class);
    target.tagRv = Utils.findRequiredViewAsType(source, cn.com.dallavik.R.id.house_tag_rv, "field 'tagRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseDataProviders.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw at the check above.
    this.target = null;

    target.priceTv = null;
    target.addressTv = null;
    target.titleTv = null;
    target.itemRv = null;
    target.tagRv = null;
  }
}
