/*
 * Does the same swap as SetPlaybackRunOnMain1, but here the playback can't be null. The timer is
 * recycled first. The block passed through GslCallback.onFinally then stores the new playback and
 * merge records, reports the old and new playback, and initializes again with the callback.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.manager.playback.GslPlaybackMerge
import com.callerex.gsl.manager.playback.IGslPlayback

// 异步方法使用-lambda内联导致的作用域替换
class SetPlaybackRunOnMain2(
    private val playback: IGslPlayback,
    private val merge: List<GslPlaybackMerge>,
    private val callback: GslCallback?
) : Runnable {

    override fun run() {
        // 销毁回放相关数据
        GslPlaybackTimerV2.recycle(GslCallback.onFinally {

            // 赋值回放相关数据
            val pres = GslPlaybackTimerV2.res
            val mergePlaybackRes = merge.map { GslPlaybackTimerV2.MergePlaybackRes(it.mergeType, it.playback) }
            val nres = GslPlaybackTimerV2.PlaybackRes(playback, mergePlaybackRes)
            GslPlaybackTimerV2.res = nres

            // 回调数据切换
            GslBuriedPointExpress.post("playbackTimer2", "onPlaybackChanged")
            // pres was read before res was replaced, so the event gets the old playback, or null
            // if none was set before.
            GslPlaybackTimerV2.eventer.onPlaybackChanged(pres?.playback, nres.playback)

            // 重新初始化
            GslPlaybackTimerV2.initialize(callback)
        })
    }
}
