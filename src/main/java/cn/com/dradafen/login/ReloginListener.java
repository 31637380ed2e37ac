/*
 * Handles the re-login button of the other-device-login dialog: it signs the user out, announces
 * this and opens the login page.
 */
package cn.com.dradafen.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import cn.com.dradafen.utils.CommentEvents;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.views.MessageDialog;

/**
 * 账号在其他设备登录的提示中点“重新登录”：退出当前账号并打开登录页
 */
public class ReloginListener implements View.OnClickListener {

    private final Activity activity;
    private final MessageDialog dialog;

    public ReloginListener(Activity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first. UserManager.clear runs before the ReloginEvent is posted on the
        // default EventBus, so subscribers see the cleared user. The login page is started before
        // this activity finishes.
        dialog.dismiss();
        UserManager.clear(activity);
        EventBus.getDefault().post(new CommentEvents.ReloginEvent());
        activity.startActivity(new Intent(activity, NewLoginActivity.class));
        activity.finish();
    }
}
