/*
 * Lazily builds the log line that records the time of an emitted message.
 */
package com.callerex.gsl.manager.playback.v2

internal class TimelineWalkLog(private val time: Long) : () -> String {
    override fun invoke() = "playbackTimer2_1|抛出消息时间：$time"
}
