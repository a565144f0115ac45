/*
 * Builds the message-received text from topic and message only when invoked; a null value prints
 * as "null", otherwise the message's toString is used.
 */
package com.callerex.gsl.service.signal.mqtt

import org.eclipse.paho.client.mqttv3.MqttMessage

internal class MessageArrivedLabel(private val topic: String?, private val message: MqttMessage?) : Function0<String> {
    override fun invoke(): String {
        return "收到消息: $topic : $message"
    }
}
