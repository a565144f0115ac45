/*
 * Serializes any value to JSON text with one shared Gson instance.
 */
package com.example.gsstuone.utils.gson

import com.google.gson.Gson

/**
 * 对象转json字符串
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun parseBean2json(bean: Any?): String = gson.toJson(bean)
}
