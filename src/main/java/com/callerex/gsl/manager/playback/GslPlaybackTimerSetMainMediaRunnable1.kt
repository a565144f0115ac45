package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslException

/**
 * Sets the main media once the timer is initialized.
 */
internal class GslPlaybackTimerSetMainMediaRunnable1(private val media: IGslPlaybackMedia?) : Runnable {

    override fun run() {
        // No callback exists here, so failure only reaches notifyException with null.
        if (!GslPlaybackTimer.initialized) {
            return GslPlaybackTimer.notifyException(GslException("${GslPlaybackTimer.name}未初始化"), null)
        }
        // A null media is accepted and makes later operable runnables fail.
        GslPlaybackTimer.playbackMainMedia = media
    }
}
