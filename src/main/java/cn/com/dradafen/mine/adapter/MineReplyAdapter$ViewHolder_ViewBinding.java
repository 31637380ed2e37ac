/*
 * Generated ButterKnife binding for MineReplyAdapter.ViewHolder. The constructor finds two image
 * views, six text views and the content layout by id in source and assigns them to the holder.
 * unbind drops the holder, nulls each field and may run only once.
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

public class MineReplyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineReplyAdapter.ViewHolder holder;

  @UiThread
  public MineReplyAdapter$ViewHolder_ViewBinding(MineReplyAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    holder.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    holder.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    holder.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    holder.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    holder.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    holder.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    holder.tv_empty_content = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'tv_empty_content'", TextView.class);
    // The content layout is looked up with no type, so the field stays a plain View; the adapter
    // only sets its visibility and click listener.
    holder.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineReplyAdapter.ViewHolder holder = this.holder;
    // A second unbind throws IllegalStateException and does not touch the holder again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.iv_head = null;
    holder.iv_cover = null;
    holder.tv_name = null;
    holder.tv_time = null;
    holder.tv_reply = null;
    holder.tv_title = null;
    holder.tv_content = null;
    holder.tv_empty_content = null;
    holder.layout_content = null;
  }
}
