package com.callerex.gsl.gsl_saas.live

import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.signal.IGslSignalManager
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import com.callerex.gsl.service.signal.IGslSignalTransceiverEventHandler

class SignalTransceiverEventHandler: IGslSignalTransceiverEventHandler {
    override fun onError(e: GslException) {
        // Only this error code starts a reconnect; all others are ignored.
        when(e.code){
            -1000203 -> IGslSignalManager.transceiver?.reconnect()
            else -> {}
        }
    }

    override fun onConnectStateChanged(state: GslSignalTransceiverState) {

    }

    /**
     * Connects as soon as the transceiver reports it is ready.
     */
    override fun onInitialized() {
        IGslSignalManager.transceiver?.connect()
    }
}
