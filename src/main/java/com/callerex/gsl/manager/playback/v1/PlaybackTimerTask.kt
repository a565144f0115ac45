/*
 * TimerTask that on each tick passes the main media's relative and absolute positions to the
 * eventer's onTimer.
 */
package com.callerex.gsl.manager.playback.v1

import java.util.TimerTask

internal class PlaybackTimerTask(): TimerTask() {
    override fun run() {
        GslPlaybackTimerV1_1.eventer.onTimer(GslPlaybackTimerV1_1.mainMediaRelativePosition, GslPlaybackTimerV1_1.mainMediaAbsolutePosition)

    }

}
