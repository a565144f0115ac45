/*
 * Creates an empty LinkedHashMap that groups signal message handlers by Int key; iteration follows
 * key insertion order.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.manager.signal.IGslSignalMessageHandler

/**
 * 信令消息处理器集合构造行为
 */
private object SignalMessageHandlerMapFactory : () -> MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>> {
    override fun invoke(): MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>> {
        return LinkedHashMap()
    }
}
