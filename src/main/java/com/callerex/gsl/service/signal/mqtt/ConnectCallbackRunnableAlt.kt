/*
 * Runnable that calls onSuccess on the callback held by the given ConnectMainRunnableAlt, and
 * skips the call when that callback is null.
 */
package com.callerex.gsl.service.signal.mqtt

class ConnectCallbackRunnableAlt(private val owner: ConnectMainRunnableAlt) : Runnable {
    override fun run() {
        owner.callback?.onSuccess()
    }
}
