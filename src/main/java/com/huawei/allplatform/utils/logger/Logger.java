package com.huawei.allplatform.utils.logger;

import android.util.Log;

/**
 * Log helper of the RTC engine's Java side; every line goes to logcat under the engine's tag prefix.
 */
public final class Logger {
    /**
     * Every tag is prefixed, so a tag "x" shows in logcat as "hrtc_x".
     */
    private static final String PREFIX = "hrtc_";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    /**
     * These overloads also log the exception's stack trace.
     */
    public static void w(String tag, String msg, Exception e) {
        Log.w(PREFIX + tag, msg, e);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(PREFIX + tag, msg, e);
    }
}
