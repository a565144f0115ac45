/*
 * Registers a handler for signal type 2020201 through registerSignalMessageHandler. The handler
 * turns the payload JSON into a GslImTextMessage with Gson and passes it to
 * GslPlaybackTimerV2.onReceiveSignalTextMessage.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.JsonTo
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GslPlaybackTimerV2InitRegisterIMHandler1 : Runnable {

    // 注册IM处理器
    override fun run() {

        GslBuriedPointExpress.post("playbackTimer2", "initRegisterIMHandler")

        // 信令文本消息交给onReceiveSignalTextMessage处理
        GslPlaybackTimerV2::onReceiveSignalTextMessage.let {
            GslPlaybackTimerV2.registerSignalMessageHandler(2020201,
                object : IGslSignalMessageHandler<GslImTextMessage> {

                    // 序列化特化
                    val gson: Gson =
                        GsonBuilder().registerTypeAdapterFactory(JsonTo.TYPE_ADAPTER_FACTORY)
                            .create()

                    // Gson errors propagate to the caller, and the shown dispatcher wraps them in
                    // a GslException.
                    override fun parseMessage(message: String): GslImTextMessage = gson.fromJson<GslImTextMessage>(message, GslImTextMessage::class.java)

                    override fun onMessage(message: GslImTextMessage) {
                        it.invoke(message)
                    }
                })
        }
    }
}
