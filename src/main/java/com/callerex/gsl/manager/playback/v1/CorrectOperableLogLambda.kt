/*
 * Builds the timer-tagged log line; a null exception or null message appends the text null after
 * the tag.
 */
package com.callerex.gsl.manager.playback.v1

internal class CorrectOperableLogLambda(val e: Exception?) : () -> String {
    override fun invoke(): String  {
        return buildString {
            append("GslPlaybackTimerV1:")
            append(e?.message)
        }
    }
}
