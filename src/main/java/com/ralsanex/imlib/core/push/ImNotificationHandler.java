/*
 * Decodes command 10001 pushes as a DataPacket and switches on its action to drive sync,
 * read-state, detach, offline and block updates in DataManager and ImCore. Each case parses its
 * own notify type from the packet's data field. Returning true tells PushReceiver the message was
 * consumed, while false lets a later handler try. False is returned for unknown actions, for parse
 * failures and for a block notice naming the current user.
 */
package com.ralsanex.imlib.core.push;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConnectionStatus;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.common.SyncState;
import com.ralsanex.imlib.core.DataManager;
import com.tencent.mars.xlog.Log;

import im.IMPacket;
import im.message.MessageSyncNotify;
import im.user.UserBlockNotify;
import im.user.UserDeliveryNotify;
import im.user.UserDetachNotify;
import sdk.mars.wrapper.remote.PushMessage;

public class ImNotificationHandler extends CommandHandler {

    public static String TAG = "f";

    @Override
    public boolean handle(PushMessage pushMessage) {
        try {
            IMPacket.DataPacket dataPacket = IMPacket.DataPacket.parseFrom(pushMessage.buffer);
            switch (dataPacket.getAction()) {
                case MESSAGE_SYNC_NTF: {
                    MessageSyncNotify notify = MessageSyncNotify.parseFrom(dataPacket.getData());
                    // Only a positive version starts syncAllSince. A zero or negative version is
                    // still reported as handled.
                    if (notify.getVersion() > 0) {
                        DataManager.syncAllSince(notify.getVersion());
                        return true;
                    }
                    // without a version there is nothing to sync
                    return true;
                }
                // Only delivery notices reach this case.
                case USER_DELIVERY_NTF: {
                    UserDeliveryNotify notice = UserDeliveryNotify.parseFrom(dataPacket.getData());
                    DataManager.notifyReadState(String.valueOf(notice.getUid()), notice.getVersion(), false);
                    return true;
                }
                case USER_OFFLINE_NTF: {
                    // Offline notices are not parsed. They only post
                    // KICKED_OFFLINE_BY_OTHER_CLIENT.
                    ImCore.postConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                    return true;
                }
                case USER_DETACH_NTF: {
                    UserDetachNotify notice = UserDetachNotify.parseFrom(dataPacket.getData());
                    if (notice != null) {
                        DataManager.removeConversationVersion(String.valueOf(notice.getUid()), notice.getVersion());
                        return true;
                    }
                }
                case USER_BLOCK_NTF: {
                    UserBlockNotify notice = UserBlockNotify.parseFrom(dataPacket.getData());
                    String uid = String.valueOf(notice.getUid());
                    // A block notice about another user refreshes the block list and posts IDLE
                    // once the list arrives; fetch errors are ignored. A notice naming the current
                    // user breaks out of the switch and returns false.
                    if (!uid.equals(ImCore.getCurrentUid())) {
                        ImCore.getInstance().fetchBlockList(new ResultCallback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                ImCore.getStatusLive().postValue(SyncState.IDLE);
                            }

                            @Override
                            public void onError(ImError error) {
                            }
                        });
                        return true;
                    }
                    break;
                }
            }
            return false;
        } catch (Exception e) {
            // Logs the command id with the exception text. The false result lets another handler
            // try the same command.
            Log.e(TAG, "cmdId %s," + e.toString(), pushMessage.cmdId);
            return false;
        }
    }

    @Override
    public int[] getCommandIds() {
        return new int[]{
                10001
        };
    }
}
