/*
 * ButterKnife binding for HouseMoreMenu. The constructor looks up the tab strip, the pager, and
 * the clear and confirm text views in source by id and assigns them to the target's fields. unbind
 * sets those four fields back to null.
 */
package cn.com.dradafen.options.menu;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class HouseMoreMenu_ViewBinding implements Unbinder {
    private HouseMoreMenu target;

    @UiThread
    public HouseMoreMenu_ViewBinding(HouseMoreMenu target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a TabLayout; the
        // quoted text names the field in that error.
        target.menuTab = Utils.findRequiredViewAsType(source, R.id.menu_tab, "field 'menuTab'", TabLayout.class);
        target.menuVp = Utils.findRequiredViewAsType(source, R.id.menu_vp, "field 'menuVp'", ViewPager.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HouseMoreMenu target = this.target;
        // Clearing target first makes a repeated unbind throw rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuTab = null;
        target.menuVp = null;
        target.tvClear = null;
        target.tvConfirm = null;
    }
}
