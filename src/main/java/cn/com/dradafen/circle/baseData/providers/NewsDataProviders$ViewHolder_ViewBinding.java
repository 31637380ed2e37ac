/*
 * Links a news-list ViewHolder to its item view: the constructor finds the image, title and
 * zhaiyao views by id and stores them in the holder, and unbind nulls them.
 */
package cn.com.dradafen.circle.baseData.providers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class NewsDataProviders$ViewHolder_ViewBinding implements Unbinder {
  private NewsDataProviders.ViewHolder target;

  @UiThread
  public NewsDataProviders$ViewHolder_ViewBinding(NewsDataProviders.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or has another type.
    target.itemIv = Utils.findRequiredViewAsType(source, R.id.new_item_iv, "field 'itemIv'", ImageView.class);
    target.newsTitleTv = Utils.findRequiredViewAsType(source, R.id.new_item_title_tv, "field 'newsTitleTv'", TextView.class);
    target.zhaiyaoTv = Utils.findRequiredViewAsType(source, R.id.new_item_zhaiyao_tv, "field 'zhaiyaoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDataProviders.ViewHolder target = this.target;
    // A second unbind call throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIv = null;
    target.newsTitleTv = null;
    target.zhaiyaoTv = null;
  }
}
