/*
 * Swaps in new playback resources after recycling the timer. The completion block pairs the
 * playback with its mapped merges, emits onPlaybackChanged with old and new playback, then
 * reinitializes.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.manager.playback.GslPlaybackMerge
import com.callerex.gsl.manager.playback.IGslPlayback

class GslPlaybackTimerV1_1SetPlayback2(
    private val playback: IGslPlayback,
    private val merge: List<GslPlaybackMerge>,
    private val callback: GslCallback?
) : Runnable {
    override fun run() {
        GslPlaybackTimerV1_1.recycle(GslCallback.onFinally {
            // This is captured first because the next assignment replaces res.
            val lastRes = GslPlaybackTimerV1_1.res
            val res = GslPlaybackTimerV1_1.PlaybackRes(
                playback,
                merge.map {
                    GslPlaybackTimerV1_1.MergePlaybackRes(
                        it.mergeType,
                        it.playback
                    )
                }
            )
            GslPlaybackTimerV1_1.res = res
            GslBuriedPointExpress.post("playbackTimer1_1", "onPlaybackChanged")
            GslPlaybackTimerV1_1.eventer.onPlaybackChanged(lastRes?.playback, res.playback)
            // Initialization runs last, after res is set, with the caller's callback.
            GslPlaybackTimerV1_1.initialize(callback)
        })
    }
}
