/*
 * Reads versionName for the app's own package; flag 0 requests no extra package data.
 */
package com.example.gsstuone.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前App的版本名
 */
public class APKVersionCodeUtils {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get an empty string instead of an exception.
            return "";
        }
    }
}
