/*
 * Fills the two view fields of a MultiMenuAdapter.ViewHolder from an inflated item row, and clears
 * them again. The constructor looks up each view by id and required type, so a missing or mistyped
 * view fails as soon as the holder is bound; unbind nulls both fields and the stored target.
 */
package cn.com.dradafen.views.dropDownMenu.menus.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class MultiMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
	private MultiMenuAdapter.ViewHolder target;

	@UiThread
	public MultiMenuAdapter$ViewHolder_ViewBinding(MultiMenuAdapter.ViewHolder target, View source) {
		this.target = target;

		target.itemMenuMultiTv = Utils.findRequiredViewAsType(source, R.id.item_menu_multi_tv, "field 'itemMenuMultiTv'", TextView.class);
		target.itemMenuMultiCbo = Utils.findRequiredViewAsType(source, R.id.item_menu_multi_cbo, "field 'itemMenuMultiCbo'", CheckBox.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MultiMenuAdapter.ViewHolder target = this.target;
		// A second unbind finds the target already null and throws, so each binding can be cleared
		// only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.itemMenuMultiTv = null;
		target.itemMenuMultiCbo = null;
	}
}
