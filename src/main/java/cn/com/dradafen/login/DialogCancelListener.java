/*
 * Handles the cancel button of the other-device-login dialog by dismissing the dialog and
 * finishing the activity that shows it.
 */
package cn.com.dradafen.login;

import android.app.Activity;
import android.view.View;

import cn.com.dradafen.views.MessageDialog;

/**
 * 账号在其他设备登录的提示中点“取消”：关闭提示和所在页面
 */
public class DialogCancelListener implements View.OnClickListener {

    private final Activity activity;
    private final MessageDialog dialog;

    public DialogCancelListener(Activity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the activity finishes, so it is not left attached to a
        // finishing window.
        dialog.dismiss();
        activity.finish();
    }
}
