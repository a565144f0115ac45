/*
 * Logs an onWaiting buried point, then forwards onWaiting to the playback timer's eventer, in that
 * order.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.express.GslBuriedPointExpress

private object InitializeWaitingNotifier : () -> Unit {
    override fun invoke() {
        GslBuriedPointExpress.post("playbackTimer", "onWaiting")
        GslPlaybackTimer.eventer.onWaiting()
    }
}
