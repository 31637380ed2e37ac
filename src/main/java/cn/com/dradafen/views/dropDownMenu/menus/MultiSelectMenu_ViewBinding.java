/*
 * Connects a MultiSelectMenu to its inflated view. It looks up the RecyclerView into menuRv and
 * routes clicks on the reset and submit buttons to onClickListener through debouncing listeners.
 * unbind undoes all of this.
 */
package cn.com.dradafen.views.dropDownMenu.menus;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class MultiSelectMenu_ViewBinding implements Unbinder {
  private MultiSelectMenu target;

  private View resetView;

  private View submitView;

  @UiThread
  public MultiSelectMenu_ViewBinding(final MultiSelectMenu target, View source) {
    this.target = target;

    View view;
    target.menuRv = Utils.findRequiredViewAsType(source, R.id.menu_multi_rv, "field 'menuRv'", RecyclerView.class);
    // The text describes the bound member. Utils.findRequiredView uses it in the error it raises
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.menu_multi_reset_btn, "method 'onClickListener'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_multi_submit_btn, "method 'onClickListener'");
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
    MultiSelectMenu target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuRv = null;

    // Removing the listeners stops the detached views from calling back into the menu.
    resetView.setOnClickListener(null);
    resetView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
