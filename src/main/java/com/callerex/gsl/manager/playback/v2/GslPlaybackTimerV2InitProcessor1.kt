/*
 * Runs once the playback resources are ready and converts them into timeline data for three
 * processors. Media become intervals with relative start and end times, while scenes and messages
 * become point events at their relative time.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.express.GslBuriedPointExpress

internal class GslPlaybackTimerV2InitProcessor1(private val res: GslPlaybackTimerV2.PlaybackRes): Runnable {
    // 初始化处理器
    override fun run() {

        GslBuriedPointExpress.post("playbackTimer2", "initProcessor")

        // 初始化媒体处理器
        GslPlaybackTimerV2.initMediaProcessor(res.playback.medias.map { tml ->
            GslPlaybackTimerV2.TimelineIntervalEventProcessor.Data(tml?.relativeStartTime!!, tml?.relativeEndTime!!, tml)
        })

        // 初始化场景处理器
        GslPlaybackTimerV2.initSceneProcessor(res.scenes.mapNotNull { tml ->
            tml.content?.let { // 过滤掉可能存在的错误数据
                // mapNotNull drops any entry whose content is null, and the message list below
                // follows the same rule.
                GslPlaybackTimerV2.TimelineEventProcessor.Data(tml.relativeTime, it)
            }
        })

        // 初始化消息处理器
        GslPlaybackTimerV2.initMessageProcessor(res.messages.mapNotNull { tml ->
            tml.content?.let { // 过滤掉可能存在的错误数据
                GslPlaybackTimerV2.TimelineEventProcessor.Data(tml.relativeTime, it)
            }
        })
    }
}
