/*
 * Singleton store for login state and user data in the private preferences file token_manager.
 * StorageManager reads its "user_info" entry as JSON when it does not load from the storage file.
 * Each call reaches the file through Latte's Application. Writes block on commit and ignore its
 * result.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.getApplication.Latte;

/**
 * 登录状态、token、用户信息等的本地存储
 */
public class SharedPreferenceTokenManager {
    private static final String FILE_NAME = "token_manager";
    private static final SharedPreferenceTokenManager INSTANCE = new SharedPreferenceTokenManager();

    private SharedPreferenceTokenManager() {
    }

    public static SharedPreferenceTokenManager getInstance() {
        return INSTANCE;
    }

    /**
     * 每次取当前Application的SharedPreferences
     */
    private SharedPreferences sp() {
        return Latte.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * Overwrites any earlier value under the same key, and the write has finished by the time this
     * returns.
     */
    public void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public void remove(String key) {
        sp().edit().remove(key).commit();
    }
}
