// Stand-in for Tencent Mars (com.tencent.mars.stn.StnLogic): no native STN; the addresses are only kept,
// tasks run in-process through mars.service.wrapper.core.remote.StatReporter.
package com.tencent.mars.stn;

import java.util.HashMap;
import java.util.Map;

public class StnLogic {

    private static String longLinkHost;
    private static int[] longLinkPorts = new int[0];
    private static final Map<String, String> debugIps = new HashMap<>();

    public static void setLonglinkSvrAddr(String host, int[] ports) {
        longLinkHost = host;
        longLinkPorts = ports == null ? new int[0] : ports;
    }

    public static void setDebugIP(String host, String ip) {
        debugIps.put(host, ip);
    }

    public static String getLonglinkHost() {
        return longLinkHost;
    }

    public static int[] getLonglinkPorts() {
        return longLinkPorts;
    }
}
