package com.huawei.media.video;

import android.util.Log;

/**
 * Logging of the video module; quiet when LogFile turns logcat off.
 */
public class LogUtils {
    public static void d(String tag, String msg) {
        if (LogFile.isOpenLogcat()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LogFile.isOpenLogcat()) {
            Log.i(tag, msg);
        }
    }

    /**
     * Errors are always logged, whatever LogFile says.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
