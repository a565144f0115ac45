/*
 * Factory that returns a new, empty mutable map from String keys to message-handler proxy groups
 * on each call. Every caller therefore gets its own map rather than a shared one.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.common.AGslModule
import com.callerex.gsl.service.signal.IGslSignalTransceiverEventHandler
import com.callerex.gsl.service.signal.IGslSignalTransceiverMessageHandler

internal object MessageHandlersProvider : Function0<MutableMap<String, AGslModule<IGslSignalTransceiverEventHandler>.ProxyInterfaces<IGslSignalTransceiverMessageHandler>>> {
    override fun invoke(): MutableMap<String, AGslModule<IGslSignalTransceiverEventHandler>.ProxyInterfaces<IGslSignalTransceiverMessageHandler>> {
        return mutableMapOf()
    }
}
