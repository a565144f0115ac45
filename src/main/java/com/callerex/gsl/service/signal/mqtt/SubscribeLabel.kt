/*
 * Builds the log text for a subscribe call from the topic and the handler's string form.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.service.signal.IGslSignalTransceiverMessageHandler

internal class SubscribeLabel(
    private val topic: String,
    private val handler: IGslSignalTransceiverMessageHandler
) : () -> String {

    override fun invoke(): String {
        return "subscribe($topic, $handler)"
    }
}
