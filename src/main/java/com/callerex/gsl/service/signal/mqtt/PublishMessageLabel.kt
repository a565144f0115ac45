/*
 * Builds "publish(topic, message)" text when invoked; null parts print as "null".
 */
package com.callerex.gsl.service.signal.mqtt

internal class PublishMessageLabel(private val topic: String?, private val message: String?) : Function0<String> {
    override fun invoke(): String {
        return "publish($topic, $message)"
    }
}
