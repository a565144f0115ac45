/*
 * Lazily builds a log line: the timer tag followed by the exception's message.
 */
package com.callerex.gsl.manager.playback.v1

internal class CorrectLogLambda(val e: Exception?) : () -> String {
    override fun invoke(): String  {
        return buildString {
            append("GslPlaybackTimerV1:")
            append(e?.message)
        }
    }
}
