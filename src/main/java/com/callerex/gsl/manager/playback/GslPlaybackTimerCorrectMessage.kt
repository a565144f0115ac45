/*
 * Formats a timer log line holding the exception's message, printing "null" when there is none.
 */
package com.callerex.gsl.manager.playback

internal class GslPlaybackTimerCorrectMessage(private val e: Exception?) : () -> String {
    override fun invoke(): String {
        return "GslPlaybackTimerV1:${e?.message}"
    }
}
