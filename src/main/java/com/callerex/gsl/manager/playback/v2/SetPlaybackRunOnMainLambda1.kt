/*
 * Performs the playback swap as a function object and never calls recycle itself. Invoking it
 * stores the new playback and merge records in GslPlaybackTimerV2, reports the old and new
 * playback, and then initializes the timer again with the callback.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.manager.playback.GslPlaybackMerge
import com.callerex.gsl.manager.playback.IGslPlayback

// 异步方法使用-lambda内联导致的作用域替换
private class SetPlaybackRunOnMainLambda1(
    private val playback: IGslPlayback,
    private val merge: List<GslPlaybackMerge>,
    private val callback: GslCallback?
) : () -> Unit {

    override fun invoke() {
        // 赋值回放相关数据
        val pres = GslPlaybackTimerV2.res
        val mergePlaybackRes = merge.map { GslPlaybackTimerV2.MergePlaybackRes(it.mergeType, it.playback) }
        val nres = GslPlaybackTimerV2.PlaybackRes(playback, mergePlaybackRes)
        GslPlaybackTimerV2.res = nres

        // 回调数据切换
        GslBuriedPointExpress.post("playbackTimer2", "onPlaybackChanged")
        // pres is taken before res is overwritten, so the first argument is the previous playback,
        // or null.
        GslPlaybackTimerV2.eventer.onPlaybackChanged(pres?.playback, nres.playback)

        // 重新初始化
        GslPlaybackTimerV2.initialize(callback)
    }
}
