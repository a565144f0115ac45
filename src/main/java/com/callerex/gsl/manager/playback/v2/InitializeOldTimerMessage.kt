/*
 * Builds, only when invoked, a log line showing the timer's current res.
 */
package com.callerex.gsl.manager.playback.v2

private object InitializeOldTimerMessage : () -> String {
    override fun invoke(): String {
        return "initialize old timer:res:${GslPlaybackTimerV2_1.res}"
    }
}
