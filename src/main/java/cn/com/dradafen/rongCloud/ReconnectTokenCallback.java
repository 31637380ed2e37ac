/*
 * Token callback for the timer's retry; it ignores the token and name it receives and restarts
 * login through resetAndLogin, which reads the stored user info.
 */
package cn.com.dradafen.rongCloud;

class ReconnectTokenCallback implements RongImManager.ImTokenCallback {
    final ReconnectTimer timer;

    ReconnectTokenCallback(ReconnectTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onToken(String token, String name) {
        RongImManager.resetAndLogin(timer.task.context);
    }
}
