/*
 * Adapts a plain function into a signal message handler for text messages: parseMessage decodes
 * the JSON into GslImTextMessage and onMessage passes it to the function.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.utils.JsonTo
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class SignalMessageHandlerAdapter(
    private val handleFn: (GslImTextMessage) -> Unit
) : IGslSignalMessageHandler<GslImTextMessage> {

    /**
     * Each adapter builds its own Gson with the JsonTo type adapter factory registered.
     */
    val gson: Gson = GsonBuilder()
            .registerTypeAdapterFactory(JsonTo.TYPE_ADAPTER_FACTORY)
            .create()

    override fun parseMessage(message: String): GslImTextMessage {
        return gson.fromJson(message, GslImTextMessage::class.java)
    }

    override fun onMessage(message: GslImTextMessage) {
        handleFn.invoke(message)
    }
}
