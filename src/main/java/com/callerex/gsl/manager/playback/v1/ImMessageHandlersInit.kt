/*
 * Factory that creates a new ProxyInterfaces for IGslImMessageHandler on each call, bound to
 * GslPlaybackTimerV1_1 and keyed by that interface's class.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.AGslModule
import com.callerex.gsl.manager.im.IGslImMessageHandler
import com.callerex.gsl.manager.playback.IGslPlaybackTimerEventHandler

internal object ImMessageHandlersInit : () -> AGslModule<IGslPlaybackTimerEventHandler>.ProxyInterfaces<IGslImMessageHandler> {
    override fun invoke() = GslPlaybackTimerV1_1.ProxyInterfaces<IGslImMessageHandler>(IGslImMessageHandler::class.java)
}
