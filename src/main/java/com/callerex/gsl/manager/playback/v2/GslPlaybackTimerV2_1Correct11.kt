/*
 * Builds the log text for a caught exception by putting a fixed tag before its message.
 */
package com.callerex.gsl.manager.playback.v2

internal class GslPlaybackTimerV2_1Correct11(private val e: Exception) : () -> String {

    override fun invoke(): String {
        return "GslPlaybackTimerV1:${e.message}"
    }
}
