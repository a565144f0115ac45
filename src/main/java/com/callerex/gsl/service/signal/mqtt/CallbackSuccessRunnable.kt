/*
 * Wraps a nullable GslCallback as a Runnable that reports success, doing nothing when the callback
 * is null.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.common.GslCallback

internal class CallbackSuccessRunnable(private val callback: GslCallback?) : Runnable {
    override fun run() {
        callback?.onSuccess()
    }
}
