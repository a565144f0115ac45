/*
 * Replaces the timer's playback resources with a given playback and its merge list. It then
 * announces the change, passing the old and new playback, and re-initializes the timer with the
 * caller's callback.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.express.GslBuriedPointExpress

/**
 * Installs the new playback resources, notifies listeners and re-initializes the timer.
 */
internal class GslPlaybackTimerSetPlaybackLambda(
    private val playback: IGslPlayback,
    private val merge: List<GslPlaybackMerge>,
    private val callback: GslCallback?
) : () -> Unit {

    override fun invoke() {
        // The previous res is captured as it before being overwritten, so onPlaybackChanged
        // receives the old playback, or null when none was set.
        GslPlaybackTimer.res.let {
            val res = GslPlaybackTimer.PlaybackRes(
                playback, merge.map { m -> GslPlaybackTimer.MergePlaybackRes(m.mergeType, m.playback) })
            GslPlaybackTimer.res = res
            GslBuriedPointExpress.post("playbackTimer", "onPlaybackChanged")
            GslPlaybackTimer.eventer.onPlaybackChanged(it?.playback, res.playback)
            GslPlaybackTimer.initialize(callback)
        }
    }
}
