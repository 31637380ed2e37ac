/*
 * Shows a PromptContentView in a focusable PopupWindow placed relative to an anchor view, and
 * reports activation and deactivation to ItemOptions. setContentView must come before show;
 * without it show does nothing. show measures the content, asks the chosen location's calculator
 * for coordinates, moves them away from the anchor by the offset, and opens the popup. Any
 * dismissal reaches onDeactivate through the dismiss listener: an item tap, an outside touch or a
 * call to dismiss.
 */
package com.ralsanex.imkit.widget.prompt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralsanex.imkit.ui.conversation.provider.ItemOptions;

/**
 * 在锚点上方或下方弹出长按菜单；弹出时通知 ItemOptions.onActivate，关闭时 onDeactivate
 */
public class PromptHelper {
    private final Activity activity;
    private final ItemOptions itemOptions;
    private PromptContentView contentView;
    private PopupWindow popupWindow;

    public PromptHelper(Activity activity, ItemOptions itemOptions) {
        this.activity = activity;
        this.itemOptions = itemOptions;
    }

    public void setContentView(PromptContentView contentView) {
        this.contentView = contentView;
        contentView.setDismissAction(this::dismiss);
    }

    public void show(View anchor) {
        // In this case no popup is created and onActivate is not called.
        if (contentView == null || activity.isFinishing()) {
            return;
        }
        // A new window is created on each show. The final true makes it focusable, so it takes
        // input while open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Runs on every dismissal path, so each onActivate below is matched by one onDeactivate.
        popupWindow.setOnDismissListener(itemOptions::onDeactivate);

        // 先量出菜单大小，位置计算器按量出的宽高摆放
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring unconstrained and laying out at that size gives the calculator the menu's real
        // width and height before the window exists.
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());

        PromptOptions options = contentView.getOptions();
        int[] location = new int[2];
        // The anchor position is in window coordinates, which is the space showAtLocation with
        // NO_GRAVITY uses.
        anchor.getLocationInWindow(location);
        int[] position = options.getLocation().getCalculator().calculate(location, anchor, contentView);
        // The offset moves the menu away from the anchor: up for top locations, down for bottom
        // ones. For example, a calculated y of 300 with offset 8 gives 292 for a top location and
        // 308 for a bottom one.
        int y = options.getLocation().isTop() ? position[1] - options.getOffset() : position[1] + options.getOffset();
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, position[0], y);
        itemOptions.onActivate();
    }

    public void dismiss() {
        // Does nothing before the first show or when the popup is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
