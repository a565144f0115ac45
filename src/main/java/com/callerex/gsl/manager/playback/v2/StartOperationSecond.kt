/*
 * Runs the same start sequence as StartOperationFirst: with the timer initialized and main media
 * set, it turns looping on, starts the timer, then posts and emits onStart.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

class StartOperationSecond(private val callback: GslCallback?): Runnable {
    override fun run() {
        if (GslPlaybackTimerV2_1.initialized) {
            if (GslPlaybackTimerV2_1.playbackMainMedia == null) {
                callback?.onFailure(GslException("未设置主媒体资源"))
                return
            }
            GslPlaybackTimerV2_1.looping = true
            GslPlaybackTimerV2_1.startTimer()
            GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onStart")
            GslPlaybackTimerV2_1.eventer.onStart()
        } else {
            // An uninitialized timer is reported through notifyException rather than directly to
            // the callback.
            GslPlaybackTimerV2_1.notifyException(GslException("${GslPlaybackTimerV2_1.name}未初始化"), callback)
        }
    }
}
