/*
 * Builds the debug log line for a dispatched signal message, marking whether handlers are
 * registered for its type.
 */
package com.callerex.gsl.manager.playback.v2

internal class GslPlaybackTimerV2_1InitMessageProcessorHandlesLambda1(private val type:Int,
                                                                     private val data:String):()->String {
    override fun invoke(): String {
        // This checks only that a handler list exists for the type, so an empty list still reads
        // as handled.
        return "playbackTimer2_1|抛出消息：${data}|${if (GslPlaybackTimerV2_1.signalMessageHandlers[type] != null) "已回调" else "未回调"}"
    }

}
