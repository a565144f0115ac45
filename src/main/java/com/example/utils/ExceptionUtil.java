/*
 * Logs any non-null throwable at warning level with its stack trace; null is ignored.
 */
package com.example.utils;

import android.util.Log;

/**
 * 统一处理捕获到的异常：记录日志，不再抛出
 */
public class ExceptionUtil {
    private static final String TAG = "ExceptionUtil";

    public static void handle(Throwable e) {
        if (e != null) {
            Log.w(TAG, e.toString(), e);
        }
    }
}
