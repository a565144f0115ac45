/*
 * Packages the playback-replacement steps as a function object. Invoking it swaps in a new
 * PlaybackRes built from the playback and merges, emits onPlaybackChanged, then initializes with
 * the stored callback.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.manager.playback.GslPlaybackMerge
import com.callerex.gsl.manager.playback.IGslPlayback

private class GslPlaybackTimerV1_1SetPlaybackLambda1(
    private val playback: IGslPlayback,
    private val merge: List<GslPlaybackMerge>,
    private val callback: GslCallback?
) : () -> Unit {
    override fun invoke() {
        val lastRes = GslPlaybackTimerV1_1.res
        val res = GslPlaybackTimerV1_1.PlaybackRes(
            playback,
            merge.map {
                // Each merge becomes a MergePlaybackRes that keeps its type and playback, and an
                // empty merge list gives an empty list.
                GslPlaybackTimerV1_1.MergePlaybackRes(
                    it.mergeType,
                    it.playback
                )
            }
        )
        GslPlaybackTimerV1_1.res = res
        GslBuriedPointExpress.post("playbackTimer1_1", "onPlaybackChanged")
        GslPlaybackTimerV1_1.eventer.onPlaybackChanged(lastRes?.playback, res.playback)
        GslPlaybackTimerV1_1.initialize(callback)
    }
}
