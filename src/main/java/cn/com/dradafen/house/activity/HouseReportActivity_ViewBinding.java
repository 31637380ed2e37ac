/*
 * Fills HouseReportActivity's four bound view fields by ID from a root view and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as that root.
 * findRequiredViewAsType fails if a view is missing or of another type, naming the field in its
 * message.
 */
package cn.com.dradafen.house.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class HouseReportActivity_ViewBinding implements Unbinder {
  private HouseReportActivity target;

  @UiThread
  public HouseReportActivity_ViewBinding(HouseReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseReportActivity_ViewBinding(HouseReportActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the IllegalStateException above.
    this.target = null;

    target.recycler = null;
    target.etDesc = null;
    target.tvCommit = null;
    target.tvTextCount = null;
  }
}
