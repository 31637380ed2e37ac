/*
 * Binds the views of one comment row to the fields of TopicCommentAdapter.ViewHolder and clears
 * them again. The constructor looks up each view by id in the row and assigns it to the matching
 * field; unbind nulls every field and the held holder, and may run only once.
 */
package cn.com.dradafen.circle.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class TopicCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicCommentAdapter.ViewHolder holder;

  @UiThread
  public TopicCommentAdapter$ViewHolder_ViewBinding(TopicCommentAdapter.ViewHolder target,
      View source) {
    this.holder = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing from the
    // layout or the view has another type, so layout ids and field types must match.
    target.commentIv = Utils.findRequiredViewAsType(source, R.id.comment_iv, "field 'commentIv'", RoundedImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.comment_name_tv, "field 'nameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.comment_date_tv, "field 'dateTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.comment_content_tv, "field 'contentTv'", TextView.class);
    target.thumbTv = Utils.findRequiredViewAsType(source, R.id.comment_thumb_tv, "field 'thumbTv'", TextView.class);
    target.childLay = Utils.findRequiredViewAsType(source, R.id.comment_child_lay, "field 'childLay'", RelativeLayout.class);
    target.childRv = Utils.findRequiredViewAsType(source, R.id.comment_child_rv, "field 'childRv'", RecyclerView.class);
    target.childMoreTv = Utils.findRequiredViewAsType(source, R.id.comment_more_child_tv, "field 'childMoreTv'", TextView.class);
    target.goDetailTv = Utils.findRequiredViewAsType(source, R.id.comment_go_detail_tv, "field 'goDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCommentAdapter.ViewHolder target = this.holder;
    // The held holder doubles as the bound flag: null means unbind already ran, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // After this, the holder's view fields read null, so any later use of them in the holder must
    // expect null.
    target.commentIv = null;
    target.nameTv = null;
    target.dateTv = null;
    target.contentTv = null;
    target.thumbTv = null;
    target.childLay = null;
    target.childRv = null;
    target.childMoreTv = null;
    target.goDetailTv = null;
  }
}
