/*
 * Builds the send-success text from the delivery token's message, which is read only when the
 * function is invoked.
 */
package com.callerex.gsl.service.signal.mqtt

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken

internal class DeliverySuccessLabel(private val token: IMqttDeliveryToken) : Function0<String> {
    override fun invoke(): String {
        return "发送成功 : ${token.message}"
    }
}
