package com.example.gsstuone.utils.gson

import com.google.gson.Gson

/**
 * 对象与 json 字符串互转
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun parseBean2json(bean: Any?): String = gson.toJson(bean)
}
