/*
 * Writes player logs under the tag GslPlayer, using the same LOG_ENABLE switch as LogUtil.
 */
package com.callerex.gaosil.util;

import android.util.Log;

/**
 * 播放器日志，开关与 LogUtil 相同
 */
public class GslPlayerLog {

    private static final String TAG = "GslPlayer";

    public static void d(String msg) {
        if (LogUtil.LOG_ENABLE) {
            // String.valueOf turns a null message into the text null before it is logged.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (LogUtil.LOG_ENABLE) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
