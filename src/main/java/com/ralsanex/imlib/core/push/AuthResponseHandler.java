/*
 * Handles the auth reply pushed as command 20006 and publishes auth and sync status through
 * ImCore. An empty buffer means auth is still pending. Otherwise the buffer is decoded as a
 * DataPacket whose data holds an AuthResponse.
 */
package com.ralsanex.imlib.core.push;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.AuthStatus;
import com.ralsanex.imlib.common.SyncState;
import com.ralsanex.imlib.core.DataManager;

import im.IMPacket;
import im.user.AuthResponse;
import sdk.mars.wrapper.remote.PushMessage;

public class AuthResponseHandler extends CommandHandler {

    @Override
    public boolean handle(PushMessage pushMessage) {
        try {
            if (pushMessage.buffer.length == 0) {
                ImCore.postAuthStatus(AuthStatus.WAITING_AUTH);
                ImCore.getStatusLive().postValue(SyncState.SYNC_START);
            } else {
                IMPacket.DataPacket.Builder dataPacket = IMPacket.DataPacket
                        .newBuilder()
                        .mergeFrom(pushMessage.buffer);
                AuthResponse.Builder response = AuthResponse.newBuilder()
                        .mergeFrom(dataPacket.getData());
                ImCore.postAuthStatus(AuthStatus.AUTH_FINISH);
                // AUTH_FINISH is posted either way, but heartbeat scheduling and conversation
                // loading only happen when a current user exists.
                if (ImCore.hasCurrentUser()) {
                    ImCore.scheduleHeartbeat(response.getHeartbeat());
                    DataManager.ensureConversationsLoaded(response.getVersion());
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int[] getCommandIds() {
        return new int[]{
                20006
        };
    }

}
