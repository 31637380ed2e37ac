/*
 * Wraps a RongIMClient connection status in a public field that callers may reassign.
 */
package cn.com.dradafen.utils.holder;

import io.rong.imlib.RongIMClient;

public class StatusHolder {
    public RongIMClient.ConnectionStatusListener.ConnectionStatus status;

    public StatusHolder(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
    }
}
