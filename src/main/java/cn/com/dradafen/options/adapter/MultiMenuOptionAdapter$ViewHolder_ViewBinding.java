/*
 * Binds MultiMenuOptionAdapter.ViewHolder by finding the required title text view and the nested
 * RecyclerView and assigning them to titleTv and rv. unbind clears both fields and the stored
 * holder, after which a second unbind call throws IllegalStateException.
 */
package cn.com.dradafen.options.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class MultiMenuOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiMenuOptionAdapter.ViewHolder holder;

  @UiThread
  public MultiMenuOptionAdapter$ViewHolder_ViewBinding(MultiMenuOptionAdapter.ViewHolder holder,
      View holderView) {
    this.holder = holder;
    holder.titleTv = Utils.findRequiredViewAsType(holderView, R.id.option_item_title_tv, "field 'titleTv'", TextView.class);
    holder.rv = Utils.findRequiredViewAsType(holderView, R.id.option_item_rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiMenuOptionAdapter.ViewHolder viewHolder;
    viewHolder=holder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {

      // The holder reference is cleared before the two view fields, so the null check above
      // catches every repeat call.
      holder = null;
      viewHolder.titleTv = null;
      viewHolder.rv = null;
      return;
    }
  }
}
