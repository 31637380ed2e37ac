/*
 * Generated ButterKnife binding that finds the three row views of a MineCircleAdapter.ViewHolder
 * by id in source, stores them in the holder and clears them again on unbind.
 */
package cn.com.dradafen.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class MineCircleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineCircleAdapter.ViewHolder holder;

  @UiThread
  public MineCircleAdapter$ViewHolder_ViewBinding(MineCircleAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted field
    // name goes into the error message.
    holder.iv_mine_circle = Utils.findRequiredViewAsType(source, R.id.iv_mine_circle, "field 'iv_mine_circle'", ImageView.class);
    holder.tv_mine_name = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tv_mine_name'", TextView.class);
    holder.tv_mine_desc = Utils.findRequiredViewAsType(source, R.id.tv_mine_desc, "field 'tv_mine_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCircleAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, because the first call drops the holder.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.iv_mine_circle = null;
    holder.tv_mine_name = null;
    holder.tv_mine_desc = null;
  }
}
