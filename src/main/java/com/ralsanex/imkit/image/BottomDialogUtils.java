/*
 * Builds a simple bottom-sheet menu in code and turns off change animations on message lists.
 * BottomDialogBuilder collects clickable rows into one vertical layout. show() appends the cancel
 * row, attaches the layout to a title-less dialog, and pins its window to the bottom at full
 * width. Rows must be added before show(), because show() appends the cancel row last.
 */
package com.ralsanex.imkit.image;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralsanex.imlib.utils.DensityUtils;

/**
 * 底部弹出的选项菜单，以及列表动画的设置
 */
public class BottomDialogUtils {

    /**
     * 关掉条目刷新时的淡入淡出，消息状态频繁更新时列表不闪
     */
    public static void resetItemAnimator(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only a SimpleItemAnimator exposes setSupportsChangeAnimations; a null or other animator
        // fails this check and is left untouched.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 从底部弹出的选项列表，最后一项是“取消”；点击任一项后关闭
     */
    public static class BottomDialogBuilder {
        private final Context context;
        /**
         * Created once per builder so that every row's click handler can dismiss the same dialog.
         */
        private final Dialog dialog;
        private final LinearLayout content;

        public BottomDialogBuilder(Context context) {
            this.context = context;
            dialog = new Dialog(context);
            // Drops the title bar so that the dialog shows only the row layout.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
        }

        public BottomDialogBuilder addItem(String text, View.OnClickListener listener) {
            TextView item = createItem(text);
            // The dialog is dismissed before the caller's listener runs, so the listener can open
            // another dialog or page; a null listener gives a row that only closes the menu.
            item.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            content.addView(item);
            return this;
        }

        private TextView createItem(String text) {
            TextView item = new TextView(context);
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Converts 14dp to pixels for the top and bottom padding; horizontal padding is zero
            // because rows span the full width and centre their text.
            int padding = DensityUtils.dp2px(context, 14);
            item.setPadding(0, padding, 0, padding);
            return item;
        }

        public void show() {
            TextView cancel = createItem("取消");
            cancel.setOnClickListener(v -> dialog.dismiss());
            content.addView(cancel);
            dialog.setContentView(content);
            // getWindow can return null, in which case the dialog is shown with its default
            // placement and size.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // Full width and wrapping height make the menu a strip across the bottom of the
                // screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
        }
    }
}
