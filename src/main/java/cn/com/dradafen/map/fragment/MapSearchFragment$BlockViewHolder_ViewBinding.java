/*
 * Looks up the name and count text views of a block view holder by resource id in a source view
 * and stores them on it; unbind() clears both fields and the stored target, and throws
 * IllegalStateException if it is called a second time.
 */
package cn.com.dradafen.map.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class MapSearchFragment$BlockViewHolder_ViewBinding implements Unbinder {
  private MapSearchFragment.BlockViewHolder target;

  @UiThread
  public MapSearchFragment$BlockViewHolder_ViewBinding(MapSearchFragment.BlockViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.marker_name, "field 'tvName'", TextView.class);
    // Both ids must exist in the inflated layout, or the lookup throws and the marker view is
    // never built.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.marker_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSearchFragment.BlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCount = null;
  }
}
