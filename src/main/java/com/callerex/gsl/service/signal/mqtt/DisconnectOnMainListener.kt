/*
 * Handles the result of the MQTT disconnect started by DisconnectOnMainListenerRunnable, taking
 * the transceiver and callback from that owner.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.common.asGslException
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

class DisconnectOnMainListener(private val owner: DisconnectOnMainListenerRunnable) : IMqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken) {
        // The state is set to DISCONNECTED before the callback runs, so the callback already sees
        // the final state.
        owner.impl.state = GslSignalTransceiverState.DISCONNECTED
        // 断开连接，断开回调更新
        owner.callback?.onSuccess()
    }

    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
        // A failed disconnect is wrapped and reported through notifyException with the owner's
        // callback.
        owner.impl.notifyException(
            exception.asGslException("断连信令服务失败(12)"),
            owner.callback
        )
    }
}
