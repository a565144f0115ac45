/*
 * Builds the setPlayback log line from the given playback's version. A null playback prints as
 * null.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.manager.playback.IGslPlayback

private class SetPlaybackVersionLog(
    private val playback: IGslPlayback?
) : () -> String {

    override fun invoke(): String {
        return "GslPlaybackTimerV2 #setPlayback:param#playback:" + this.playback?.playbackVersion
    }
}
