/*
 * Passes scene data to the timer's onSceneChanged only when it is marked last and differs from the
 * previous scene sent.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.express.GslBuriedPointExpress

internal class GslPlaybackTimerSceneProcessor : (String, Boolean) -> Unit {

    private var history: String? = null

    override fun invoke(data: String, last: Boolean) {
        // The call sequence ("A",true), ("A",true), ("B",false), ("B",true) fires twice: once for
        // A, once for B.
        if (last) {
            if (data != history) {
                GslBuriedPointExpress.post("playbackTimer", "onSceneChanged")
                GslPlaybackTimer.eventer.onSceneChanged(data)
                history = data
            }
        }
    }
}
