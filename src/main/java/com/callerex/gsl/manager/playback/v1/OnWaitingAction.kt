/*
 * Posts an onWaiting tracking event for the playback timer, then forwards the waiting notice to
 * the timer's eventer.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.express.GslBuriedPointExpress

internal object OnWaitingAction : () -> Unit {

    override fun invoke() {
        GslBuriedPointExpress.post("playbackTimer1_1", "onWaiting")
        GslPlaybackTimerV1_1.eventer.onWaiting()
    }
}
