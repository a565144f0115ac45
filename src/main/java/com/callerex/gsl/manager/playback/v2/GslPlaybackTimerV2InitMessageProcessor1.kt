/*
 * Dispatches one raw signal string to the handlers registered for its numeric type and ignores the
 * last flag. Parse, lookup and handler failures all end as a GslException passed to
 * notifyException instead of being thrown.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler
import com.callerex.gsl.common.util.GslSDKLog

class GslPlaybackTimerV2InitMessageProcessor1: Function2<String, Boolean, Unit> {
    override fun invoke(data: String, last: Boolean) {
        try {
            GslSDKLog.d { data }

            // 信令消息的结构是: <type>|<data>
            val idx = data.indexOf("|")
            if (idx == -1) throw GslException("消息数据异常:$data")
            // Example: "2020201|{...}" gives type 2020201 and payload "{...}", while a non-numeric
            // prefix such as "x|y" fails here.
            val type = data.substring(0, idx).toIntOrNull() ?: throw GslException("消息类型异常:$data")
            var payload = data.substring(idx + 1)
            // A type with no registered handlers yields null here, so the message is dropped
            // without any error.
            val handlers = GslPlaybackTimerV2.signalMessageHandlers[type]
            handlers?.forEach {
                try {
                    // 交给该类型注册的处理器解析并处理, 原始消息一并保存
                    val signal = it.parseMessage(payload)
                    signal.originalMessage = data
                    @Suppress("UNCHECKED_CAST")
                    (it as IGslSignalMessageHandler<GslSignalMessage<*>>).onMessage(signal)
                } catch (e: Exception) {
                    // Throwing here ends the forEach, so any later handlers for the same type do
                    // not run.
                    throw GslException(-1, "消息解析异常", e)
                }
            }
        } catch (e: GslException) {
            GslPlaybackTimerV2.notifyException(e)
        }
    }
}
