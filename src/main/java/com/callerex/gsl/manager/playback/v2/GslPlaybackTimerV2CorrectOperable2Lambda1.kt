/*
 * Returns the GslPlaybackTimerV2 log line carrying the exception's message, or null.
 */
package com.callerex.gsl.manager.playback.v2

private class GslPlaybackTimerV2CorrectOperable2Lambda1(
    private val e: Exception?
) : () -> String {
    override fun invoke(): String {
        return "GslPlaybackTimerV2:${e?.message}"
    }
}
