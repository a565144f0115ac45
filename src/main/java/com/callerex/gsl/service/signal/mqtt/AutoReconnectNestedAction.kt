/*
 * Runs the same reconnect round as AutoReconnectAction, but AutoReconnectStarter creates it and it
 * reaches the transceiver and callback through that starter. run() hands one attempt to
 * AutoReconnectNestedConnect, Paho reports the result to onSuccess or onFailure, and each failure
 * posts this Runnable again after autoReconnectTryDelay. Retry work happens only while
 * owner.owner.autoReconnectAction is still this instance.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import kotlin.jvm.internal.Ref
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

internal class AutoReconnectNestedAction(
    val startReconnectTime: Ref.LongRef,
    val owner: AutoReconnectStarter
) : Runnable, IMqttActionListener {

    // Runs the function only while this action is still the active reconnect action
    private fun runOnValid(function: () -> Unit) {
        if (owner.owner.autoReconnectAction == this) {
            function()
        }
    }

    override fun run() {
        runOnValid(AutoReconnectNestedConnect(this))
    }

    private inner class ReconnectFailureTask(
        private val exception: Throwable
    ) : () -> Unit {

        override fun invoke() {
            // The count is taken after the increment, so a max of 2 allows three connects. The
            // third failure sees 3 > 2 and takes the give-up branch.
            if (owner.owner.autoReconnectTry <= owner.owner.autoReconnectTryMax) {
                owner.owner.state = GslSignalTransceiverState.CONNECT_LOST
                owner.owner.autoReconnectHandler.postDelayed(this@AutoReconnectNestedAction, owner.owner.autoReconnectTryDelay)
            } else {
                // Clearing the active action lets AutoReconnectStarter accept a new start, and it
                // makes any late failure callback do nothing.
                owner.owner.autoReconnectAction = null
                owner.owner.autoReconnectTry = 0
                owner.owner.state = GslSignalTransceiverState.DISCONNECTED
                GslBuriedPointExpress.post(
                    "signalTransceiver",
                    "reconnectFail"
                )
                val exception = exception.asGslException(GslErrorCode.GS_ERR_SIGANL_LIMITE_OF_RECONNECT_TIMES, "${owner.owner.name}连接已断开")
                owner.callback?.onFailure(exception)
                owner.owner.notifyException(exception)
            }
        }
    }

    override fun onSuccess(asyncActionToken: IMqttToken?) {
        owner.owner.state = GslSignalTransceiverState.CONNECTED
        owner.callback?.onSuccess()
        // The duration runs from the first attempt's stamp. For example, a stamp at 1000 ms and a
        // success at 4500 ms reports 3500.
        val duration = System.currentTimeMillis() - startReconnectTime.element
        GslBuriedPointExpress.post(
            "signalTransceiver",
            "reconnnectSuccess",
            "duration" to duration
        )
        // A reset to zero makes the next round stamp a fresh start time.
        owner.owner.autoReconnectTry = 0
    }

    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable) {
        runOnValid(ReconnectFailureTask(exception))
    }
}
