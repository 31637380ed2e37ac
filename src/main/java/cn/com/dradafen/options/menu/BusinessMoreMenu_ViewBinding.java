/*
 * ButterKnife binding for BusinessMoreMenu. The constructor finds the list view and the clear and
 * confirm text views in source by id and writes them into the target's fields, and unbind sets
 * those fields back to null.
 */
package cn.com.dradafen.options.menu;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class BusinessMoreMenu_ViewBinding implements Unbinder {
    private BusinessMoreMenu target;

    @UiThread
    public BusinessMoreMenu_ViewBinding(BusinessMoreMenu target, View source) {
        this.target = target;

        target.menuRv = Utils.findRequiredViewAsType(source, R.id.more_menu_rv, "field 'menuRv'", RecyclerView.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessMoreMenu target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuRv = null;
        target.tvClear = null;
        target.tvConfirm = null;
    }
}
