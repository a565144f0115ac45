/*
 * Lazily builds a log line with the version of the playback being set; a null playback prints
 * null.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.manager.playback.IGslPlayback

/**
 * 回放版本日志消息行为
 */
private class PlaybackVersionLogMessage(
    private val playback: IGslPlayback?
) : () -> String {
    override fun invoke(): String {
        return "GslPlaybackTimerV1 #setPlayback:param#playback:${playback?.playbackVersion}"
    }
}
