/*
 * An Rx Action that reads src, scenes and messages of the resources and discards the results.
 */
package com.callerex.gsl.manager.playback.v2

import io.reactivex.functions.Action

internal class GslPlaybackTimerV2Initialize1(private val res: GslPlaybackTimerV2.PlaybackRes) : Action {
    override fun run() {
        // 读取各项回放数据, 使其完成加载
        res.src
        res.scenes
        res.messages
    }
}
