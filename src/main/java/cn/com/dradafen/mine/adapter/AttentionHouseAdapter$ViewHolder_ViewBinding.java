/*
 * Wires the eleven row views of an AttentionHouseAdapter.ViewHolder to the views found by id in an
 * inflated row, and releases them again in unbind. The holder's constructor calls
 * ButterKnife.bind, which finds this class by the holder's binary name with "_ViewBinding"
 * appended and runs the constructor below. Only the first unbind succeeds; any later call throws.
 */
package cn.com.dradafen.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class AttentionHouseAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind so that a second unbind can be detected.
   */
  private AttentionHouseAdapter.ViewHolder target;

  @UiThread
  public AttentionHouseAdapter$ViewHolder_ViewBinding(AttentionHouseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the source view's tree for the id and casts the view to the given type.
    // If the id is absent or the type differs, it throws, and the quoted field text names the
    // field in that error.
    target.iv_house_img = Utils.findRequiredViewAsType(source, R.id.iv_house_img, "field 'iv_house_img'", ImageView.class);
    target.iv_house_zhangjia = Utils.findRequiredViewAsType(source, R.id.iv_house_zhangjia, "field 'iv_house_zhangjia'", ImageView.class);
    target.iv_house_yichengjiao = Utils.findRequiredViewAsType(source, R.id.iv_house_yichengjiao, "field 'iv_house_yichengjiao'", ImageView.class);
    target.rl_house_yixiajia = Utils.findRequiredViewAsType(source, R.id.rl_house_yixiajia, "field 'rl_house_yixiajia'", RelativeLayout.class);
    target.tv_house_title = Utils.findRequiredViewAsType(source, R.id.tv_house_title, "field 'tv_house_title'", TextView.class);
    target.tv_house_direction = Utils.findRequiredViewAsType(source, R.id.tv_house_direction, "field 'tv_house_direction'", TextView.class);
    target.ll_house_tags = Utils.findRequiredViewAsType(source, R.id.ll_house_tags, "field 'll_house_tags'", LinearLayout.class);
    target.tv_house_total = Utils.findRequiredViewAsType(source, R.id.tv_house_total, "field 'tv_house_total'", TextView.class);
    target.tv_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'tv_price_unit'", TextView.class);
    target.tv_house_unit = Utils.findRequiredViewAsType(source, R.id.tv_house_unit, "field 'tv_house_unit'", TextView.class);
    target.iv_house_jiangjia = Utils.findRequiredViewAsType(source, R.id.iv_house_jiangjia, "field 'iv_house_jiangjia'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionHouseAdapter.ViewHolder target = this.target;
    // The field is read into a local and cleared before the holder's fields are nulled, so a
    // repeated call throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every reference set in the constructor is dropped, so the holder no longer points at the row
    // views.
    target.iv_house_img = null;
    target.iv_house_zhangjia = null;
    target.iv_house_yichengjiao = null;
    target.rl_house_yixiajia = null;
    target.tv_house_title = null;
    target.tv_house_direction = null;
    target.ll_house_tags = null;
    target.tv_house_total = null;
    target.tv_price_unit = null;
    target.tv_house_unit = null;
    target.iv_house_jiangjia = null;
  }
}
