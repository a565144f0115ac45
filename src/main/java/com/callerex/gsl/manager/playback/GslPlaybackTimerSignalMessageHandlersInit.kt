/*
 * Supplies a fresh, empty mutable map from Int keys to lists of signal message handlers on each
 * call.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.manager.signal.IGslSignalMessageHandler

internal object GslPlaybackTimerSignalMessageHandlersInit : () -> MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>> {

    override fun invoke(): MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>> {
        return mutableMapOf()
    }
}
