/*
 * Thin wrapper over android.util.Log that writes every message under one tag and drops all output
 * while isLogEnable is false. Null strings are logged as empty text. The Throwable overloads
 * prefix the current thread, and the lambda overload builds its message only when logging is
 * enabled.
 */
package com.callerex.gsl.gsl_saas.utils

import android.util.Log

object GslSaasLog {
    private const val TAG = "GslSaas_log"
    /**
     * Checked on every call, so switching it at runtime takes effect immediately.
     */
    var isLogEnable = true

    /**
     * level VERBOSE
     */
    @JvmStatic
    fun v(content: String?) {
        if (!isLogEnable) return
        Log.v(TAG, content ?: "")
    }

    /**
     * level DEBUG
     */
    @JvmStatic
    fun d(content: String?) {
        if (!isLogEnable) return
        Log.d(TAG, content ?: "")
    }

    /**
     * level INFO
     */
    @JvmStatic
    fun i(content: String?) {
        if (!isLogEnable) return
        Log.i(TAG, content ?: "")
    }

    /**
     * level WARN
     */
    @JvmStatic
    fun w(content: String?) {
        if (!isLogEnable) return
        Log.w(TAG, content ?: "")
    }

    /**
     * level ERROR
     */
    @JvmStatic
    fun e(content: String?) {
        if (!isLogEnable) return
        Log.e(TAG, content ?: "")
    }

    /**
     * level ERROR
     */
    @JvmStatic
    fun e(e: Throwable) {
        if (!isLogEnable) return
        Log.e(TAG, "${Thread.currentThread()} : ${Log.getStackTraceString(e)}")
    }

    fun e(e: Throwable? = null, log: () -> String) {
        if (!isLogEnable) return
        Log.e(TAG, "${Thread.currentThread()} : ${log()}", e)
    }
}
