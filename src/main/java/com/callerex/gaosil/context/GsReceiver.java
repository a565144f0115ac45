/*
 * Listens for connectivity broadcasts, recomputes whether an active network is available, and
 * publishes the result into BaseUtil's two static flags, which are always set as opposites. It
 * then reports the transition to an optional listener as an old and new state code.
 */
package com.callerex.gaosil.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callerex.gaosil.util.BaseUtil;

public class GsReceiver extends BroadcastReceiver {
    // 0 = initial, 1 = network available, 2 = network not available
    private int lastState = 0;
    private OnNetworkInfoChangeListener onNetworkInfoChangeListener;

    public void setOnNetworkInfoChangeListener(
            OnNetworkInfoChangeListener onNetworkInfoChangeListener) {
        this.onNetworkInfoChangeListener = onNetworkInfoChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取ConnectivityManager
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A missing active network counts as unavailable.
        boolean networkAvailable = info != null && info.isAvailable();
        BaseUtil.isNetworkAvailable = networkAvailable;
        BaseUtil.isNetworkNotAvailable = !networkAvailable;
        if (onNetworkInfoChangeListener != null) {
            // The previous state is passed before lastState is updated, so the first broadcast
            // reports 0 as the old state, and going offline after being online reports (1, 2).
            onNetworkInfoChangeListener.onNetworkInfoChange(lastState, networkAvailable ?
                    1 : 2);
        }
        lastState = networkAvailable ? 1 : 2;
    }

    /**
     * Broadcasts that do not change availability still call back, with equal values such as (1,
     * 1).
     */
    public interface OnNetworkInfoChangeListener {
        void onNetworkInfoChange(int state, int targetState);
    }
}
