/*
 * Builds a log line showing the timer's current res value.
 */
package com.callerex.gsl.manager.playback.v1

internal object InitializeLogMessage : () -> String {

    override fun invoke(): String {
        GslPlaybackTimerV1_1.run { return "initialize old timer:res:$res" }
    }
}
