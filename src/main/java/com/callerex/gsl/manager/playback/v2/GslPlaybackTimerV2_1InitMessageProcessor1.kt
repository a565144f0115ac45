/*
 * Sends one raw playback signal string to the handlers registered for its type in
 * signalMessageHandlers. It splits off the type prefix at the first "|" and logs the dispatch.
 * Each handler then parses the body and handles it. Malformed data or a handler failure becomes a
 * GslException passed to notifyException, and the last flag is never read.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler

class GslPlaybackTimerV2_1InitMessageProcessor1 internal constructor() : (String, Boolean) -> Unit{

    override fun invoke(data: String, last: Boolean) {
        try {
            // data is "<type>|<message body>"
            val index = data.indexOf("|")
            if (index == -1) throw GslException("消息数据异常:${data}")
            val type = data.substring(0, index).toIntOrNull() ?: throw GslException("消息类型异常:${data}")
            val message = data.substring(index + 1)
            GslSDKLog.d(GslPlaybackTimerV2_1InitMessageProcessorHandlesLambda1(type,data))
            // When no handlers are registered for the type, nothing runs and no error is raised.
            GslPlaybackTimerV2_1.signalMessageHandlers[type]?.forEach {
                try {
                    val handler = it as IGslSignalMessageHandler<GslSignalMessage<*>>
                    handler.parseMessage(message).also { bean ->
                        bean.originalMessage = data
                        handler.onMessage(bean)
                    }
                } catch (e: Exception) {
                    // Throwing here leaves forEach, so the remaining handlers for this message are
                    // skipped.
                    throw GslException(-1, "消息解析异常", e)
                }
            }
        } catch (e: GslException) {
            GslPlaybackTimerV2_1.notifyException(e)
        }

    }

}
