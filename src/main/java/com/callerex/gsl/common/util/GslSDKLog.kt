/*
 * This is the same gated Log wrapper with a different tag, but its switch is private and changes
 * only through setLogEnable. Nullable text is replaced by an empty string before it reaches Log.
 * Being @PublishedApi internal lets public inline functions call it while it stays hidden from
 * other modules. Plain-text e adds no thread prefix, while the lambda and throwable forms do.
 */
package com.callerex.gsl.common.util

import android.util.Log

@PublishedApi
internal object GslSDKLog {

    private const val TAG = "GSL_LOG"
    /**
     * This exposes the tag as a compile-time constant while TAG itself stays private.
     */
    const val LOG_TAG = TAG
    private var LOG_ENABLE = true
    fun setLogEnable(logEnable: Boolean) {
        LOG_ENABLE = logEnable
    }

    fun v(content: String?) {
        if (LOG_ENABLE) {
            Log.v(TAG, content ?: "")
        }
    }

    @JvmStatic
    fun d(content: String?) {
        if (LOG_ENABLE) {
            Log.d(TAG, content ?: "")
        }
    }

    @JvmStatic
    fun i(content: String?) {
        if (LOG_ENABLE) {
            Log.i(TAG, content ?: "")
        }
    }

    fun w(content: String?) {
        if (LOG_ENABLE) {
            Log.w(TAG, content ?: "")
        }
    }

    @JvmStatic
    fun e(content: String?) {
        if (LOG_ENABLE) {
            Log.e(TAG, content ?: "")
        }
    }

    fun d(log: () -> String) {
        if (LOG_ENABLE) {
            Log.d(TAG, "${Thread.currentThread()} : ${log()}")
        }
    }

    fun e(e: Throwable) {
        if (LOG_ENABLE) {
            Log.e(TAG, "${Thread.currentThread()} : ${Log.getStackTraceString(e)}")
        }
    }

    fun e(e: Throwable? = null, log: () -> String) {
        if (LOG_ENABLE) {
            Log.e(TAG, "${Thread.currentThread()} : ${log()}", e)
        }
    }

    /**
     * It forwards to e(null, msg), so a caller passing only a lambda logs no throwable.
     */
    fun e(msg: () -> String) = e(null, msg)

    fun report(e: Throwable) {
        if (LOG_ENABLE) {
            Log.e(TAG, "${Thread.currentThread()} : ${Log.getStackTraceString(e)}")
        }
    }

    fun report(e: Throwable? = null, log: () -> String) {
        if (LOG_ENABLE) {
            Log.e(TAG, "${Thread.currentThread()} : ${log()}", e)
        }
    }
}
