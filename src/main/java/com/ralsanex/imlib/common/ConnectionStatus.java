/*
 * Maps numeric connection codes to named states, each with a display message.
 */
package com.ralsanex.imlib.common;

/**
 * IM服务连接状态
 */

public enum ConnectionStatus {

    /**
     * 网络状态未知
     */
    NETWORK_UNKNOWN(-1, "NETWORK_UNKNOWN"),

    /**
     * 网络不可用
     */
    NETWORK_UNAVAILABLE(0, "NETWORK_UNAVAILABLE"),

    /**
     * 网关连接失败
     */
    GATEWAY_FAILED(1, "GATEWAY_FAILED"),

    /**
     * 服务连接失败
     */
    SERVER_FAILED(2, "SERVER_FAILED"),

    /**
     * 连接中
     */
    CONNECTING(3, "连接中"),

    /**
     * 已连接
     */
    CONNECTED(4, "已连接"),

    /**
     * 服务不可用
     */
    SERVER_DOWN(5, "SERVER_DOWN"),

    /**
     * 断开连接
     */
    DISCONNECTED(98, "断开连接"),

    /**
     * 被其他用户踢下线
     */
    KICKED_OFFLINE_BY_OTHER_CLIENT(99, "被其他用户踢下线"),

    /**
     * Token过期
     */
    TOKEN_INCORRECT(100, "Token过时"),

    /**
     * 未知错误
     */
    UNKNOWN_ERROR(-1, "未知连接错误");

    private int code;
    private String msg;

    ConnectionStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Scans in declaration order, so -1 resolves to NETWORK_UNKNOWN and never to UNKNOWN_ERROR. An
     * unmatched code such as 7 is written into the shared UNKNOWN_ERROR constant, so getValue then
     * returns 7 and later lookups of 7 match it in the loop.
     */
    public static ConnectionStatus getConnectionStatus(int status) {
        for (ConnectionStatus connectionStatus : ConnectionStatus.values()) {
            if (connectionStatus.code == status) {
                return connectionStatus;
            }
        }
        // 未匹配时复用 UNKNOWN_ERROR 并记录原始状态码
        UNKNOWN_ERROR.code = status;
        return UNKNOWN_ERROR;
    }

    public String getMessage() {
        return msg;
    }

    public int getValue() {
        return code;
    }

    /**
     * Compares by code: GATEWAY_FAILED, SERVER_FAILED, SERVER_DOWN and -1 count as failures, so
     * UNKNOWN_ERROR also counts while its code is still -1.
     */
    public boolean isStnFailState() {
        return code == GATEWAY_FAILED.code || code == SERVER_FAILED.code || code == SERVER_DOWN.code || code == NETWORK_UNKNOWN.code;
    }

}
