/*
 * Replaces the timer's shared playback data, announces the old and new playback to its eventer,
 * then reinitializes the timer with the given callback.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.manager.playback.GslPlaybackMerge
import com.callerex.gsl.manager.playback.IGslPlayback

/**
 * 回放更新行为
 */
private class PlaybackUpdateAction(
    private val playback: IGslPlayback,
    private val merge: List<GslPlaybackMerge>,
    private val callback: GslCallback
) : () -> Unit {
    override fun invoke() {
        // Read before the overwrite so the change event can carry the old playback; it is null if
        // none was set.
        val previous = GslPlaybackTimerV2_1.res
        val next = GslPlaybackTimerV2_1.PlaybackRes(playback, merge.map { GslPlaybackTimerV2_1.MergePlaybackRes(it.mergeType, it.playback) })
        GslPlaybackTimerV2_1.res = next
        GslPlaybackTimerV2_1.eventer.onPlaybackChanged(previous?.playback, next.playback)
        GslPlaybackTimerV2_1.initialize(callback)
    }
}
