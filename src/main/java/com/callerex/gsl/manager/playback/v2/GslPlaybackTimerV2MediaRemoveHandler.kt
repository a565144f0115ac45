/*
 * For each media passed in, posts an onMediaRemove buried point under playbackTimer2, then
 * forwards the media to the timer eventer's onMediaRemove.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.manager.playback.IGslPlaybackMedia

internal object GslPlaybackTimerV2MediaRemoveHandler : Function1<IGslPlaybackMedia, Unit> {
    override fun invoke(media: IGslPlaybackMedia) {
        GslBuriedPointExpress.post("playbackTimer2","onMediaRemove")
        GslPlaybackTimerV2.eventer.onMediaRemove(
            media
        )
    }
}
