/*
 * Handles a media remove: it posts an onMediaRemove behavior entry, then passes the media to the
 * timer's eventer.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.manager.playback.IGslPlaybackMedia

internal object GslPlaybackTimerV2_1InitMediaProcessor2:(IGslPlaybackMedia)->Unit{
    override fun invoke(it: IGslPlaybackMedia) {
        GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onMediaRemove")
        GslPlaybackTimerV2_1.eventer.onMediaRemove(it)
    }
}
