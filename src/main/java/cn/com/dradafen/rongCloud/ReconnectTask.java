/*
 * Runnable that RongImManager.scheduleReconnect posts to the UI thread, which gives the
 * CountDownTimer the Looper it needs; it starts a 10-second countdown that ticks once a second.
 */
package cn.com.dradafen.rongCloud;

import android.content.Context;

import cn.com.dradafen.bean.UserInfoBean;

final class ReconnectTask implements Runnable {
    final String reason;
    final Context context;

    final UserInfoBean userInfo;

    ReconnectTask(String reason, Context context, UserInfoBean userInfo) {
        this.reason = reason;
        this.context = context;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        new ReconnectTimer(this, 10000L, 1000L).start();
    }
}
