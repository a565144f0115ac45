/*
 * Timer task that, on each tick, forwards the main media's current relative and absolute positions
 * from GslPlaybackTimerV2_1's shared state to its eventer.
 */
package com.callerex.gsl.manager.playback.v2

import java.util.TimerTask

class GslPlaybackTimerV21TimerTask : TimerTask() {
    override fun run() {
        GslPlaybackTimerV2_1.eventer.onTimer(
            GslPlaybackTimerV2_1.mainMediaRelativePosition,
            GslPlaybackTimerV2_1.mainMediaAbsolutePosition
        )
    }
}
