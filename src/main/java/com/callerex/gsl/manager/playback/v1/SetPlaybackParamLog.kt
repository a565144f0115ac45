/*
 * Lazily builds a log line with the given playback's version; a null playback prints null.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.manager.playback.IGslPlayback

internal class SetPlaybackParamLog(private val playback: IGslPlayback?) :
    () -> String {
    override fun invoke(): String =
        "GslPlaybackTimerV1.1 #setPlayback:param#playback:${playback?.playbackVersion}"
}
