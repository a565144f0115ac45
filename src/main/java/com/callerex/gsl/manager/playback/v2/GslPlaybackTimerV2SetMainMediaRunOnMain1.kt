/*
 * Stores the given media as the main media of GslPlaybackTimerV2 when it is initialized, and
 * otherwise reports the error through notifyException with no callback.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.playback.IGslPlaybackMedia

class GslPlaybackTimerV2SetMainMediaRunOnMain1 (private val media: IGslPlaybackMedia) : Runnable {
    override fun run() {
        with(GslPlaybackTimerV2) {
            if (initialized) {
                playbackMainMedia = media
            } else {
                notifyException(GslException("${name}未初始化"), null)
            }
        }
    }
}
