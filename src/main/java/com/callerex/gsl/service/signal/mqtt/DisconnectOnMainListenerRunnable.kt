/*
 * Carries out a disconnect request on the transceiver and picks the outcome from its current
 * state. It fails at once if impl is not initialized and stops auto-reconnect. When already not
 * connected it succeeds immediately, and while connecting or disconnecting it rejects the call.
 * From CONNECTED it starts an asynchronous client disconnect, whose result
 * DisconnectOnMainListener reports back through this object's impl and callback.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.service.signal.GslSignalTransceiverState

/**
 * 断开连接
 */
class DisconnectOnMainListenerRunnable(val impl: GslSignalTransceiverMqttImpl, val callback: GslCallback?) :
    Runnable {
    override fun run() {
        if (!impl.initialized) {
            impl.notifyException(GslException(impl.name + "未初始化"), callback)
            return
        }

        // This runs before the state check, so reconnection is stopped even when the request is
        // rejected or the transceiver is already disconnected.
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
                    // DISCONNECTING is set before the call, so a second request arriving during
                    // the disconnect falls into the rejecting branch.
                    impl.state = GslSignalTransceiverState.DISCONNECTING
                    impl.client!!.disconnect(null, DisconnectOnMainListener(this))
                } catch (e: Exception) {
                    // A synchronous throw, including a null client hitting !!, means no disconnect
                    // started, so the state goes back to CONNECTED before the error is reported.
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
