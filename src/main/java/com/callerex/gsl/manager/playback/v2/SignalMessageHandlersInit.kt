/*
 * Supplies a new empty LinkedHashMap as the starting map of handler lists keyed by Int, which
 * keeps insertion order.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.manager.signal.IGslSignalMessageHandler

private object SignalMessageHandlersInit : () -> Map<Int, List<IGslSignalMessageHandler<*>>> {

    override fun invoke(): Map<Int, List<IGslSignalMessageHandler<*>>> {
        return LinkedHashMap()
    }
}
