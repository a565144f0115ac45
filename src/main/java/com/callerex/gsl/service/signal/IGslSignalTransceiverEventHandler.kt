/*
 * Adds a connection state callback to the module event handler; both methods have default bodies,
 * so implementers override only what they need.
 */
package com.callerex.gsl.service.signal

import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.IGslEventHandler

interface IGslSignalTransceiverEventHandler : IGslEventHandler {

    /**
     * 状态改变回调
     */
    fun onConnectStateChanged(state: GslSignalTransceiverState) {

    }

    /**
     * Keeps the parent's default onError behaviour.
     */
    override fun onError(e: GslException) {
        super.onError(e)
    }

}
