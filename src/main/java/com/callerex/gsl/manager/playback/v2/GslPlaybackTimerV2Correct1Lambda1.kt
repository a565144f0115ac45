/*
 * Builds the GslPlaybackTimerV2 log text from the exception's message; the message shows as null
 * when absent.
 */
package com.callerex.gsl.manager.playback.v2

private class GslPlaybackTimerV2Correct1Lambda1(
    private val e: Exception?
) : () -> String {
    override fun invoke(): String {
        return "GslPlaybackTimerV2:${e?.message}"
    }
}
