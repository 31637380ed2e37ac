/*
 * Finds the four text views of an HTTP record row (URL, params, response and time) by id and
 * assigns them to HttpRecordAdapter.ViewHolder. unbind nulls them again.
 */
package cn.com.dradafen.mine.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class HttpRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HttpRecordAdapter.ViewHolder target;

  @UiThread
  public HttpRecordAdapter$ViewHolder_ViewBinding(HttpRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if an id is absent or is not a TextView, using the quoted field name in the message.
    target.urlTv = Utils.findRequiredViewAsType(source, R.id.item_http_url, "field 'urlTv'", TextView.class);
    target.paramsTv = Utils.findRequiredViewAsType(source, R.id.item_http_params, "field 'paramsTv'", TextView.class);
    target.responseTv = Utils.findRequiredViewAsType(source, R.id.item_http_response, "field 'responseTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_http_time, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HttpRecordAdapter.ViewHolder target = this.target;
    // The local copy and the early null of the target make a second unbind throw instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.urlTv = null;
    target.paramsTv = null;
    target.responseTv = null;
    target.timeTv = null;
  }
}
