package com.example.anzhuang;

import android.os.Environment;

/**
 * sd卡目录
 */
public class SDCardUtils {

    public static String getRootDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
