/*
 * Stops the shared timer when it is initialized and has main media, clearing looping before
 * stopTimer and then posting and emitting onStop. Failures go to the callback.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

class StopOperationFirst(private val callback: GslCallback?): Runnable {
    override fun run() {
        if (GslPlaybackTimerV2_1.initialized) {
            if (GslPlaybackTimerV2_1.playbackMainMedia == null) {
                // Even stopping requires main media; without it nothing is stopped.
                callback?.onFailure(GslException("未设置主媒体资源"))
                return
            }
            GslPlaybackTimerV2_1.looping = false
            GslPlaybackTimerV2_1.stopTimer()
            GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onStop")
            GslPlaybackTimerV2_1.eventer.onStop()
        } else {
            GslPlaybackTimerV2_1.notifyException(GslException("${GslPlaybackTimerV2_1.name}未初始化"), callback)
        }
    }
}
