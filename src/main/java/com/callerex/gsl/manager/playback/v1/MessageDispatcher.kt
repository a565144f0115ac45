/*
 * Routes a raw "<type>|<body>" signal string to every handler the timer has registered for that
 * type. Each handler parses the body itself and receives the result with the full string set as
 * originalMessage.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler

class MessageDispatcher : (String, Boolean) -> Unit {
    override fun invoke(data: String, last: Boolean) {
        try {
            // For example, "2|{}" gives type 2; a string with no bar or a non-integer prefix
            // throws, and the error is reported below.
            val type = data.indexOf("|").let {
                    if (it == -1) throw GslException("消息数据异常:$data") else {
                        data.substring(0, it).toIntOrNull() ?: throw GslException("消息类型异常:$data")
                    }
                }
            val body = data.indexOf("|")
                .let { data.substring(it + 1) }
            // An unregistered type does nothing.
            GslPlaybackTimerV1_1.signalMessageHandlers[type]?.forEach {
                try {
                    it.parseMessage(body).also { m -> m.originalMessage = data }.let { m ->
                        @Suppress("UNCHECKED_CAST")
                        (it as IGslSignalMessageHandler<GslSignalMessage<*>>).onMessage(m)
                    }
                } catch (e: Exception) {
                    // The wrapped error, with code -1, leaves forEach, so any handlers after a
                    // failing one are skipped.
                    throw GslException(-1, "消息解析异常", e)
                }
            }
        } catch (e: GslException) {
            GslPlaybackTimerV1_1.notifyException(e)
        }
    }
}
