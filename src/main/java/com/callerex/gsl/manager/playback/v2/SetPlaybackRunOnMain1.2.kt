/*
 * Swaps the shared timer's playback resources. After the old ones are recycled, it wraps the main
 * playback and each merge into a new PlaybackRes, announces the change and reinitializes the timer
 * with the caller's callback.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.manager.playback.GslPlaybackMerge
import com.callerex.gsl.manager.playback.IGslPlayback

class SetPlaybackRunOnMain1(
    private val playback: IGslPlayback,
    private val merges: List<GslPlaybackMerge>,
    private val callback: GslCallback
) : Runnable {
    override fun run() {
        // The new resources are applied only after the previous ones have been recycled
        GslPlaybackTimerV2_1.recycle(GslCallback.onFinally {
            // The old value is read before the overwrite, so the change event gets the previous
            // playback, or null if none was set.
            val res: GslPlaybackTimerV2_1.PlaybackRes? = GslPlaybackTimerV2_1.res
            val mergePlaybacks = merges.map {
                GslPlaybackTimerV2_1.MergePlaybackRes(it.mergeType, it.playback)
            }
            val newRes = GslPlaybackTimerV2_1.PlaybackRes(playback, mergePlaybacks)
            GslPlaybackTimerV2_1.res = newRes
            GslPlaybackTimerV2_1.eventer.onPlaybackChanged(res?.playback, newRes.playback)
            GslPlaybackTimerV2_1.initialize(callback)
        })
    }
}
