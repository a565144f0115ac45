/*
 * Builds the timer's three processors from a prepared resource. Media become intervals spanning
 * their start and end times. Scene and message records become point events at their time, and
 * records with null content are skipped. res.playback.medias must already be filled, as the fill
 * task does, before this runs.
 */
package com.callerex.gsl.manager.playback

/**
 * 内部任务：初始化处理器
 */
internal class GslPlaybackTimerInitProcessor(private val res: GslPlaybackTimer.PlaybackRes) : Runnable {
    override fun run() {
        GslPlaybackTimer.initMediaProcessor(res.playback.medias.map {
            GslPlaybackTimer.TimelineIntervalEventProcessor.Data(it.startTime, it.endTime, it)
        })

        GslPlaybackTimer.initSceneProcessor(res.scenes.mapNotNull {
            it.content?.let { content ->
                GslPlaybackTimer.TimelineEventProcessor.Data(
                    it.time,
                    content
                )
            }
        })

        // Uses the raw content strings of res.messages, not the typed messages built by the fill
        // task.
        GslPlaybackTimer.initMessageProcessor(res.messages.mapNotNull {
            it.content?.let { content ->
                GslPlaybackTimer.TimelineEventProcessor.Data(
                    it.time,
                    content
                )
            }
        })
    }

}
