/*
 * Wraps android.util.Log so output appears only while the LOG entry of the Latte configuration is
 * true. It also exposes two configuration values that are read once when the class loads. Every
 * logging method goes through isLog, which re-reads the configuration on each call, so a change to
 * the entry applies from the next call. config falls back to the given default whenever the lookup
 * throws a RuntimeException.
 */
package com.example.utils;

import android.content.Context;
import android.util.Log;

import com.example.getApplication.ConfigType;
import com.example.getApplication.Latte;

/**
 * 日志工具，是否输出由Latte配置的LOG决定；同时保存请求头使用的版本号和网络类型
 */
public class LogUtil {
    private static final String TAG = "gsstuone";
    /**
     * logcat单条最大长度
     */
    private static final int MAX_LENGTH = 3000;

    /**
     * Read once at class initialisation, so later configuration changes are not reflected here; a
     * failed lookup leaves an empty string.
     */
    public static String APP_VERSION = config(ConfigType.APP_VERSION, "");
    public static String APP_NET_TYPE = config(ConfigType.APP_NET_TYPE, "");

    /**
     * The cast to T is unchecked, so the caller's expected type must match what the configuration
     * stores under that name.
     */
    private static <T> T config(ConfigType type, T defValue) {
        try {
            T value = Latte.getConfiguration(type.name());
            return value;
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    private static boolean isLog() {
        Boolean log = config(ConfigType.LOG, false);
        // A missing or null LOG entry counts as off.
        return log != null && log;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isLog()) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * 分段输出过长的日志
     */
    public static void iAll(String tag, String msg) {
        if (!isLog() || msg == null) {
            return;
        }
        // Logs in slices of MAX_LENGTH characters: a 7000-character message goes out as 0-3000,
        // 3000-6000 and 6000-7000, and an empty message logs nothing.
        for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
            Log.i(tag, msg.substring(i, Math.min(msg.length(), i + MAX_LENGTH)));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLog()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isLog()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Looks up a string resource by id; no logging is involved.
     */
    public static String setResoru(Context context, int id) {
        return context.getResources().getString(id);
    }
}
