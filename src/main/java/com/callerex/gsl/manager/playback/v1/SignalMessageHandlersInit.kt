/*
 * Each invocation creates a new, empty mutable map from an Int key to a list of signal message
 * handlers.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.manager.signal.IGslSignalMessageHandler

/**
 * 信令消息处理器集合
 */
internal object SignalMessageHandlersInit : () -> MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>> {
    override fun invoke(): MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>> = mutableMapOf()
}
