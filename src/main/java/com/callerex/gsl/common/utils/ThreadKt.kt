/*
 * Runs code on the main thread. A nonzero delay is always posted with that delay, off-main calls
 * are posted, and zero-delay calls already on main run synchronously.
 */
package com.callerex.gsl.common.utils

import android.os.Handler
import android.os.Looper

val mainHandler = Handler(Looper.getMainLooper())

fun runOnMain(delay: Long = 0L, action: () -> Unit) {
    when {
        delay != 0L -> mainHandler.postDelayed({ action() }, delay)
        Looper.getMainLooper() != Looper.myLooper() -> mainHandler.post { action() }
        else -> action()
    }
}

@JvmName("mainHandlerOf")
fun getMainHandler(): Handler = mainHandler
