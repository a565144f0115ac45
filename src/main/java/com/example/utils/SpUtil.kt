/*
 * Key-value store on MMKV's default instance: encode picks the typed overload from the value's
 * runtime type, and the decode methods supply fixed defaults.
 */
package com.example.utils

import com.tencent.mmkv.MMKV

/**
 * 基于MMKV的键值存储（年级、隐私同意等）
 */
object SpUtil {
    /**
     * Fetched on every access, so MMKV must be initialised before the first call.
     */
    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    fun encode(key: String, value: Any?) {
        // A Double or any other unlisted type falls to the last branch and is stored as its
        // toString text, readable back through decodeString; null also takes that branch.
        when (value) {
            is String -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value?.toString())
        }
    }

    fun decodeString(key: String): String? {
        return mmkv.decodeString(key, "")
    }

    fun decodeInt(key: String): Int? {
        // Returns 0 for a missing key and never null.
        return mmkv.decodeInt(key, 0)
    }

    fun decodeBoolean(key: String): Boolean {
        return mmkv.decodeBool(key, false)
    }

    fun clearAll() {
        mmkv.clearAll()
    }
}
