/*
 * Registers a signal message handler under the key 2020201. The handler decodes each JSON payload
 * into a GslImTextMessage and passes it to the timer's onReceiveSignalTextMessage.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.utils.JsonTo
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler
import com.google.gson.GsonBuilder

/**
 * 注册IM文本消息处理器
 */
internal object RegisterIMHandlerTask : Runnable {
    override fun run() {
        GslPlaybackTimerV2_1.registerSignalMessageHandler(
            2020201,
            object : IGslSignalMessageHandler<GslImTextMessage> {
                // Each handler builds one Gson instance with the JsonTo adapter factory, so every
                // message is parsed under that factory's rules.
                val gson = GsonBuilder().registerTypeAdapterFactory(JsonTo.TYPE_ADAPTER_FACTORY).create()

                override fun parseMessage(message: String): GslImTextMessage {
                    return gson.fromJson(message, GslImTextMessage::class.java)
                }

                override fun onMessage(message: GslImTextMessage) {
                    GslPlaybackTimerV2_1.onReceiveSignalTextMessage(message)
                }
            })
    }
}
