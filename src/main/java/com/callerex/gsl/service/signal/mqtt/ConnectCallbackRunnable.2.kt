/*
 * Runnable that, when run, reports success to the optional callback and does nothing if it is
 * null.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.common.GslCallback

class ConnectCallbackRunnable(private val impl: GslSignalTransceiverMqttImpl, private val callback: GslCallback?) : Runnable {
    override fun run() {
        callback?.onSuccess()
    }
}
