/*
 * A callback that records an onWaiting buried point and then calls eventer.onWaiting, in that
 * order.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.express.GslBuriedPointExpress

object GslPlaybackTimerV2Initialize2 : () -> Unit {
    override fun invoke() {
        GslBuriedPointExpress.post("playbackTimer2", "onWaiting")
        GslPlaybackTimerV2.eventer.onWaiting()
    }
}
