/*
 * Binds the four view fields of AttentionFansAdapter.ViewHolder to their ids in a row view and
 * clears them on unbind, which may run only once.
 */
package cn.com.dradafen.mine.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class AttentionFansAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private AttentionFansAdapter.ViewHolder target;

  /**
   * Each required lookup throws if the id is missing from source or holds another view class,
   * naming the quoted field in the message.
   */
  @UiThread
  public AttentionFansAdapter$ViewHolder_ViewBinding(AttentionFansAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.fans_round_img = Utils.findRequiredViewAsType(source, R.id.fans_round_img, "field 'fans_round_img'", RoundedImageView.class);
    target.fans_mobile = Utils.findRequiredViewAsType(source, R.id.fans_mobile, "field 'fans_mobile'", TextView.class);
    target.fans_number = Utils.findRequiredViewAsType(source, R.id.fans_number, "field 'fans_number'", TextView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
  }

  /**
   * Clears target before the fields, so a repeat call throws IllegalStateException; overrides must
   * call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    AttentionFansAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fans_round_img = null;
    target.fans_mobile = null;
    target.fans_number = null;
    target.tv_no_data = null;
  }
}
