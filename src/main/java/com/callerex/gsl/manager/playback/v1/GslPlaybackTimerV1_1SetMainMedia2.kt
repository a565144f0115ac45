/*
 * Sets the shared main media that later run and seek operations check for, but only when
 * GslPlaybackTimerV1_1 is initialized.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.playback.IGslPlaybackMedia

class GslPlaybackTimerV1_1SetMainMedia2(
    private val media: IGslPlaybackMedia
) : Runnable {
    override fun run() {
        if (GslPlaybackTimerV1_1.initialized) {
            GslPlaybackTimerV1_1.playbackMainMedia = media
        } else {
            // Without a callback, this failure goes to notifyException with null.
            GslPlaybackTimerV1_1.notifyException(GslException("${GslPlaybackTimerV1_1.name}未初始化"), null)
        }

    }
}
