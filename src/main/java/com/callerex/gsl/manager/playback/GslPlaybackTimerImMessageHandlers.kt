/*
 * Factory lambda that calls GslPlaybackTimer.ProxyInterfaces for IGslImMessageHandler each time it
 * is invoked.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.manager.im.IGslImMessageHandler

internal val GslPlaybackTimerImMessageHandlers = {
    GslPlaybackTimer.ProxyInterfaces(IGslImMessageHandler::class.java)
}
