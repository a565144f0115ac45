/*
 * Builds a readable text for an unsubscribe of a handler from a topic, produced only when invoked.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.service.signal.IGslSignalTransceiverMessageHandler

internal class UnsubscribeDescription(private val topic: String, private val handler: IGslSignalTransceiverMessageHandler) : Function0<String> {
    override fun invoke(): String {
        return "unsubscribe($topic, $handler)"
    }
}
