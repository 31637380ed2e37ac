/*
 * Serializable, chainable holder for the network engine's host, IP, long-link ports and short-link
 * port; each setter returns the same instance.
 */
package com.ralsanex.imlib.common;

import java.io.Serializable;

/**
 * 火星网络引擎框架参数配置
 */

public class MarsConfig implements Serializable {

    private String host = "";
    private String ip = "";
    /**
     * Defaults are empty strings, an empty port array and port 0, so getters return null only
     * after a setter stores null.
     */
    private int[] longLinkPorts = {};
    private int shortLinkPort;

    /**
     * Returns a plain new instance; there is no separate builder type.
     */
    public static MarsConfig builder() {
        return new MarsConfig();
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public int[] getLongLinkPorts() {
        return longLinkPorts;
    }

    public int getShortLinkPort() {
        return shortLinkPort;
    }

    public MarsConfig setHost(String host) {
        this.host = host;
        return this;
    }

    public MarsConfig setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public MarsConfig setLongLinkPorts(int[] longLinkPorts) {
        this.longLinkPorts = longLinkPorts;
        return this;
    }

    public MarsConfig setShortLinkPort(int shortLinkPort) {
        this.shortLinkPort = shortLinkPort;
        return this;
    }

}
