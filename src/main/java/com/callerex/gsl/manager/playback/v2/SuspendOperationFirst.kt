/*
 * Suspends the shared timer. It halts ticking exactly as a stop does, but posts onSuspend and
 * passes the timer's current value to the eventer.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

class SuspendOperationFirst(private val callback: GslCallback?): Runnable {
    override fun run() {
        if (GslPlaybackTimerV2_1.initialized) {
            if (GslPlaybackTimerV2_1.playbackMainMedia == null) {
                callback?.onFailure(GslException("未设置主媒体资源"))
                return
            }
            GslPlaybackTimerV2_1.looping = false
            GslPlaybackTimerV2_1.stopTimer()
            GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onSuspend")
            // current is read after stopTimer, so the reported value is the one left once the
            // timer has halted.
            GslPlaybackTimerV2_1.eventer.onSuspend(GslPlaybackTimerV2_1.current)
        } else {
            GslPlaybackTimerV2_1.notifyException(GslException("${GslPlaybackTimerV2_1.name}未初始化"), callback)
        }
    }
}
