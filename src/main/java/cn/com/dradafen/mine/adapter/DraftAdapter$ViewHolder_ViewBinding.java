/*
 * Binds the four views of a draft row (date, image, title and content) into
 * DraftAdapter.ViewHolder by id and clears them in unbind. The constructor runs from
 * ButterKnife.bind in the holder's constructor.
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

public class DraftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DraftAdapter.ViewHolder target;

  @UiThread
  public DraftAdapter$ViewHolder_ViewBinding(DraftAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw, naming the field given in
    // the quoted text.
    target.draftDateTv = Utils.findRequiredViewAsType(source, R.id.draft_date_tv, "field 'draftDateTv'", TextView.class);
    target.draftIv = Utils.findRequiredViewAsType(source, R.id.draft_iv, "field 'draftIv'", ImageView.class);
    target.draftTitleTv = Utils.findRequiredViewAsType(source, R.id.draft_title_tv, "field 'draftTitleTv'", TextView.class);
    target.draftContentTv = Utils.findRequiredViewAsType(source, R.id.draft_content_tv, "field 'draftContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.draftDateTv = null;
    target.draftIv = null;
    target.draftTitleTv = null;
    target.draftContentTv = null;
  }
}
