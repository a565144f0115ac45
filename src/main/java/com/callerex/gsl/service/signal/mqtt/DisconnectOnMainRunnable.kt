/*
 * Carries out a disconnect request on the transceiver, with the result of the client disconnect
 * handled by an inline anonymous listener. An uninitialized impl fails at once. Otherwise
 * auto-reconnect is stopped and the current state decides the rest. DISCONNECTED, CONNECT_LOST and
 * UN_CONNECT succeed immediately, and CONNECTING or DISCONNECTING are rejected with an error.
 * CONNECTED moves to DISCONNECTING and starts the asynchronous disconnect.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

/**
 * 断开连接
 */
class DisconnectOnMainRunnable(private val impl: GslSignalTransceiverMqttImpl, private val callback: GslCallback?) :
    Runnable {
    override fun run() {
        // The initialization check runs first, so an uninitialized impl never has its reconnect or
        // state touched.
        if (!impl.initialized) {
            impl.notifyException(GslException(impl.name + "未初始化"), callback)
            return
        }

        // Reconnection is stopped for every initialized request, even one rejected below.
        impl.stopAutoReconnect()
        when (impl.state) {
            /* 未连接, 断开连接成功的回调 */
            GslSignalTransceiverState.DISCONNECTED, GslSignalTransceiverState.CONNECT_LOST, GslSignalTransceiverState.UN_CONNECT -> {
                callback?.onSuccess()
            }
            /* 连接过程中, 断开连接失败的回调*/
            GslSignalTransceiverState.CONNECTING -> {
                impl.notifyException(GslException("正在连接中请稍后再试(10)"), callback)
            }
            /* 断开过程中, 断开连接失败的回调*/
            GslSignalTransceiverState.DISCONNECTING -> {
                impl.notifyException(GslException("正在断开连接中请稍后再试(11)"), callback)
            }
            /* 连通过程中, 断开连接 */
            GslSignalTransceiverState.CONNECTED -> {
                try {
                    // DISCONNECTING is set before the call, so a concurrent request during the
                    // disconnect is rejected by the branch above.
                    impl.state = GslSignalTransceiverState.DISCONNECTING
                    impl.client!!.disconnect(null, object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            // The state becomes DISCONNECTED before the callback, so the callback
                            // sees the final state.
                            impl.state = GslSignalTransceiverState.DISCONNECTED
                            // 断开连接，断开回调更新
                            callback?.onSuccess()
                        }

                        // An asynchronous failure is wrapped with error text (12) and reported
                        // through notifyException.
                        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                            impl.notifyException(
                                exception.asGslException("断连信令服务失败(12)"),
                                callback
                            )
                        }
                    })
                } catch (e: Exception) {
                    // A synchronous throw, including a null client hitting !!, means no disconnect
                    // began, so the state returns to CONNECTED and the error is reported with text
                    // (13).
                    impl.state = GslSignalTransceiverState.CONNECTED
                    impl.notifyException(
                        e.asGslException("断连信令服务失败(13)"),
                        callback
                    )
                }
            }
            else -> {
            }
        }
    }
}
