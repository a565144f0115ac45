/*
 * Reports an added media: posts the onMediaAdd buried point, then passes the media to the
 * eventer's onMediaAdd.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.manager.playback.IGslPlaybackMedia

internal object MediaAddedHandler : (IGslPlaybackMedia) -> Unit {
    override fun invoke(it: IGslPlaybackMedia) {
        GslBuriedPointExpress.post("playbackTimer1_1", "onMediaAdd")
        GslPlaybackTimerV1_1.eventer.onMediaAdd(it)
    }
}
