/*
 * Carries out one connect request on impl, branching on impl.state. From UN_CONNECT or
 * DISCONNECTED it starts a Paho connect, in CONNECTED it reports success at once, and in the busy
 * states it rejects. The state moves from CONNECTING to CONNECTED or DISCONNECTED as the listener
 * or the catch block decides. Tracking events record success with its duration, or record failure.
 * Success is handed to callback on the main looper's thread, posting a lambda through mainHandler
 * when it runs elsewhere. Failures are routed through impl.notifyException, with message suffixes
 * (00) to (04) marking their source.
 */
package com.callerex.gsl.service.signal.mqtt

import android.os.Looper
import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.mainHandler
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

class ConnectMainRunnableAlt(val impl: GslSignalTransceiverMqttImpl, val callback: GslCallback?) : Runnable {
    override fun run() {
        // An uninitialized impl is rejected before state or client is touched.
        if (!impl.initialized){
            impl.notifyException(GslException("${impl.name}未初始化"),callback)
            return
        }
        when (impl.state) {
            GslSignalTransceiverState.UN_CONNECT, GslSignalTransceiverState.DISCONNECTED -> {
                try {
                    // The start time is recorded before CONNECTING and the connect call, because
                    // onSuccess needs it to compute duration. For example, 5000 ms to 5200 ms
                    // gives 200.
                    impl.startConnectTime = System.currentTimeMillis()
                    // Setting CONNECTING first makes any overlapping run fall into the CONNECTING
                    // rejection.
                    impl.state = GslSignalTransceiverState.CONNECTING
                    impl.client!!.connect(impl.options, null, object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            impl.state = GslSignalTransceiverState.CONNECTED
                            val duration = System.currentTimeMillis() - impl.startConnectTime!!
                            GslBuriedPointExpress.post("signalTransceiver",
                                "connnectSuccess",Pair("duration",duration))
                            // On any thread other than the main looper's, success is posted
                            // through mainHandler instead of being called directly.
                            if (Looper.getMainLooper() !== Looper.myLooper()) {
                                mainHandler.post {
                                    callback?.onSuccess()
                                }
                            } else {
                                callback?.onSuccess()
                            }
                        }

                        override fun onFailure(token: IMqttToken, e: Throwable) {
                            // Going back to DISCONNECTED lets a later run attempt the connect
                            // again. The async failure is reported as (00).
                            impl.state = GslSignalTransceiverState.DISCONNECTED
                            GslBuriedPointExpress.post("signalTransceiver",
                                "connectFail")
                            impl.notifyException(
                                e.asGslException(GslErrorCode.GS_ERR_SIGANL_CONNECT_FAIL, "连接信令服务失败(00)"), callback)
                        }
                    })
                } catch (e: Exception) {
                    // A synchronous throw from connect, or from client!! on a null client, is
                    // reported as (01). The state is reverted so it does not stay CONNECTING.
                    impl.state = GslSignalTransceiverState.DISCONNECTED
                    impl.notifyException(e.asGslException(GslErrorCode.GS_ERR_SIGANL_CONNECT_FAIL, "连接信令服务失败(01)"), callback)
                }
            }

            // An already connected transceiver gets no new connect. The caller only receives
            // onSuccess.
            GslSignalTransceiverState.CONNECTED -> {
                if (Looper.getMainLooper() !== Looper.myLooper()) {
                    mainHandler.post {
                        callback?.onSuccess()
                    }
                } else {
                    callback?.onSuccess()
                }
            }

            // CONNECTING, CONNECT_LOST and DISCONNECTING share one error code but carry distinct
            // messages.
            GslSignalTransceiverState.CONNECTING -> impl.notifyException(GslException(GslErrorCode.GS_ERR_SIGANL_CONNECT_FAIL, "正在连接中请稍后再试(02)"), callback)
            GslSignalTransceiverState.CONNECT_LOST -> impl.notifyException(GslException(GslErrorCode.GS_ERR_SIGANL_CONNECT_FAIL, "正在自动重连请稍后再试(03)"), callback)
            // States outside those listed reach the empty else branch, where callback is never
            // called.
            GslSignalTransceiverState.DISCONNECTING -> impl.notifyException(GslException(GslErrorCode.GS_ERR_SIGANL_CONNECT_FAIL, "正在断开连接中请稍后再试(04)"), callback)

            else -> {
                // do nothing
            }
        }
    }
}
