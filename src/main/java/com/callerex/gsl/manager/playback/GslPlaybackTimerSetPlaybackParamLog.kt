/*
 * Builds a setPlayback log line that carries the playback's version, or null when playback is
 * null.
 */
package com.callerex.gsl.manager.playback

internal class GslPlaybackTimerSetPlaybackParamLog(private val playback: IGslPlayback?) : () -> String {

    override fun invoke(): String {
        return "GslPlaybackTimerV1 #setPlayback:param#playback:${playback?.playbackVersion}"
    }
}
