/*
 * Builds the system topic subscription text for the given key when invoked.
 */
package com.callerex.gsl.service.signal.mqtt

internal class SystemTopicSubscribeLabel(private val key: String) : Function0<String> {
    override fun invoke(): String {
        return "订阅系统Topic: $key"
    }
}
