/*
 * Handles one connect request for the MQTT transceiver held by impl, and picks by impl.state
 * whether to start a Paho connect, report success at once, or reject with an error. From
 * UN_CONNECT or DISCONNECTED it stamps startConnectTime, marks the state CONNECTING and calls
 * client.connect. The listener then sets CONNECTED or DISCONNECTED, posts a tracking event, and
 * reports to callback. Success reaches callback directly on the main looper's thread and is
 * otherwise posted through mainHandler. Every error goes through impl.notifyException, and the
 * suffixes (00) to (04) in the messages show which branch produced it.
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

class ConnectMainRunnable(val impl: GslSignalTransceiverMqttImpl, val callback: GslCallback?) : Runnable {
    override fun run() {
        // The initialized check runs first, so state and client are never read before setup. The
        // message carries impl.name.
        if (!impl.initialized){
            impl.notifyException(GslException("${impl.name}未初始化"),callback)
            return
        }
        when (impl.state) {
            GslSignalTransceiverState.UN_CONNECT, GslSignalTransceiverState.DISCONNECTED -> {
                try {
                    // The stamp must come before connect because onSuccess subtracts it. For
                    // example, a start at 1000 ms and success at 1350 ms give a duration of 350.
                    impl.startConnectTime = System.currentTimeMillis()
                    // State becomes CONNECTING before the async call, so a second run during the
                    // attempt hits the CONNECTING branch instead of connecting twice.
                    impl.state = GslSignalTransceiverState.CONNECTING
                    impl.client!!.connect(impl.options, null, object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            impl.state = GslSignalTransceiverState.CONNECTED
                            // startConnectTime!! depends on the stamp set just before connect.
                            val duration = System.currentTimeMillis() - impl.startConnectTime!!
                            GslBuriedPointExpress.post("signalTransceiver",
                                    "connnectSuccess",Pair("duration",duration))
                            // When the current looper is not the main looper, the success report
                            // is posted through mainHandler instead of being called here.
                            if (Looper.getMainLooper() !== Looper.myLooper()) {
                                mainHandler.post(object : Runnable {
                                    override fun run() {
                                        callback?.onSuccess()
                                    }
                                })
                            } else {
                                callback?.onSuccess()
                            }
                        }

                        override fun onFailure(token: IMqttToken, e: Throwable) {
                            // Resetting to DISCONNECTED lets a later run try the connect again.
                            impl.state = GslSignalTransceiverState.DISCONNECTED
                            GslBuriedPointExpress.post("signalTransceiver",
                                    "connectFail")
                            impl.notifyException(
                                    e.asGslException(GslErrorCode.GS_ERR_SIGANL_CONNECT_FAIL, "连接信令服务失败(00)"), callback)
                        }
                    })
                } catch (e: Exception) {
                    // Catches a synchronous throw from connect, including a null client failing
                    // client!!. It reverts the state so the transceiver is not left stuck in
                    // CONNECTING, then reports error (01).
                    impl.state = GslSignalTransceiverState.DISCONNECTED
                    impl.notifyException(e.asGslException(GslErrorCode.GS_ERR_SIGANL_CONNECT_FAIL, "连接信令服务失败(01)"), callback)
                }
            }

            // An existing connection is not reopened. The caller only gets onSuccess, under the
            // same main-thread rule.
            GslSignalTransceiverState.CONNECTED -> {
                if (Looper.getMainLooper() !== Looper.myLooper()) {
                    mainHandler.post(object : Runnable {
                        override fun run() {
                            callback?.onSuccess()
                        }
                    })
                } else {
                    callback?.onSuccess()
                }
            }

            // Busy states reject instead of waiting, and the caller must retry later.
            GslSignalTransceiverState.CONNECTING -> {
                impl.notifyException(GslException(GslErrorCode.GS_ERR_SIGANL_CONNECT_FAIL, "正在连接中请稍后再试(02)"), callback)

            }

            GslSignalTransceiverState.CONNECT_LOST -> impl.notifyException(GslException(GslErrorCode.GS_ERR_SIGANL_CONNECT_FAIL, "正在自动重连请稍后再试(03)"), callback)
            // Any state not listed falls to the empty else branch, where callback receives neither
            // success nor error.
            GslSignalTransceiverState.DISCONNECTING -> impl.notifyException(GslException(GslErrorCode.GS_ERR_SIGANL_CONNECT_FAIL, "正在断开连接中请稍后再试(04)"), callback)

            else -> {
                // do nothing
            }
        }
    }
}
