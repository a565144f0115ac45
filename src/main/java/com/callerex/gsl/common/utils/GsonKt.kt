/*
 * Shares one Gson instance, built with the JsonTo adapter factory. Serialization failures are
 * swallowed and reported, while parse errors propagate to the caller.
 */
@file:JvmName("GsonKt")

package com.callerex.gsl.common.utils

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Arrays
import kotlin.reflect.KClass

val gson: Gson = GsonBuilder().registerTypeAdapterFactory(JsonTo.TYPE_ADAPTER_FACTORY).create()

fun Any.json(): String {
    return try {
        gson.toJson(this)
    } catch (e: Exception) {
        e.printStackTrace()
        // On failure, posts the value's toString and stack trace as a gson error event, then
        // returns an empty string.
        GslBuriedPointExpress.post("gson", "error", "str" to this.toString(), "errStack" to Arrays.toString(e.stackTrace))
        ""
    }
}

fun <T : Any> String.parse(type: KClass<T>): T {
    return gson.fromJson(this, type.java)
}

@JvmName("toJson")
fun json(any: Any): String = any.json()
