/*
 * Recycles the shared timer first. Once recycling finishes, it installs the new playback and merge
 * data, reports the playback change and reinitializes with the caller's callback.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.manager.playback.GslPlaybackMerge
import com.callerex.gsl.manager.playback.IGslPlayback

/**
 * 回收完成后更新回放数据并重新初始化
 */
class PlaybackUpdateRunnable(
    private val playback: IGslPlayback,
    private val merge: List<GslPlaybackMerge>,
    private val callback: GslCallback
) : Runnable {
    override fun run() {
        // The update runs inside the callback handed to recycle, so the data swap and initialize
        // happen only when recycle calls it back.
        GslPlaybackTimerV2_1.recycle(GslCallback.onFinally {
            val previous = GslPlaybackTimerV2_1.res
            val next = GslPlaybackTimerV2_1.PlaybackRes(playback, merge.map { GslPlaybackTimerV2_1.MergePlaybackRes(it.mergeType, it.playback) })
            GslPlaybackTimerV2_1.res = next
            GslPlaybackTimerV2_1.eventer.onPlaybackChanged(previous?.playback, next.playback)
            GslPlaybackTimerV2_1.initialize(callback)
        })
    }
}
