/*
 * Adapts IM text messages to the signal handler interface. parseMessage reads the body with Gson,
 * using the JsonTo type adapter factory, into a GslImTextMessage. onMessage then hands that
 * message to the supplied function.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.utils.JsonTo
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GslPlaybackTimerSignalHandler(
    private val handleFn: (GslImTextMessage) -> Unit
) : IGslSignalMessageHandler<GslSignalMessage<*>> {
    val gson: Gson = GsonBuilder().registerTypeAdapterFactory(JsonTo.TYPE_ADAPTER_FACTORY).create()

    override fun parseMessage(message: String): GslSignalMessage<*> {
        return gson.fromJson(message, GslImTextMessage::class.java)
    }

    override fun onMessage(message: GslSignalMessage<*>) {
        //  发给IM进行处理
        handleFn((message as GslImTextMessage))
    }

}
