/*
 * Turns bytes into one Base64 string; NO_WRAP keeps line breaks out of long output.
 */
package com.example.viewonlinepdf.util;

import android.util.Base64;

/**
 * BASE64 编码
 */
public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
