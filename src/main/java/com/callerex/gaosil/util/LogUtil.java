/*
 * Writes signaling and live logs under the tag GslLive. The package-private LOG_ENABLE flag is
 * false until setLogEnable is called, and GslPlayerLog reads the same flag.
 */
package com.callerex.gaosil.util;

import android.util.Log;

/**
 * 信令/直播模块日志，由 GslLiveManager.setLogEnable 开关
 */
public class LogUtil {

    private static final String TAG = "GslLive";

    static boolean LOG_ENABLE;

    public static void setLogEnable(boolean enable) {
        LOG_ENABLE = enable;
    }

    public static void d(String msg) {
        if (LOG_ENABLE) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (LOG_ENABLE) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
