/*
 * Runs blocks while catching and logging any Exception and returning a fallback or null instead,
 * and checks values for null, throwing only when the SDK is in debug mode.
 */
package com.callerex.gsl.utils

import com.callerex.gsl.GslSDK
import com.callerex.gsl.common.util.GslSDKLog

/**
 * 安全的调用
 */
inline fun <T> trySilent(run: () -> T, default: (Exception) -> T): T {
    return try {
        run()
    } catch (e: Exception) {
        GslSDKLog.e(e)
        default(e)
    }
}

/**
 * 安全的调用
 */
inline fun <T> trySilent(run: () -> T): T? {
    return try {
        run()
    } catch (e: Exception) {
        GslSDKLog.e(e)
        null
    }
}

/**
 * 检查参数 如果不存在则 SDK是debug 则触发异常,  否则返回空字符串
 */
fun String?.nonnull(debugInfo: () -> String): String {
    // Debug mode throws with the lazily built message, while otherwise null becomes an empty
    // string.
    return if (GslSDK.debug) {
        this ?: throw NullPointerException(debugInfo())
    } else {
        this ?: ""
    }
}

/**
 * 检查参数 如果不存在则 SDK是debug 则触发异常,  否则返回默认值
 */
fun <T : Any> T?.nonnull(defaultValue: () -> T, debugInfo: () -> String): T {
    return if (GslSDK.debug) {
        this ?: throw NullPointerException(debugInfo())
    } else {
        this ?: defaultValue()
    }
}
