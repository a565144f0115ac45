/*
 * Function object that forwards each IM text message to the given timer's
 * onReceiveSignalTextMessage.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.manager.im.message.GslImTextMessage

internal class GslPlaybackTimerTextMessageRef(private val timer: GslPlaybackTimer) : (GslImTextMessage) -> Unit {
    override fun invoke(message: GslImTextMessage) {
        timer.onReceiveSignalTextMessage(message)
    }
}
