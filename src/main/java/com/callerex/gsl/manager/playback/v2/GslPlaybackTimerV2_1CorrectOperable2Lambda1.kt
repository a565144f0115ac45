/*
 * Supplies the log text for a caught exception on demand, putting a fixed tag before its message.
 */
package com.callerex.gsl.manager.playback.v2

internal class GslPlaybackTimerV2_1CorrectOperable2Lambda1(private val e: Exception):()->String{
    override fun invoke(): String {
        return "GslPlaybackTimerV1:${e.message}"
    }
}
