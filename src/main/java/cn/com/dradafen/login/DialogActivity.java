/*
 * Shows a non-cancelable dialog saying the account was signed in on another device, with cancel
 * and re-login buttons handled by separate listener classes.
 */
package cn.com.dradafen.login;

import android.os.Bundle;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.views.MessageDialog;

public class DialogActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // The dialog opens as soon as the layout is set, so the screen never shows without it.
        showConflictDialog();
    }

    /**
     * Left empty to swallow the back key, so the user can leave only through the dialog's buttons.
     */
    @Override
    public void onBackPressed() {

    }

    public void showConflictDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        dialog.setTitle("提示");
        dialog.setMessage("您的账号已于其他设备登陆，请注意账号安全，如果这不是您的操作，重新登录后进入个人中心修改登录密码");
        dialog.setNegativeButton("取消", new DialogCancelListener(this, dialog));
        dialog.setPositiveButton("重新登录", new ReloginListener(this, dialog));
        dialog.show();
    }
}
