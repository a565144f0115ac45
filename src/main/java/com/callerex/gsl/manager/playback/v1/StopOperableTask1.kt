/*
 * A Runnable that stops the shared GslPlaybackTimerV1_1 timer. It runs only when the object is
 * initialized and has main media. It clears looping, stops the timer, posts an onStop tracking
 * point and notifies the eventer.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

internal class StopOperableTask1(private val callback: GslCallback?) : Runnable {
    override fun run() {
        if (GslPlaybackTimerV1_1.initialized.not())
            // The initialization check fails through notifyException with the callback.
            return GslPlaybackTimerV1_1.notifyException(GslException("${GslPlaybackTimerV1_1.name}未初始化"), callback)
        if (GslPlaybackTimerV1_1.playbackMainMedia == null)
            // Without a callback, a missing main media ends the run silently.
            return callback?.onFailure(GslException("未设置主媒体资源")) ?: Unit
        GslPlaybackTimerV1_1.looping = false
        GslPlaybackTimerV1_1.stopTimer()
        GslBuriedPointExpress.post("playbackTimer1_1", "onStop")
        GslPlaybackTimerV1_1.eventer.onStop()
    }
}
