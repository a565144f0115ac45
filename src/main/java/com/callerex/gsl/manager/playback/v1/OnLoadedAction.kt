/*
 * Posts an onLoaded tracking event for the playback timer, then forwards the load notice to the
 * timer's eventer.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.express.GslBuriedPointExpress

internal object OnLoadedAction : () -> Unit {

    override fun invoke() {
        GslBuriedPointExpress.post("playbackTimer1_1", "onLoaded")
        GslPlaybackTimerV1_1.eventer.onLoaded()
    }
}
