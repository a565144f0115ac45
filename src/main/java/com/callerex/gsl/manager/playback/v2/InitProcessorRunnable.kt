/*
 * Builds the timeline processors from one PlaybackRes. Media entries become interval data spanning
 * their relative start and end times. Scenes and messages become point events at their relative
 * time. The init calls run in the order media, scene, message.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.manager.playback.v2.GslPlaybackTimerV2_1.PlaybackRes
import com.callerex.gsl.manager.playback.v2.GslPlaybackTimerV2_1.TimelineEventProcessor
import com.callerex.gsl.manager.playback.v2.GslPlaybackTimerV2_1.TimelineIntervalEventProcessor

/**
 * 初始化时间轴事件处理器
 */
private class InitProcessorRunnable(
    private val res: PlaybackRes
) : Runnable {
    override fun run() {
        // 初始化媒体处理器
        GslPlaybackTimerV2_1.initMediaProcessor(res.playback.medias.map {
            TimelineIntervalEventProcessor.Data(
                it.relativeStartTime,
                it.relativeEndTime,
                it
            )
        })
        // 初始化场景处理器
        GslPlaybackTimerV2_1.initSceneProcessor(res.scenes.mapNotNull {
            it.content?.let { content ->
                TimelineEventProcessor.Data(it.relativeTime, content)
            }
        })
        // 初始化消息处理器
        GslPlaybackTimerV2_1.initMessageProcessor(res.messages.mapNotNull {
            it.content?.let { content ->
                TimelineEventProcessor.Data(it.relativeTime, content)
            }
        })
    }
}
