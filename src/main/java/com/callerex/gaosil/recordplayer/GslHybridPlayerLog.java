/*
 * Static logging wrapper that writes to Android Log under one fixed tag. A process-wide switch, on
 * by default, silences v, d, i, w and e.
 */
package com.callerex.gaosil.recordplayer;

import android.util.Log;

public class GslHybridPlayerLog {

    private static boolean LOG_ENABLE = true;

    private static final String TAG = "GslHybridPlayer";

    public static void setLogEnable(boolean logEnable) {
        LOG_ENABLE = logEnable;
    }


    public static void v(String msg) {
        if (!LOG_ENABLE) return;
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (!LOG_ENABLE) return;
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (!LOG_ENABLE) return;
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (!LOG_ENABLE) return;
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (!LOG_ENABLE) return;
        Log.e(TAG, msg);
    }


    /**
     * Ignores LOG_ENABLE, so these messages appear even after setLogEnable(false).
     */
    public static void dAlways(String msg) {
        Log.d(TAG, msg);
    }
}
