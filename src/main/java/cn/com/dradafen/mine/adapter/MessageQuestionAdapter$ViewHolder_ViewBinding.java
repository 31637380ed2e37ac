/*
 * Connects the nine views of a question-reply row to MessageQuestionAdapter.ViewHolder by id, and
 * disconnects them in unbind. Eight are looked up with a type check. layout_content is fetched as
 * a plain View, matching its field's declared type. The constructor runs from ButterKnife.bind in
 * the holder's constructor, and only the first unbind succeeds.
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

public class MessageQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageQuestionAdapter.ViewHolder target;

  @UiThread
  public MessageQuestionAdapter$ViewHolder_ViewBinding(MessageQuestionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view that is not the requested type, ends in an exception naming the
    // field from the quoted text.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_empty_content = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'tv_empty_content'", TextView.class);
    // No cast is made here, so any view type under this id is accepted; only its presence is
    // required.
    target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageQuestionAdapter.ViewHolder target = this.target;
    // Because the target is cleared first, any later unbind on this object throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head = null;
    target.iv_cover = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_reply = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_empty_content = null;
    // All nine fields are nulled, matching the assignments in the constructor.
    target.layout_content = null;
  }
}
