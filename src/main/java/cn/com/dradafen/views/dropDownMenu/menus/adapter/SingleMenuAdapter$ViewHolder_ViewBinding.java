/*
 * Fills the single TextView field of a SingleMenuAdapter.ViewHolder from an inflated item row, and
 * fails at bind time if the id is missing or is not a TextView; unbind nulls that field along with
 * the stored target.
 */
package cn.com.dradafen.views.dropDownMenu.menus.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class SingleMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
	private SingleMenuAdapter.ViewHolder target;

	@UiThread
	public SingleMenuAdapter$ViewHolder_ViewBinding(SingleMenuAdapter.ViewHolder target, View source) {
		this.target = target;

		target.itemMenuSingleTv = Utils.findRequiredViewAsType(source, R.id.item_menu_single_tv, "field 'itemMenuSingleTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SingleMenuAdapter.ViewHolder target = this.target;
		// Unbinding twice throws, because the first call nulls the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.itemMenuSingleTv = null;
	}
}
