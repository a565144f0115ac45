/*
 * Returns the package name and flags clicks under 1000 ms apart using one static timestamp shared
 * by every caller.
 */
package com.example.utils;

import android.content.Context;

/**
 * App信息与防连点
 */
public class AppUtils {
    private static final int FAST_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 距上次点击不到1秒时返回true
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < FAST_CLICK_DELAY_TIME;
        // Updated on every call, fast or not, so steady rapid tapping keeps returning true; the
        // first call compares against 0 and returns false.
        lastClickTime = time;
        return fast;
    }
}
