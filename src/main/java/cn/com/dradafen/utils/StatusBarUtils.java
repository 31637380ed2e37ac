/*
 * Resizes an activity's content view when the soft keyboard opens or closes. attach registers a
 * global layout listener on the content view. On each layout pass, it compares the visible window
 * frame with the root view height and sets the content view's height to match. The first layout
 * records the full height used when the keyboard is closed.
 */
package cn.com.dradafen.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 键盘弹出时调整内容布局的高度
 */
public class StatusBarUtils {
    /**
     * Static, so every attached instance uses the value from the most recent attach call.
     */
    private static int extraHeight;     // 键盘弹出时额外增加的高度
    private View contentView;
    /**
     * Content height measured on the first layout pass, restored whenever no keyboard is detected.
     */
    private int fullHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    private boolean firstLayout = true;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int lastVisibleHeight;      // 上次的可见高度

    /**
     * 绑定到activity的内容布局
     * @param activity 要绑定的activity
     */
    public static void attach(Activity activity, int navigationHeight) {
        // Below KitKat nothing is attached and no height is stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        extraHeight = navigationHeight;
        // The instance stays reachable through the listener it registers on the view tree
        // observer.
        new StatusBarUtils(activity);
    }

    private StatusBarUtils(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustLayoutHeight();
            }
        });
        // The cast holds because the content view's parent is the FrameLayout
        // android.R.id.content.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 利用Rect计算可见高度
     * @return 可见高度
     */
    private int visibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private void adjustLayoutHeight() {
        int visibleHeight = visibleFrameHeight();
        // Skips relayout when the visible height is unchanged. Without this, the requestLayout
        // below would retrigger the listener endlessly.
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visibleHeight;
            int height;
            // With a 1920 root and a visible height of 1100, the difference of 820 is above 480,
            // so the height becomes 1100 plus extraHeight. With a visible height of 1800, the
            // difference of 120 restores fullHeight.
            if (heightDifference > (rootViewHeight / 4)) {
                // 如果高度差超过四分之一则认为键盘弹出了
                height = rootViewHeight - heightDifference + extraHeight;
            } else {
                height = fullHeight;
            }
            contentLayoutParams.height = height;
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
