/*
 * Each invocation constructs a new GslPlaybackTimerV2.ProxyInterfaces typed for
 * IGslImMessageHandler, built from that interface's Java class.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.AGslModule
import com.callerex.gsl.manager.im.IGslImMessageHandler
import com.callerex.gsl.manager.playback.IGslPlaybackTimerEventHandler

private object GslPlaybackTimerV2ImMessageHandlers : () -> AGslModule<IGslPlaybackTimerEventHandler>.ProxyInterfaces<IGslImMessageHandler> {
    override fun invoke() = GslPlaybackTimerV2.ProxyInterfaces(IGslImMessageHandler::class.java)
}
