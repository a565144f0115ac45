/*
 * Feeds PlaybackRes data to the timer's three processors. Each media becomes an interval from its
 * start to its end time, while scenes and messages become point events at their time carrying the
 * raw content. Entries with null content are skipped.
 */
package com.callerex.gsl.manager.playback.v1

internal class InitProcessorRunnable(private val res: GslPlaybackTimerV1_1.PlaybackRes) : Runnable {
    override fun run() {
        val res = res
        GslPlaybackTimerV1_1.apply {
            initMediaProcessor(res.playback.medias.map {
                GslPlaybackTimerV1_1.TimelineIntervalEventProcessor.Data(it.startTime, it.endTime, it)
            })
            initSceneProcessor(res.scenes.mapNotNull {
                it.content?.let { data -> GslPlaybackTimerV1_1.TimelineEventProcessor.Data(it.time, data) }
            })
            initMessageProcessor(res.messages.mapNotNull {
                it.content?.let { data -> GslPlaybackTimerV1_1.TimelineEventProcessor.Data(it.time, data) }
            })
        }
    }
}
