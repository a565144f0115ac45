/*
 * Lazily builds a tagged log line holding the exception message; a null exception prints "null".
 */
package com.callerex.gsl.manager.playback.v2

internal class CorrectErrorLog(private val e: Exception?) : () -> String {
    override fun invoke() = "GslPlaybackTimerV1:${e?.message}"
}
