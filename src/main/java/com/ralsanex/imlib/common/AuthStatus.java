/*
 * The two authentication states of the long-lived connection, each carrying a readable label
 * returned by getMsg.
 */
package com.ralsanex.imlib.common;

/**
 * 长连接的鉴权状态
 */
public enum AuthStatus {
    WAITING_AUTH("等待鉴权"),
    AUTH_FINISH("鉴权完成");

    private final String msg;

    AuthStatus(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
