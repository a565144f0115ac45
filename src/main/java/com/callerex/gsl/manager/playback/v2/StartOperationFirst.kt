/*
 * Starts the shared playback timer if it is initialized and has main media: looping is turned on,
 * the timer is started, and onStart is posted and emitted. The callback is used only for failures.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

class StartOperationFirst(private val callback: GslCallback?): Runnable {
    override fun run() {
        if (GslPlaybackTimerV2_1.initialized) {
            if (GslPlaybackTimerV2_1.playbackMainMedia == null) {
                // Missing media fails directly through the callback and changes no state.
                callback?.onFailure(GslException("未设置主媒体资源"))
                return
            }
            GslPlaybackTimerV2_1.looping = true
            GslPlaybackTimerV2_1.startTimer()
            GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onStart")
            GslPlaybackTimerV2_1.eventer.onStart()
        } else {
            GslPlaybackTimerV2_1.notifyException(GslException("${GslPlaybackTimerV2_1.name}未初始化"), callback)
        }
    }
}
