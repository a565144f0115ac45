/*
 * Null-tolerant equality, hashing and null checks that do not require java.util.Objects on older
 * Android versions.
 */
package com.callerex.gsl.gslsaascore.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.Objects;

/**
 * Objects 的辅助方法，兼容低版本 API
 */
public class GSLObjects {

    public static <T> T requireNonNull(T it) {
        if(it == null) {
            throw new NullPointerException();
        }
        return it;
    }

    public static boolean equals(Object a, Object b) {
        // This is true when both are null or the same reference; otherwise it delegates to
        // a.equals(b).
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        // Objects.hash is used only from KitKat on; below that, Arrays.hashCode gives the same
        // combined hash.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(values);
        }
        return Arrays.hashCode(values);
    }

}
