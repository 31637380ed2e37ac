/*
 * Binds the reason text and the selection icon of a report row from the row's root view and
 * releases them on unbind. Unbinding twice throws.
 */
package cn.com.dradafen.house.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class HouseReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HouseReportAdapter.ViewHolder target;

  @UiThread
  public HouseReportAdapter$ViewHolder_ViewBinding(HouseReportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing view or a wrong type throws at bind time, with the field named in the message.
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseReportAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind is rejected by the check
    // above.
    this.target = null;

    target.tvReason = null;
    target.ivSelect = null;
  }
}
