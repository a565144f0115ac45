/*
 * Singleton store for page state, held in the private preferences file app_manager, kept apart
 * from the other preference managers so equal keys do not collide. Every read and write fetches
 * the file through Latte's Application. Writes go through commit and block until saved.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.getApplication.Latte;

/**
 * 页面状态（如选中位置）的本地存储
 */
public class SharedPreferenceManager {
    private static final String FILE_NAME = "app_manager";
    private static final SharedPreferenceManager INSTANCE = new SharedPreferenceManager();

    private SharedPreferenceManager() {
    }

    public static SharedPreferenceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 每次取当前Application的SharedPreferences
     */
    private SharedPreferences sp() {
        return Latte.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    /**
     * Removing a missing key is harmless; a later getInt then returns its default.
     */
    public void remove(String key) {
        sp().edit().remove(key).commit();
    }
}
