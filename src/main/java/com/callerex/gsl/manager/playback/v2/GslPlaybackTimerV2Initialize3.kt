/*
 * A callback that records an onLoaded buried point and then calls eventer.onLoaded, taking no
 * arguments.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.express.GslBuriedPointExpress

object GslPlaybackTimerV2Initialize3 : () -> Unit {
    override fun invoke() {
        GslBuriedPointExpress.post("playbackTimer2", "onLoaded")
        GslPlaybackTimerV2.eventer.onLoaded()
    }
}
