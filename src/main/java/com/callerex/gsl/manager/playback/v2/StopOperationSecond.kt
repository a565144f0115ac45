/*
 * Mirrors StopOperationFirst: an initialized timer with main media has looping cleared, is
 * stopped, and reports onStop to the behavior channel and the eventer.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

class StopOperationSecond(private val callback: GslCallback?): Runnable {
    override fun run() {
        if (GslPlaybackTimerV2_1.initialized) {
            if (GslPlaybackTimerV2_1.playbackMainMedia == null) {
                callback?.onFailure(GslException("未设置主媒体资源"))
                return
            }
            GslPlaybackTimerV2_1.looping = false
            GslPlaybackTimerV2_1.stopTimer()
            GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onStop")
            GslPlaybackTimerV2_1.eventer.onStop()
        } else {
            // Initialization is checked before media, so an uninitialized timer reports this error
            // even when media is also missing.
            GslPlaybackTimerV2_1.notifyException(GslException("${GslPlaybackTimerV2_1.name}未初始化"), callback)
        }
    }
}
