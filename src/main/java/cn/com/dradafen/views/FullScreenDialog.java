/*
 * Dialog whose window covers the whole screen, with a transparent background and no title, showing
 * the given layout.
 */
package cn.com.dradafen.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * 铺满屏幕、背景透明的对话框，内容为传入的布局
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context, int layoutId) {
        super(context);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Setting the size after the content replaces the default wrap-content dialog size
            // with a full-screen window.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
