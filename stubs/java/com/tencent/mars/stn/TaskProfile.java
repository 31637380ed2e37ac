// Stand-in for Tencent Mars (com.tencent.mars.stn.TaskProfile): a plain holder the app reads from JSON with Gson.
package com.tencent.mars.stn;

public class TaskProfile {
    public int taskId;
    public int cmdId;
    public String cgi;
    public long startTaskTime;
    public long endTaskTime;
    public int errType;
    public int errCode;
}
