/*
 * Binds MenuOptionAdapter.ViewHolder by finding the required text view option_item_tv and
 * assigning it to optionTv. unbind clears that field and the stored holder.
 */
package cn.com.dradafen.options.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class MenuOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuOptionAdapter.ViewHolder holder;

  @UiThread
  public MenuOptionAdapter$ViewHolder_ViewBinding(MenuOptionAdapter.ViewHolder holder,
      View holderView) {
    this.holder = holder;
    holder.optionTv = Utils.findRequiredViewAsType(holderView, R.id.option_item_tv, "field 'optionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuOptionAdapter.ViewHolder viewHolder;
    viewHolder=holder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {

      // Nulling holder first means a repeated unbind throws IllegalStateException rather than
      // clearing the field twice.
      holder = null;
      viewHolder.optionTv = null;
      return;
    }
  }
}
