/*
 * Confirmation dialog that adds showDialog and dismissDialog as aliases for MessageDialog's show
 * and dismiss.
 */
package cn.com.dradafen.views;

import android.content.Context;

/**
 * 确认对话框：内容及取消、确定两个按钮
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
