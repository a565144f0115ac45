/*
 * Converts any Throwable into a GslException after printing its stack trace. An existing
 * GslException is returned as is, and the given code and message are ignored. The top-level
 * JvmName functions expose both forms to Java as static toGslException.
 */
@file:JvmName("GslExceptionKt")

package com.callerex.gsl.common

/**
 * 转换为统一业务错误
 */
fun Throwable.asGslException(message: String): GslException {
    printStackTrace()
    return when (this) {
        is GslException -> this
        else -> GslException(GslException.UNKNOWN, message, this)
    }
}

/**
 * 转换为统一业务错误
 */
fun Throwable.asGslException(code: Int, message: String): GslException {
    printStackTrace()
    return when (this) {
        is GslException -> this
        else -> GslException(code, message, this)
    }
}

@JvmName("toGslException")
fun asGslException(t: Throwable, message: String): GslException = t.asGslException(message)

@JvmName("toGslException")
fun asGslException(t: Throwable, code: Int, msg: String): GslException = t.asGslException(code, msg)
