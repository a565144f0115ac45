/*
 * Receives a raw signal string of the form "type|body" and splits it at the first '|'. It sends
 * the body to each handler registered for that numeric type in
 * GslPlaybackTimer.signalMessageHandlers. Each handler parses the body, gets the full raw string
 * attached as originalMessage, and then handles the message. Bad input or a handler failure
 * becomes a GslException that is passed to notifyException.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler

class GslPlaybackTimerMessageReceiver internal constructor() : (String, Boolean) -> Unit {
    override fun invoke(data: String, last: Boolean) {
        try {
            // 消息格式为 "类型|消息体"
            val index = data.indexOf("|")
            if (index == -1) {
                throw GslException("消息数据异常:$data")
            }
            val type = data.substring(0, index).toIntOrNull()
                ?: throw GslException("消息类型异常:$data")
            val body = data.substring(index + 1)
            // A type with no registered handlers is ignored without any error.
            GslPlaybackTimer.signalMessageHandlers[type]?.forEach {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val handler = it as IGslSignalMessageHandler<GslSignalMessage<*>>
                    val message = handler.parseMessage(body)
                    message.originalMessage = data
                    handler.onMessage(message)
                } catch (e: Exception) {
                    // A failure in one handler stops the remaining handlers for this message.
                    throw GslException(
                        -1,
                        "消息解析异常",
                        e
                    )
                }
            }
        } catch (e: GslException) {
            GslPlaybackTimer.notifyException(e)
        }
    }
}
