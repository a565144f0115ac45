/*
 * Reads res.src, scenes and messages and discards the values, so any work their getters do happens
 * when this Action runs.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.manager.playback.v2.GslPlaybackTimerV2_1.PlaybackRes
import io.reactivex.functions.Action

/**
 * 读取回放资源的各项数据
 */
private class PlaybackResPrefetch(
    private val res: PlaybackRes
): Action {
    override fun run() {
        res.src
        res.scenes
        res.messages
    }

}
