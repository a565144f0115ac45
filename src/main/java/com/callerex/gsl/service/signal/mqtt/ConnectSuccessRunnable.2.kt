/*
 * Main-thread step posted by ConnectListener that calls the listener's callback onSuccess, if a
 * callback is set.
 */
package com.callerex.gsl.service.signal.mqtt

class ConnectSuccessRunnable(private val listener: ConnectListener) : Runnable {
    override fun run() {
        listener.callback?.onSuccess()
    }
}
