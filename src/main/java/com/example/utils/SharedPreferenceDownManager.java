/*
 * Singleton store for download records, held in the private preferences file down_manager. Each
 * call fetches the file through the current Application from Latte, so Latte must have its
 * application set before first use. Writes use commit, which blocks until the value is on disk,
 * and its success flag is ignored.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.getApplication.Latte;

/**
 * 听力资源下载记录（版本号、文件数）的本地存储
 */
public class SharedPreferenceDownManager {
    private static final String FILE_NAME = "down_manager";
    private static final SharedPreferenceDownManager INSTANCE = new SharedPreferenceDownManager();

    private SharedPreferenceDownManager() {
    }

    public static SharedPreferenceDownManager getInstance() {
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

    public void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    /**
     * Reading through getInt a key that putString stored throws ClassCastException, so each key
     * must keep a single type.
     */
    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }
}
