/*
 * Links a text-and-image ViewHolder to its item view: the constructor finds the picture
 * RecyclerView by id and stores it in the holder, and unbind nulls it.
 */
package cn.com.dradafen.circle.baseData.providers;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class TextImageDataProviders$ViewHolder_ViewBinding implements Unbinder {
  private TextImageDataProviders.ViewHolder target;

  @UiThread
  public TextImageDataProviders$ViewHolder_ViewBinding(TextImageDataProviders.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks this view or the view is not a RecyclerView.
    target.itemRv = Utils.findRequiredViewAsType(source, R.id.text_img_item_rv, "field 'itemRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextImageDataProviders.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRv = null;
  }
}
