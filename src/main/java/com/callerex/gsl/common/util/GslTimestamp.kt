/*
 * Both a numeric string and the formatted text give milliseconds; "1500" becomes 1500 without any
 * date parsing.
 */
package com.callerex.gsl.common.util

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 将服务端时间文本（"yyyy-MM-dd HH:mm:ss" 或毫秒数）转为毫秒时间戳，无法解析时为0
 */
fun String?.asTimestamp(): Long {
    if (this.isNullOrBlank()) return 0L
    toLongOrNull()?.let { return it }
    return try {
        // The text is read in the JVM's default time zone; text that fails to parse gives 0
        // through the catch.
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(this)?.time ?: 0L
    } catch (e: Exception) {
        0L
    }
}
