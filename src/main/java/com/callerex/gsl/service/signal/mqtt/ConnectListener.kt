/*
 * Receives the result of an asynchronous MQTT connect and turns it into a state change on the
 * transceiver plus a report to the optional caller callback. On success it marks the transceiver
 * connected, posts a tracking event with the time since the connect started, and delivers
 * onSuccess on the main thread. On failure it marks it disconnected, posts a failure event and
 * passes a wrapped exception to impl.notifyException.
 */
package com.callerex.gsl.service.signal.mqtt

import android.os.Looper
import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.mainHandler
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

/**
 * 信令服务连接的回调（用于通知访问者, [GslSignalTransceiverMqttImpl]的状态变更）
 */
class ConnectListener(private val impl: GslSignalTransceiverMqttImpl, val callback: GslCallback?) : IMqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken) {
        impl.state = GslSignalTransceiverState.CONNECTED

        // The duration is the current time minus impl.startConnectTime, so that must be set before
        // the connect begins or the !! throws; for example, started at 1000 ms and succeeded at
        // 1350 ms gives 350.
        GslBuriedPointExpress.post(
            "signalTransceiver",
            "connnectSuccess",
            "duration" to (System.currentTimeMillis() - impl.startConnectTime!!)
        )
        // When called off the main thread, the callback is posted to the main handler through
        // ConnectSuccessRunnable; on the main thread it is called directly.
        if (Looper.getMainLooper() != Looper.myLooper()) mainHandler.post(ConnectSuccessRunnable(this))
        else callback?.onSuccess()
    }

    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
        impl.state = GslSignalTransceiverState.DISCONNECTED

        GslBuriedPointExpress.post(
            "signalTransceiver",
            "connectFail"
        )
        impl.notifyException(
            exception.asGslException(GslErrorCode.GS_ERR_SIGANL_CONNECT_FAIL, "连接信令服务失败(00)"),
            callback
        )
    }
}
