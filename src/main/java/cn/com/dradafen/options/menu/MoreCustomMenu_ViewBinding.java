/*
 * Butter Knife binder that fills MoreCustomMenu's four view fields from the inflated layout and
 * sets them back to null on unbind.
 */
package cn.com.dradafen.options.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.google.android.material.tabs.TabLayout;

public class MoreCustomMenu_ViewBinding implements Unbinder {
    private MoreCustomMenu target;

    @UiThread
    public MoreCustomMenu_ViewBinding(MoreCustomMenu target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong type; the quoted field
        // name is used in that error message.
        target.menuTab = Utils.findRequiredViewAsType(source, R.id.menu_tab, "field 'menuTab'", TabLayout.class);
        target.menuRv = Utils.findRequiredViewAsType(source, R.id.more_menu_rv, "field 'menuRv'", RecyclerView.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreCustomMenu target = this.target;
        // A second unbind throws instead of clearing twice; the target reference is dropped before
        // the fields are nulled, so the binder keeps no hold on the menu.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuTab = null;
        target.menuRv = null;
        target.tvClear = null;
        target.tvConfirm = null;
    }
}
