/*
 * Keeps a static name-to-Activity map; adding under an existing name replaces the earlier
 * Activity, and removing only drops the entry.
 */
package com.example.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称登记的Activity
 */
public class DestroyActivityUtil {
    private static final Map<String, Activity> destoryMap = new HashMap<>();

    public static void addDestoryActivityToMap(Activity activity, String activityName) {
        destoryMap.put(activityName, activity);
    }

    public static void removeActivity(String activityName) {
        destoryMap.remove(activityName);
    }
}
