/*
 * Builds the topic subscription text for the given key when invoked.
 */
package com.callerex.gsl.service.signal.mqtt

internal class TopicSubscribeLabel(private val key: String) : Function0<String> {
    override fun invoke(): String {
        return "订阅Topic: $key"
    }
}
