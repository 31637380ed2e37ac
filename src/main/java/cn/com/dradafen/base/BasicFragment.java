/*
 * Base fragment that checks login through the stored token and can register a connectivity
 * receiver on its host activity. The receiver unregisters itself the first time it invokes its
 * callback, then notifies the caller's listener; onDetach removes it if it is still registered.
 */
package cn.com.dradafen.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import cn.com.dradafen.utils.NetworkBroadcastReceiver;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.HttpClient;

import com.ralsanex.library.base.BaseFragment;

/**
 * 自定义基础Fragment
 */
public abstract class BasicFragment extends BaseFragment {

    private NetworkBroadcastReceiver networkReceiver;

    public boolean isLoggedIn() {
        // Logged in means the token stored for the host activity is non-empty.
        return !TextUtils.isEmpty(UserManager.getToken(getActivity()));
    }

    /**
     * 注册网络监听
     */
    protected void registerNetworkReceiver(int requestCode, final NetworkBroadcastReceiver.NetworkCallback listener) {
        // Only request code NO_NETWORK registers a receiver, and never a second one while one is
        // active.
        if (requestCode == HttpClient.NO_NETWORK && networkReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkBroadcastReceiver(new NetworkBroadcastReceiver.NetworkCallback() {
                @Override
                public void onSuccess() {
                    // Unregistering and clearing the field before notifying lets the listener
                    // register a new receiver right away.
                    getActivity().unregisterReceiver(networkReceiver);
                    networkReceiver = null;
                    listener.onSuccess();
                }
            });
            // Registered on the host activity, so the fragment has to be attached when this runs.
            getActivity().registerReceiver(networkReceiver, intentFilter);
        }
    }

    @Override
    public void onDetach() {
        // Checks that the activity is still present, then drops a receiver that never fired so it
        // is not left registered after the fragment goes.
        if (networkReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onDetach();
    }
}
