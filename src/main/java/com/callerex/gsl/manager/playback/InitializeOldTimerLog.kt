/*
 * Builds a log message with the playback timer's current res, read each time it is invoked.
 */
package com.callerex.gsl.manager.playback

private object InitializeOldTimerLog : () -> String {
    override fun invoke(): String {
        return "initialize old timer:res:${GslPlaybackTimer.res}"
    }
}
