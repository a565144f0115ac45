/*
 * On run, registers the timer's onReceiveSignalTextMessage, adapted into a signal message handler,
 * under message code 2020201.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.manager.signal.asIGslSignalMessageHandler

/**
 *IM消息处理
 */
internal object RegisterIMHandlerTask : Runnable {

    override fun run() {
        GslPlaybackTimerV1_1.registerSignalMessageHandler(
                2020201,
                GslPlaybackTimerV1_1::onReceiveSignalTextMessage.asIGslSignalMessageHandler()
        )
    }
}
