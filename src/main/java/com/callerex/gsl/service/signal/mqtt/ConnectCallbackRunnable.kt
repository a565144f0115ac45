/*
 * Runnable that calls onSuccess on the callback held by the given ConnectMainRunnable, and skips
 * the call when that callback is null.
 */
package com.callerex.gsl.service.signal.mqtt

class ConnectCallbackRunnable(private val owner: ConnectMainRunnable) : Runnable {
    override fun run() {
        owner.callback?.onSuccess()
    }
}
