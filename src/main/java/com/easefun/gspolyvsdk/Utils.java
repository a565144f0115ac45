/*
 * Reports whether the device maker string, trimmed and lower-cased, contains samsung; a null maker
 * or any thrown exception yields false.
 */
package com.easefun.gspolyvsdk;

import android.os.Build;
import android.util.Log;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * 是否是三星手机
     */
    public static boolean isSamsungDevice() {
        if (Build.MANUFACTURER == null) {
            return false;
        }
        try {
            return Build.MANUFACTURER.trim().toLowerCase().contains("samsung");
        } catch (Exception e) {
            Log.e(TAG, "isSamsungDevice# E:" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }
}
