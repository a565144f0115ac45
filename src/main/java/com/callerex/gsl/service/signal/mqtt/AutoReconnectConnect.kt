/*
 * Makes a single connect attempt for AutoReconnectAction. It bumps the try count, sets the state
 * to CONNECTING, and passes the action to connect as the listener.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.service.signal.GslSignalTransceiverState

internal class AutoReconnectConnect(
    val owner: AutoReconnectAction
) : () -> Unit {

    override fun invoke() {
        try {
            // The first attempt of a round marks its start time
            if (owner.owner.autoReconnectTry == 0) {
                owner.startReconnectTime.element = System.currentTimeMillis()
            }
            owner.owner.autoReconnectTry++
            GslSDKLog.d(AutoReconnectAttemptLog(this))
            owner.owner.state = GslSignalTransceiverState.CONNECTING
            owner.owner.client!!.connect(owner.owner.options, null, owner)
        } catch (ex: Exception) {
            owner.onFailure(null, ex)
        }
    }
}
