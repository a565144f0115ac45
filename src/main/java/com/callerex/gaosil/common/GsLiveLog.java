/*
 * Wraps android.util.Log behind one process-wide switch, so each level method writes under the
 * fixed "GsLive" tag only while logging is enabled.
 */
package com.callerex.gaosil.common;

import android.util.Log;

public class GsLiveLog {

    private static final String TAG = "GsLive";
    /**
     * Static default is false, so nothing is logged until setLogEnable(true) is called.
     */
    private static boolean LOG_ENABLE;

    public static void setLogEnable(boolean enable) {
        LOG_ENABLE = enable;
    }

    public static void v(String msg) {
        if (!LOG_ENABLE) {
            return;
        }
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (!LOG_ENABLE) {
            return;
        }
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (!LOG_ENABLE) {
            return;
        }
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (!LOG_ENABLE) {
            return;
        }
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (!LOG_ENABLE) {
            return;
        }
        Log.e(TAG, msg);
    }
}
