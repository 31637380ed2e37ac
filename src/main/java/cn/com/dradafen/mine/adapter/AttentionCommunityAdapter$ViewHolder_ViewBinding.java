/*
 * Binds the nine view fields of AttentionCommunityAdapter.ViewHolder to their ids within a row
 * view, and clears them on unbind. The constructor must run before the holder's fields are read.
 * unbind may be called only once; afterwards the holder keeps only null fields.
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

public class AttentionCommunityAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks a binding that is already cleared.
   */
  private AttentionCommunityAdapter.ViewHolder target;

  /**
   * Each required lookup throws if source lacks the id or holds a view of another class, naming
   * the quoted field in the message. All nine ids must therefore be present with these types.
   */
  @UiThread
  public AttentionCommunityAdapter$ViewHolder_ViewBinding(
      AttentionCommunityAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_attention_img = Utils.findRequiredViewAsType(source, R.id.iv_attention_img, "field 'iv_attention_img'", ImageView.class);
    target.iv_attention_video = Utils.findRequiredViewAsType(source, R.id.iv_attention_video, "field 'iv_attention_video'", ImageView.class);
    target.tv_up_number = Utils.findRequiredViewAsType(source, R.id.tv_up_number, "field 'tv_up_number'", TextView.class);
    target.tv_attention_community_name = Utils.findRequiredViewAsType(source, R.id.tv_attention_community_name, "field 'tv_attention_community_name'", TextView.class);
    target.tv_attention_distict = Utils.findRequiredViewAsType(source, R.id.tv_attention_distict, "field 'tv_attention_distict'", TextView.class);
    target.tv_attention_house = Utils.findRequiredViewAsType(source, R.id.tv_attention_house, "field 'tv_attention_house'", TextView.class);
    target.tv_attention_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_attention_renzheng, "field 'tv_attention_renzheng'", TextView.class);
    target.tv_unit_price = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tv_unit_price'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
  }

  /**
   * Drops target first, so a repeat call throws IllegalStateException; overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    AttentionCommunityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_attention_img = null;
    target.iv_attention_video = null;
    target.tv_up_number = null;
    target.tv_attention_community_name = null;
    target.tv_attention_distict = null;
    target.tv_attention_house = null;
    target.tv_attention_renzheng = null;
    target.tv_unit_price = null;
    target.tv_rate = null;
  }
}
