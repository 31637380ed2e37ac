/*
 * Builds a bottom sheet in code: a vertical list of white text rows above a separate "取消" row, all
 * on a light grey root inside a borderless, full-width, bottom-aligned window. addItem appends a
 * row, drawing a one-pixel line first if rows already exist. Every row's click dismisses the
 * dialog and then runs its listener. The add methods return this, so a caller chains them and then
 * calls show.
 */
package cn.com.dradafen.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 底部弹出的多行选项框，最下面是“取消”；点一行先关闭再执行该行的点击
 */
public class BottomMultiRowDialog {

    /**
     * Text colour that addBlueItem applies, overriding the resource colour that addItem set.
     */
    private static final int BLUE = Color.parseColor("#3B7EEE");

    private final Context context;
    private final Dialog dialog;
    /**
     * Holds only the option rows and their divider lines; the cancel row sits outside it, so the
     * child indexes used in addBlueItem never include it.
     */
    private final LinearLayout itemLayout;
    /**
     * Kept so setCancelColor can recolour the cancel row after construction.
     */
    private final TextView cancelRow;

    public BottomMultiRowDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView below, because the platform
        // rejects window features once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = createRow("取消", Color.parseColor("#333333"));
        cancelRow = cancel;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The cancel row is 50dp high like the option rows, and its 8dp top margin lets the grey
        // root show as a gap above it.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background removes the platform dialog frame, so only the grey
            // root is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width and wrapped height make the sheet span the screen bottom edge and grow
            // with the rows.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to nearest: at density 2.75, 50dp is 137.5, plus 0.5
        // gives 138.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView createRow(String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    /**
     * 添加一行，文字颜色为 colorRes（颜色资源 id）
     */
    public BottomMultiRowDialog addItem(String text, int colorRes, final View.OnClickListener listener) {
        TextView row = createRow(text, ContextCompat.getColor(context, colorRes));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the row's listener runs; a null listener just closes
                // it.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // The first row gets no line; each later row gets a one-pixel line above it, so lines fall
        // only between rows.
        if (itemLayout.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // The line height is 1 raw pixel, not dp.
            itemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        itemLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return this;
    }

    /**
     * 添加一行蓝色文字的选项
     */
    public BottomMultiRowDialog addBlueItem(String text, View.OnClickListener listener) {
        // The row is added last, after any divider, so the last child is the new TextView and the
        // cast below holds.
        addItem(text, android.R.color.black, listener);
        ((TextView) itemLayout.getChildAt(itemLayout.getChildCount() - 1)).setTextColor(BLUE);
        return this;
    }

    /**
     * “取消”的文字颜色为 colorRes（颜色资源 id）
     */
    public BottomMultiRowDialog setCancelColor(int colorRes) {
        cancelRow.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Dismissing only while showing means a call on a hidden dialog does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
