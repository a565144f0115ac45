/*
 * Registers a handler for signal type 2020201 that forwards parsed text messages to
 * GslPlaybackTimer.onReceiveSignalTextMessage.
 */
package com.callerex.gsl.manager.playback

internal object GslPlaybackTimerInitRegisterIMHandler : Runnable {
    override fun run() {
        // 将信令消息交给IM做统一处理
        GslPlaybackTimer.registerSignalMessageHandler(
            2020201, GslPlaybackTimerSignalHandler(
                GslPlaybackTimerTextMessageRef(GslPlaybackTimer)
            )
        )
    }
}
