/*
 * Stores the given media as the timer's main media, replacing any earlier one, but only once the
 * timer is initialized.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.playback.IGslPlaybackMedia

class SetMainMediaRunOnMain2(
    private val media: IGslPlaybackMedia
) : Runnable {
    override fun run() {
        when {
            !GslPlaybackTimerV2_1.initialized -> GslException("${GslPlaybackTimerV2_1.name}未初始化").let {
                // This class takes no callback, so null is passed.
                GslPlaybackTimerV2_1.notifyException(it, null)
            }
            else -> GslPlaybackTimerV2_1.playbackMainMedia = media
        }
    }
}
