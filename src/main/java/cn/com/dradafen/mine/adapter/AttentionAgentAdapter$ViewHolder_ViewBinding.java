/*
 * Binds each view field of AttentionAgentAdapter.ViewHolder to the view with the matching id
 * inside a row view, and clears those fields again on unbind. The constructor looks up all
 * thirteen views at once in source. unbind nulls the same thirteen fields and drops the held
 * target, so the binding can be cleared only once.
 */
package cn.com.dradafen.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class AttentionAgentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It stays non-null from construction until the first
   * unbind, which sets it to null to mark the binding as already cleared.
   */
  private AttentionAgentAdapter.ViewHolder target;

  /**
   * Runs on the UI thread. Each lookup is required: a missing id, or a view of another class, in
   * source makes it throw with the quoted field name in the message. The row layout must therefore
   * contain all thirteen ids with these view types.
   */
  @UiThread
  public AttentionAgentAdapter$ViewHolder_ViewBinding(AttentionAgentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_header_img = Utils.findRequiredViewAsType(source, R.id.iv_header_img, "field 'iv_header_img'", RoundedImageView.class);
    target.iv_agent_kaopu = Utils.findRequiredViewAsType(source, R.id.iv_agent_kaopu, "field 'iv_agent_kaopu'", ImageView.class);
    target.tv_agent_name = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'tv_agent_name'", TextView.class);
    target.tv_agent_mobile = Utils.findRequiredViewAsType(source, R.id.tv_agent_mobile, "field 'tv_agent_mobile'", TextView.class);
    target.tv_agent_age = Utils.findRequiredViewAsType(source, R.id.tv_agent_age, "field 'tv_agent_age'", TextView.class);
    target.tv_agent_deal = Utils.findRequiredViewAsType(source, R.id.tv_agent_deal, "field 'tv_agent_deal'", TextView.class);
    target.tv_agent_score = Utils.findRequiredViewAsType(source, R.id.tv_agent_score, "field 'tv_agent_score'", TextView.class);
    target.tv_agent_evaluate = Utils.findRequiredViewAsType(source, R.id.tv_agent_evaluate, "field 'tv_agent_evaluate'", TextView.class);
    target.tv_agent_zixun = Utils.findRequiredViewAsType(source, R.id.tv_agent_zixun, "field 'tv_agent_zixun'", TextView.class);
    target.ll_agent_right = Utils.findRequiredViewAsType(source, R.id.ll_agent_right, "field 'll_agent_right'", LinearLayout.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
  }

  /**
   * Clears the target reference before nulling the fields, so a second call hits the null check
   * and throws IllegalStateException instead of doing nothing. Subclasses that override it must
   * call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    AttentionAgentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header_img = null;
    target.iv_agent_kaopu = null;
    target.tv_agent_name = null;
    target.tv_agent_mobile = null;
    target.tv_agent_age = null;
    target.tv_agent_deal = null;
    target.tv_agent_score = null;
    target.tv_agent_evaluate = null;
    target.tv_agent_zixun = null;
    target.ll_agent_right = null;
    target.line = null;
    target.tv_no_data = null;
    target.ll_container = null;
  }
}
