/*
 * Drives a retry loop that reconnects the MQTT client held by GslSignalTransceiverMqttImpl and
 * reports the outcome once to an optional callback. run installs one object in
 * impl.autoReconnectAction that is both the delayed task posted to impl.autoReconnectHandler and
 * the listener passed to the client's connect call, so each failed attempt reposts that same
 * object. As attempts proceed, impl.state moves through CONNECTING and CONNECT_LOST and ends at
 * CONNECTED or DISCONNECTED.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

class AutoReconnectStarter(
    private val impl: GslSignalTransceiverMqttImpl,
    private val callback: GslCallback?
) : Runnable {
    override fun run() {
        // Refuses to start before impl is initialized or while another loop already owns
        // autoReconnectAction, so at most one loop runs per impl.
        if (!impl.initialized) {
            callback?.onFailure(GslException("${impl.name}未初始化"))
            return
        }
        if (impl.autoReconnectAction != null) {
            callback?.onFailure(GslException("${impl.name}正在重连中"))
            return
        }
        // Set at the first attempt and read on success to report how long the whole reconnect
        // took.
        var startReconnectTime = 0L
        impl.autoReconnectAction = object : Runnable, IMqttActionListener {
            // Posted runs and failure callbacks act only while this object is still the installed
            // action, so clearing or replacing autoReconnectAction stops the loop.
            private fun runOnValid(function: () -> Unit) {
                if (impl.autoReconnectAction == this) function()
            }

            override fun run() {
                runOnValid {
                    try {
                        if (impl.autoReconnectTry == 0) {
                            startReconnectTime = System.currentTimeMillis()
                        }
                        // The counter is bumped before connecting, so with autoReconnectTryMax 3
                        // the check in onFailure retries after attempts 1 to 3 and gives up after
                        // attempt 4.
                        impl.autoReconnectTry++
                        GslSDKLog.d { "重连${impl.autoReconnectTry}" }
                        impl.state = GslSignalTransceiverState.CONNECTING
                        impl.client!!.connect(impl.options, null, this)
                    } catch (e: Exception) {
                        // A synchronous throw from connect goes through the same retry path as an
                        // asynchronous failure.
                        onFailure(null, e)
                    }
                }
            }

            // Not guarded by runOnValid; it ends the loop, and resetting the counter lets the next
            // loop restart the timer.
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                impl.autoReconnectAction = null
                impl.state = GslSignalTransceiverState.CONNECTED
                callback?.onSuccess()
                val duration = System.currentTimeMillis() - startReconnectTime
                GslBuriedPointExpress.post("signalTransceiver",
                    "reconnnectSuccess",
                    "duration" to duration
                )
                impl.autoReconnectTry = 0
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable) {
                runOnValid {
                    if (impl.autoReconnectTry <= impl.autoReconnectTryMax) {
                        impl.state = GslSignalTransceiverState.CONNECT_LOST
                        impl.autoReconnectHandler.postDelayed(this, impl.autoReconnectTryDelay)
                    } else {
                        impl.autoReconnectAction = null
                        impl.autoReconnectTry = 0
                        impl.state = GslSignalTransceiverState.DISCONNECTED
                        GslBuriedPointExpress.post(
                            "signalTransceiver",
                            "reconnectFail"
                        )
                        // Failure after the last attempt is reported both to the callback and
                        // through impl.notifyException.
                        val throwable = exception.asGslException(
                            -1000203,
                            "${impl.name}连接已断开"
                        )
                        callback?.onFailure(throwable)
                        impl.notifyException(throwable)
                    }
                }
            }
        }
        // The first attempt also waits autoReconnectTryDelay.
        impl.autoReconnectHandler.postDelayed(impl.autoReconnectAction!!, impl.autoReconnectTryDelay)
    }
}
