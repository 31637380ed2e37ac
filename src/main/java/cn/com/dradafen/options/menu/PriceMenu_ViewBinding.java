/*
 * Butter Knife binder that fills PriceMenu's five view fields from the inflated layout and sets
 * them back to null on unbind.
 */
package cn.com.dradafen.options.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class PriceMenu_ViewBinding implements Unbinder {
    private PriceMenu target;

    @UiThread
    public PriceMenu_ViewBinding(PriceMenu target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong type; the quoted field
        // name is used in that error message.
        target.priceStartEt = Utils.findRequiredViewAsType(source, R.id.price_start_et, "field 'priceStartEt'", EditText.class);
        target.priceEndEt = Utils.findRequiredViewAsType(source, R.id.price_end_et, "field 'priceEndEt'", EditText.class);
        target.priceConfirmTv = Utils.findRequiredViewAsType(source, R.id.price_confirm_tv, "field 'priceConfirmTv'", TextView.class);
        target.priceMenuRv = Utils.findRequiredViewAsType(source, R.id.price_menu_rv, "field 'priceMenuRv'", RecyclerView.class);
        target.priceCancelTv = Utils.findRequiredViewAsType(source, R.id.price_cancel_tv, "field 'priceCancelTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PriceMenu target = this.target;
        // A second unbind throws instead of clearing twice; the target reference is dropped before
        // the fields are nulled, so the binder keeps no hold on the menu.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.priceStartEt = null;
        target.priceEndEt = null;
        target.priceConfirmTv = null;
        target.priceMenuRv = null;
        target.priceCancelTv = null;
    }
}
