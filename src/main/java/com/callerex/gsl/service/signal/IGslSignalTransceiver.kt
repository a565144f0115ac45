/*
 * Defines a publish and subscribe signalling client: Factory builds it from a
 * GslSignalTransceiverParam, then the caller connects, subscribes handlers per topic and publishes
 * string messages. connect, reconnect, disconnect and publishMessage take an optional GslCallback
 * that defaults to null.
 */
package com.callerex.gsl.service.signal

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.IGslModule

interface IGslSignalTransceiver : IGslModule<IGslSignalTransceiverEventHandler> {

    object Factory {
        fun getSignalTransceiver(param: GslSignalTransceiverParam): IGslSignalTransceiver {
            // Delegates to the param's engine value, so the class that gets built follows
            // param.engine.
            return param.engine.getSignalTransceiver(param)
        }
    }

    /**
     * 获取当前连接状态
     */
    val state: GslSignalTransceiverState

    /**
     * 连接
     */
    fun connect(callback: GslCallback? = null)

    /**
     * 重连
     */
    fun reconnect(callback: GslCallback? = null)

    /**
     * 断开连接
     */
    fun disconnect(callback: GslCallback? = null)

    /**
     * 设置/获取是否启动重连
     */
    var autoReconnect: Boolean

    /**
     * 订阅指定topic消息
     */
    fun subscribe(topic: String, handler: IGslSignalTransceiverMessageHandler)

    /**
     * 取消订阅消息
     */
    fun unsubscribe(topic: String, handler: IGslSignalTransceiverMessageHandler)

    /**
     * 发送消息
     */
    fun publishMessage(topic: String, message: String, callback: GslCallback? = null)

}
