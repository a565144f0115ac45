/*
 * Watches network connectivity through one ConnectivityManager callback and reports changes to one
 * listener as an int network type. registerNetChange stores the listener and registers the
 * callback; onAvailable reports the type NetworkUtils sees at that moment and onLost reports
 * NETWORK_NO. The singleton's listener, manager and callback fields are shared by registration,
 * unRegisterNetChange and the callbacks, which read mListener each time they fire.
 */
package com.callerex.gsl.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class NetToolsUtil {

    NetChangeListener mListener;
    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private final String[] permissionsREAD = {Manifest.permission.CHANGE_NETWORK_STATE};

    public static NetToolsUtil getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static NetToolsUtil instance = new NetToolsUtil();
    }

    private boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public void registerNetChange(Context mContext, NetChangeListener listener) {
        // Below API 21, or when CHANGE_NETWORK_STATE is not granted, the method returns without
        // storing the listener or touching an earlier registration; requestNetwork needs that
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (lacksPermissions(mContext, permissionsREAD)) {
                return;
            }
            // The listener is stored before the manager lookup, so if the lookup returns null an
            // earlier callback, if any, stays registered and now reports to this listener.
            this.mListener = listener;
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }
            // Unregistering runs before mConnectivityManager is reassigned, so the old callback is
            // removed from the manager it was registered with.
            releaseNetworkCallback();
            // The request adds no capabilities, so the builder's defaults decide which network
            // matches.
            NetworkRequest request = new NetworkRequest.Builder().build();
            // Each call replaces the previously registered callback, and unRegisterNetChange
            // removes the current one from the system.
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    // mListener is read when the callback fires, so clearing it in
                    // unRegisterNetChange mutes a callback that is already on its way.
                    if (mListener != null) {
                        mListener.onNetChange(NetworkUtils.getNetworkType().value);
                    }
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    if (mListener != null) {
                        // Losing one network reports NETWORK_NO even if another network stays
                        // connected.
                        mListener.onNetChange(NetworkUtils.NetworkType.NETWORK_NO.value);
                    }
                }

                // These overrides only call super, so link, capability, losing and unavailable
                // events reach no listener.
                @Override
                public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                }

                @Override
                public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                }

                @Override
                public void onLosing(@NonNull Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }
            };
            mConnectivityManager = connectivityManager;
            connectivityManager.requestNetwork(request, mNetworkCallback);
        }
    }

    /**
     * This mutes callbacks and removes the system registration.
     */
    public void unRegisterNetChange() {
        // Clearing the listener first means a callback arriving during release reports nothing;
        // with nothing registered, the release only resets fields that are already null.
        mListener = null;
        releaseNetworkCallback();
    }

    private void releaseNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && mConnectivityManager != null && mNetworkCallback != null) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        }
        mNetworkCallback = null;
        mConnectivityManager = null;
    }

    public interface NetChangeListener {
        void onNetChange(int netType);
    }
}
