/*
 * Forwards messages to android.util.Log under one fixed tag, and each method writes only while
 * LOG_ENABLE is true. The error and lambda variants put the current thread in front of the text.
 * The lambda variants build their message only when logging is on.
 */
package com.callerex.gsl.common.util

import android.util.Log

@Suppress("unused")
object GslCommonLog {

    private const val TAG = "GSL_COMMON_LOG"

    /**
     * This is public and mutable, so any caller can silence every method here at runtime. It is
     * read on each call rather than cached.
     */
    var LOG_ENABLE = true

    @JvmStatic
    fun v(content: String?) {
        if (LOG_ENABLE) {
            Log.v(TAG, content)
        }
    }

    @JvmStatic
    fun d(content: String?) {
        if (LOG_ENABLE) {
            Log.d(TAG, content)
        }
    }

    @JvmStatic
    fun i(content: String?) {
        if (LOG_ENABLE) {
            Log.i(TAG, content)
        }
    }

    @JvmStatic
    fun w(content: String?) {
        if (LOG_ENABLE) {
            Log.w(TAG, content)
        }
    }

    @JvmStatic
    fun e(content: String?) {
        if (LOG_ENABLE) {
            // Unlike v, d, i and w, this one puts the calling thread's toString, which includes
            // its name, before the text.
            Log.e(TAG, "${Thread.currentThread()}:$content")
        }
    }

    /**
     * The lambda runs only inside the enabled check, so costly message building is skipped when
     * logging is off.
     */
    @JvmStatic
    fun d(log: () -> String) {
        if (LOG_ENABLE) {
            Log.d(TAG, "${Thread.currentThread()} : ${log()}")
        }
    }

    @JvmStatic
    fun e(e: Throwable) {
        if (LOG_ENABLE) {
            Log.e(TAG, "${Thread.currentThread()} : ${Log.getStackTraceString(e)}")
        }
    }

    /**
     * Passing the throwable as Log's third argument makes Log append its stack trace, and a null
     * throwable logs just the message.
     */
    @JvmStatic
    fun e(e: Throwable? = null, log: () -> String) {
        if (LOG_ENABLE) {
            Log.e(TAG, "${Thread.currentThread()} : ${log()}", e)
        }
    }

    /**
     * This writes exactly what e(Throwable) writes.
     */
    @JvmStatic
    fun report(e: Throwable) {
        if (LOG_ENABLE) {
            Log.e(TAG, "${Thread.currentThread()} : ${Log.getStackTraceString(e)}")
        }
    }

    @JvmStatic
    fun report(e: Throwable? = null, log: () -> String) {
        if (LOG_ENABLE) {
            Log.e(TAG, "${Thread.currentThread()} : ${log()}", e)
        }
    }
}
