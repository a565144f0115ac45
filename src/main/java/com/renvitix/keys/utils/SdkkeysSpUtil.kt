/*
 * Reads and writes strings in private SharedPreferences files; a missing key reads back as an
 * empty string, and writes are saved asynchronously with apply.
 */
package com.renvitix.keys.utils

import android.content.Context
import com.renvitix.keys.SdkKeysConstants

/**
 * key 表的本地缓存（SharedPreferences，文件名与键名由调用方给出）
 */
object SdkkeysSpUtil {

    fun getStringValueFromSP(spName: String, key: String): String {
        // Without SdkKeysConstants.app, reads return an empty string and writes are dropped.
        val app = SdkKeysConstants.app ?: return ""
        return app.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "") ?: ""
    }

    fun setStringDataIntoSP(spName: String, key: String, value: String?) {
        val app = SdkKeysConstants.app ?: return
        app.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
