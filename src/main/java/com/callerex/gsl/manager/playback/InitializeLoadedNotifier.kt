/*
 * Logs an onLoaded buried point and then forwards onLoaded to the playback timer's eventer.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.express.GslBuriedPointExpress

private object InitializeLoadedNotifier : () -> Unit {
    override fun invoke() {
        GslBuriedPointExpress.post("playbackTimer", "onLoaded")
        GslPlaybackTimer.eventer.onLoaded()
    }
}
