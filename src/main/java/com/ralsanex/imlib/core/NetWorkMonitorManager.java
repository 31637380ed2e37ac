/*
 * Watches device connectivity once init has supplied an Application. Depending on the API level,
 * it registers a default-network callback, a callback for all matching networks, or a connectivity
 * broadcast receiver. Each path turns a change into a WIFI, GPRS or NONE state and passes it to
 * onNetworkStateChanged, which sends a stat report.
 */
package com.ralsanex.imlib.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.ralsanex.imlib.utils.NetworkTypeUtils;

import base.app.core.stat.report.StatReporter;

import java.util.Objects;

public class NetWorkMonitorManager {

    public static final String LOG_PREFIX = "NetWorkMonitor >>> : ";
    private static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private Application application;
    private static NetWorkMonitorManager instance;

    public enum NetWorkState {WIFI, GPRS, NONE}

    private NetWorkMonitorManager() {
    }

    /**
     * Takes the lock on every call, not only on first creation.
     */
    public static NetWorkMonitorManager getInstance() {
        synchronized (NetWorkMonitorManager.class) {
            if (instance == null) {
                instance = new NetWorkMonitorManager();
            }
        }
        return instance;
    }

    /**
     * application must already be set, so this runs only from init. From Android O only the
     * default network is tracked, Lollipop through N use a NetworkRequest built with default
     * settings, and older versions fall back to the CONNECTIVITY_CHANGE broadcast.
     */
    private void registerNetworkListener() {
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction(CONNECTIVITY_ACTION);
            application.registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * Only the pre-Lollipop receiver is removed here.
     */
    private void unregisterNetworkListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            application.unregisterReceiver(connectivityReceiver);
        }
    }


    /**
     * Maps NetworkTypeUtils results: NETWORK_NONE becomes NONE, NETWORK_WIFI becomes WIFI, and any
     * other type, such as a mobile network, becomes GPRS.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(CONNECTIVITY_ACTION)) {
                int networkType = NetworkTypeUtils.getNetworkType(context);
                NetWorkState state = NetWorkState.NONE;
                switch (networkType) {
                    case NetworkTypeUtils.NETWORK_NONE:
                        break;
                    case NetworkTypeUtils.NETWORK_WIFI:
                        state = NetWorkState.WIFI;
                        break;
                    default:
                        state = NetWorkState.GPRS;
                        break;
                }
                onNetworkStateChanged(state);
            }
        }
    };


    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // The type is read through the application context rather than from the Network passed
            // in.
            int networkType = NetworkTypeUtils.getNetworkType(application);
            NetWorkState state = NetWorkState.NONE;
            switch (networkType) {
                case NetworkTypeUtils.NETWORK_NONE:
                    break;
                case NetworkTypeUtils.NETWORK_WIFI:
                    state = NetWorkState.WIFI;
                    break;
                default:
                    state = NetWorkState.GPRS;
                    break;
            }
            onNetworkStateChanged(state);
        }

        // This override and the others below except onLost only call super and report nothing.
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Loss is reported as NONE without querying the network type.
            onNetworkStateChanged(NetWorkState.NONE);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    };

    /**
     * The state argument is not used; every change, including a change to NONE, sends the same
     * stat report.
     */
    private void onNetworkStateChanged(NetWorkState state) {
        StatReporter.report(40005);
    }


    /**
     * Each call registers another listener.
     */
    public void init(Application application) {
        Objects.requireNonNull(application, "application can not be null");
        this.application = application;
        registerNetworkListener();
    }


}
