/*
 * Binds the row view of DistrictBlockAdapter.ViewHolder by finding the required text view
 * item_menu_single_tv and assigning it to itemMenuSingleTv. unbind clears that field and drops the
 * stored holder.
 */
package cn.com.dradafen.options.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class DistrictBlockAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DistrictBlockAdapter.ViewHolder holder;

  @UiThread
  public DistrictBlockAdapter$ViewHolder_ViewBinding(DistrictBlockAdapter.ViewHolder holder,
      View holderView) {
    this.holder = holder;
    holder.itemMenuSingleTv = Utils.findRequiredViewAsType(holderView, R.id.item_menu_single_tv, "field 'itemMenuSingleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistrictBlockAdapter.ViewHolder viewHolder;
    viewHolder=holder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {

      // Clearing holder before the field makes any later unbind call take the
      // IllegalStateException branch above instead of touching the view again.
      holder = null;
      viewHolder.itemMenuSingleTv = null;
      return;
    }
  }
}
