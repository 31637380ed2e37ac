/*
 * Finds the four views of an image-grid cell by id, checks each one's class and assigns it to the
 * holder's fields. unbind clears those fields again.
 */
package cn.com.dradafen.question.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class QuestionImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuestionImageAdapter.ViewHolder target;

  @UiThread
  public QuestionImageAdapter$ViewHolder_ViewBinding(QuestionImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the view is missing or has another class.
    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layoutImage'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.layoutAddImg = Utils.findRequiredViewAsType(source, R.id.layout_add_img, "field 'layoutAddImg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionImageAdapter.ViewHolder target = this.target;
    // unbind can succeed only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutImage = null;
    target.ivImage = null;
    target.ivDelete = null;
    target.layoutAddImg = null;
  }
}
