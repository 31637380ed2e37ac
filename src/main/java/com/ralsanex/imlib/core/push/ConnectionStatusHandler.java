/*
 * Turns the connection-status push, command 20001, into a ConnectionStatus posted through ImCore.
 * The buffer is UTF-8 text holding either one status code or a code and an extra code separated by
 * a comma. When the extra code is present, it wins.
 */
package com.ralsanex.imlib.core.push;

import android.text.TextUtils;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConnectionStatus;
import com.tencent.mars.xlog.Log;

import java.nio.charset.Charset;

import sdk.mars.wrapper.remote.PushMessage;

public class ConnectionStatusHandler extends CommandHandler {

    public static String TAG = "g";

    @Override
    public boolean handle(PushMessage pushMessage) {
        try {
            String marsConnectionStatus = new String(pushMessage.buffer, Charset.forName("UTF-8"));
            String extraStatus = "";
            String status = "";
            if (!TextUtils.isEmpty(marsConnectionStatus)) {
                if (marsConnectionStatus.contains(",")) {
                    // For "3,5", status is "3" and extraStatus is "5", so code 5 is used. For
                    // "3,", the -1 limit keeps the empty second field, so code 3 is used. For
                    // ",5", code 5 is used.
                    status = marsConnectionStatus.split(",")[0];
                    extraStatus = marsConnectionStatus.split(",", -1)[1];
                } else {
                    status = marsConnectionStatus;
                }
                ConnectionStatus connectionStatus;
                if (!TextUtils.isEmpty(extraStatus)) {
                    connectionStatus = ConnectionStatus.getConnectionStatus(Integer.parseInt(extraStatus));
                } else {
                    if (TextUtils.isEmpty(status)) {
                        return false;
                    } else {
                        connectionStatus = ConnectionStatus.getConnectionStatus(Integer.parseInt(status));
                    }
                }
                Log.d(TAG, "marsConnectionStatus:" + marsConnectionStatus);
                ImCore.postConnectionStatus(connectionStatus);
                return true;
            } else {
                Log.e(TAG, "handle pushMessage failed buffer is null");
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "handle pushMessage failed, %s", e);
            return false;
        }
    }

    @Override
    public int[] getCommandIds() {
        return new int[]{
                20001
        };
    }
}
