/*
 * Thin wrappers over android.util.Log that print only while the shared isOpen switch is on; init
 * sets that switch from its own argument.
 */
package com.easefun.gspolyvsdk;

import android.util.Log;

public class GSPolyVLog {

    /**
     * Defaults to on, so messages print until init sets it.
     */
    public static boolean isOpen = true;

    static public void d(String tag, String msg) {
        if (!isOpen) {
            return;
        }

        Log.d(tag,msg);
    }

    static public void e(String tag, String msg) {
        if (!isOpen) {
            return;
        }

        Log.e(tag,msg);
    }

    static public void i(String tag, String msg) {
        if (!isOpen) {
            return;
        }

        Log.i(tag,msg);
    }
    static public void w(String tag, String msg) {
        if (!isOpen) {
            return;
        }

        Log.w(tag,msg);
    }
}
