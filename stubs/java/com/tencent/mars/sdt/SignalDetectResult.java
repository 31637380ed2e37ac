// Stand-in for Tencent Mars (com.tencent.mars.sdt.SignalDetectResult): a plain holder the app reads from JSON with Gson.
package com.tencent.mars.sdt;

public class SignalDetectResult {
    public int detectType;
    public int errorCode;
    public String detectIP;
    public long rtt;
}
