/*
 * Keeps the signal transceiver connected. After initialization it tells the transceiver to
 * connect. After the reconnect-limit error it asks for another reconnect. Other errors and state
 * changes are ignored, and both calls do nothing while the transceiver is null.
 */
package com.callerex.gsl.gsl_saas.live

import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.signal.IGslSignalManager
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import com.callerex.gsl.service.signal.IGslSignalTransceiverEventHandler

class SignalTransceiverEventHandler: IGslSignalTransceiverEventHandler {
    override fun onError(e: GslException) {
        when(e.code){
            GslErrorCode.GS_ERR_SIGANL_LIMITE_OF_RECONNECT_TIMES -> IGslSignalManager.transceiver?.reconnect()
            else -> {}
        }
    }

    override fun onConnectStateChanged(state: GslSignalTransceiverState) {

    }

    override fun onInitialized() {
        IGslSignalManager.transceiver?.connect()
    }
}
