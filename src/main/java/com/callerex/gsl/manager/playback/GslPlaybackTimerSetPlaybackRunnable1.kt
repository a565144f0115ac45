/*
 * Swaps in new playback resources by first recycling the timer. Inside the callback given to
 * recycle, it then builds the new resource bundle, announces the change and re-initializes the
 * timer.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.express.GslBuriedPointExpress

/**
 * Recycles the timer, then installs the new playback resources and re-initializes.
 */
internal class GslPlaybackTimerSetPlaybackRunnable1(
    private val playback: IGslPlayback,
    private val merge: List<GslPlaybackMerge>,
    private val callback: GslCallback?
) : Runnable {

    override fun run() {
        // Installation happens inside the callback handed to recycle, so it follows recycling. The
        // caller's callback goes only to initialize.
        GslPlaybackTimer.recycle(callback = GslCallback.onFinally {
            GslPlaybackTimer.res.let {
                val res = GslPlaybackTimer.PlaybackRes(
                    playback, merge.map { m -> GslPlaybackTimer.MergePlaybackRes(m.mergeType, m.playback) })
                GslPlaybackTimer.res = res
                GslBuriedPointExpress.post("playbackTimer", "onPlaybackChanged")
                GslPlaybackTimer.eventer.onPlaybackChanged(it?.playback, res.playback)
                GslPlaybackTimer.initialize(callback)
            }
        })
    }
}
