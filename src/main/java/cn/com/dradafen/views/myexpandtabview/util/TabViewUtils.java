/*
 * Holds the maximum filter panel height, computed once from the screen when init is called.
 */
package cn.com.dradafen.views.myexpandtabview.util;

import android.content.Context;

/**
 * 筛选面板的尺寸：init 时按屏幕高度算出面板的最大高度
 */
public class TabViewUtils {

    /**
     * Zero until init runs; ListFilterView then falls back to WRAP_CONTENT.
     */
    private static int panelHeight;

    public static void init(Context context) {
        // 面板最多占屏幕高度的一半，其下露出列表
        panelHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    public static int getPanelHeight() {
        return panelHeight;
    }
}
