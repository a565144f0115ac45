/*
 * A singleton factory that builds a ProxyInterfaces for IGslImMessageHandler inside the
 * GslPlaybackTimerV2_1 module.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.AGslModule
import com.callerex.gsl.manager.im.IGslImMessageHandler
import com.callerex.gsl.manager.playback.IGslPlaybackTimerEventHandler

internal object GslPlaybackTimerV2_1ImMessageHandlers2: Function0<AGslModule<IGslPlaybackTimerEventHandler>.ProxyInterfaces<IGslImMessageHandler>> {
    override fun invoke(): AGslModule<IGslPlaybackTimerEventHandler>.ProxyInterfaces<IGslImMessageHandler> {
        // with() supplies the module instance needed to construct the inner ProxyInterfaces class.
        return with(GslPlaybackTimerV2_1) { ProxyInterfaces(IGslImMessageHandler::class.java) }
    }
}
