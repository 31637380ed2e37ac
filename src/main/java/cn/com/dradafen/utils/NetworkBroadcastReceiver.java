/*
 * Relays connectivity broadcasts to a callback held from construction. Each broadcast whose action
 * is CONNECTIVITY_ACTION, arriving while AppUtils.isNetworkConnected reports a connection, calls
 * onSuccess. Other broadcasts do nothing.
 */
package cn.com.dradafen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralsanex.library.utils.AppUtils;

/**
 * 网络状态监听：收到网络变化广播且网络已连上时回调一次 onSuccess
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkCallback {
        void onSuccess();
    }

    private final NetworkCallback callback;

    public NetworkBroadcastReceiver(NetworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && AppUtils.isNetworkConnected(context)) {
            // A null callback is allowed, and then a matching broadcast has no effect.
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
