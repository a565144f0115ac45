/*
 * Receives script JSON urls and interact info change signal messages.
 */
package com.callerex.gsl.manager.live.bypass

import com.callerex.gsl.manager.signal.GslSignalMessage

interface IGslSimulatedLiveMessageHandler {
    fun scriptJson(url: String)

    fun interactInfoChange(message: GslSignalMessage<*>)
}
