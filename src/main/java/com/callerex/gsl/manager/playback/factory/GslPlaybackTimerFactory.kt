/*
 * Maps a version string to the matching playback timer object, logging the requested version
 * first. Only an exact string match against the PlaybackVersion values selects a timer, so "1.1"
 * yields GslPlaybackTimerV1_1.
 */
package com.callerex.gsl.manager.playback.factory

import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.manager.playback.GslPlaybackTimer
import com.callerex.gsl.manager.playback.IGslPlaybackTimer
import com.callerex.gsl.manager.playback.constant.PlaybackVersion
import com.callerex.gsl.manager.playback.v1.GslPlaybackTimerV1_1
import com.callerex.gsl.manager.playback.v2.GslPlaybackTimerV2

object GslPlaybackTimerFactory {

    @JvmName("getPlaybackTimer")
    fun getPlaybackTimer(version: String): IGslPlaybackTimer? {
        var timer: IGslPlaybackTimer? = null
        GslSDKLog.d("GslPlaybackTimerFactory:version:$version")
        // An empty string or any unmatched value, such as "2.1" or the comma-joined
        // "1.0,2.0,1.1,2.1", leaves timer null. Callers must therefore handle a null result.
        when {
            version.isEmpty() -> {
            }
            version == PlaybackVersion.playbackVersion_V1 -> {
                timer = GslPlaybackTimer
            }
            version == PlaybackVersion.playbackVersion_V2 -> {
                timer = GslPlaybackTimerV2
            }
            version == PlaybackVersion.playbackVersion_V1_1 -> {
                timer = GslPlaybackTimerV1_1
            }
        }
        return timer
    }

}
