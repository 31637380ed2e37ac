/*
 * Collects Mars network statistics pushed as commands 10002 to 10005. Traffic counts from 10002
 * are added to the four static totals and the raw text is kept. Signal-detect (10005) and
 * task-profile (10004) JSON is parsed with Gson. Each record goes into a StnTaskRegistry
 * collection keyed by the current time in milliseconds. Command 10003 is accepted and ignored.
 */
package com.ralsanex.imlib.core.push;

import com.google.gson.Gson;
import com.ralsanex.imlib.core.StnTaskRegistry;
import com.tencent.mars.sdt.SignalDetectResult;
import com.tencent.mars.stn.TaskProfile;
import com.tencent.mars.xlog.Log;

import java.nio.charset.Charset;

import sdk.mars.wrapper.remote.PushMessage;

public class NetworkStatsHandler extends CommandHandler {
    public static String TAG = "h";
    /**
     * Running sums of the matching comma-separated field of each 10002 push: totalStat0 takes
     * field 0, up to totalStat3 for field 3.
     */
    public static volatile long totalStat0;
    public static volatile long totalStat1;
    public static volatile long totalStat2;
    public static volatile long totalStat3;

    @Override
    public boolean handle(PushMessage pushMessage) {
        try {
            switch (pushMessage.cmdId) {
                case 10002: {
                    String storeTrafficJson = new String(pushMessage.buffer, Charset.forName("UTF-8"));
                    // Fields are added by position, and missing ones are skipped: "100,200" adds
                    // 100 to totalStat0 and 200 to totalStat1. A non-numeric field throws after
                    // the earlier fields were already added, and the text is then not stored.
                    String[] store = storeTrafficJson.split(",");
                    if (store.length > 0) {
                        totalStat0 += Integer.parseInt(store[0]);
                    }
                    if (store.length > 1) {
                        totalStat1 += Integer.parseInt(store[1]);
                    }
                    if (store.length > 2) {
                        totalStat2 += Integer.parseInt(store[2]);
                    }
                    if (store.length > 3) {
                        totalStat3 += Integer.parseInt(store[3]);
                    }
                    StnTaskRegistry.errorMessages.put(System.currentTimeMillis(), storeTrafficJson);
                    break;
                }
                case 10003:
                    break;
                case 10005: {
                    String signalDetectString = new String(pushMessage.buffer, Charset.forName("UTF-8"));
                    SignalDetectResult signalDetectResult = new Gson().fromJson(signalDetectString, SignalDetectResult.class);
                    StnTaskRegistry.signalResults.put(System.currentTimeMillis(), signalDetectResult);
                    break;
                }
                case 10004: {
                    String detailString = new String(pushMessage.buffer, Charset.forName("UTF-8"));
                    TaskProfile taskDetail = new Gson().fromJson(detailString, TaskProfile.class);
                    StnTaskRegistry.taskProfiles.put(System.currentTimeMillis(), taskDetail);
                    break;
                }
                default:
                    // Returning false for other ids lets PushReceiver offer the message to later
                    // handlers.
                    return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "handle pushMessage failed, %s", e);
        }
        return false;
    }

    @Override
    public int[] getCommandIds() {
        return new int[]{
                10004,
                10003,
                10002,
                10005
        };
    }
}
