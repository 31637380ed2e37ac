/*
 * While RongImManager.reconnecting stays true, this countdown shows the reason and the seconds
 * left on each tick, then retries login when it ends; clearing the flag earlier turns both
 * callbacks into no-ops.
 */
package cn.com.dradafen.rongCloud;

import cn.com.dradafen.base.BasicActivity;

class ReconnectTimer extends android.os.CountDownTimer {
    final ReconnectTask task;

    ReconnectTimer(ReconnectTask task, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.task = task;
    }

    @Override
    public void onFinish() {
        if (RongImManager.reconnecting) {
            RongCloudManager.getInstance().setLoginInfo(false, "正在重连，请稍后");
            // context must be a BasicActivity or this cast throws; if the user is not logged in,
            // resetAndLogin only clears the flag.
            if (((BasicActivity) task.context).isLoggedIn()) {
                RongImManager.fetchImToken(task.context, task.userInfo, new ReconnectTokenCallback(this));
            } else {
                RongImManager.resetAndLogin(task.context);
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (RongImManager.reconnecting) {
            // Whole seconds are truncated: with reason "x" and 7400 ms left, 7400 / 1000 = 7 and
            // the message reads "x,7秒后重试".
            RongCloudManager.getInstance().setLoginInfo(false, task.reason + "," + millisUntilFinished / 1000 + "秒后重试");
        }
    }
}
