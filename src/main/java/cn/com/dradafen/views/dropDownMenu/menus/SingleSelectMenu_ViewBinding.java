/*
 * Connects a SingleSelectMenu to its inflated view. It looks up the RecyclerView and the reset
 * layout into menuRv and resetLay, and routes clicks on the reset and submit buttons to
 * onClickListener through debouncing listeners. unbind clears these fields and listeners.
 */
package cn.com.dradafen.views.dropDownMenu.menus;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class SingleSelectMenu_ViewBinding implements Unbinder {
  private SingleSelectMenu target;

  private View resetView;

  private View submitView;

  @UiThread
  public SingleSelectMenu_ViewBinding(final SingleSelectMenu target, View source) {
    this.target = target;

    View view;
    target.menuRv = Utils.findRequiredViewAsType(source, R.id.menu_single_rv, "field 'menuRv'", RecyclerView.class);
    // The menu later shows or hides resetLay by showReset, so the layout must contain this id, or
    // the lookup fails.
    target.resetLay = Utils.findRequiredViewAsType(source, R.id.menu_single_reset_lay, "field 'resetLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.menu_single_reset_btn, "method 'onClickListener'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_single_submit_btn, "method 'onClickListener'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleSelectMenu target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuRv = null;
    target.resetLay = null;

    // Removing the listeners stops the detached views from calling back into the menu.
    resetView.setOnClickListener(null);
    resetView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
