/*
 * A Runnable that pauses the shared GslPlaybackTimerV1_1 timer, provided it is initialized and has
 * main media. It clears looping and stops the timer like a stop, but posts onSuspend and passes
 * the timer's current value to the eventer.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

internal class SuspendOperableTask1(private val callback: GslCallback?) : Runnable {
    override fun run() {
        if (GslPlaybackTimerV1_1.initialized.not())
            // An uninitialized timer is reported through notifyException with the callback.
            return GslPlaybackTimerV1_1.notifyException(GslException("${GslPlaybackTimerV1_1.name}未初始化"), callback)
        if (GslPlaybackTimerV1_1.playbackMainMedia == null)
            // Without a callback, a missing main media ends the run with no report.
            return callback?.onFailure(GslException("未设置主媒体资源")) ?: Unit
        GslPlaybackTimerV1_1.looping = false
        GslPlaybackTimerV1_1.stopTimer()
        GslBuriedPointExpress.post("playbackTimer1_1", "onSuspend")
        GslPlaybackTimerV1_1.eventer.onSuspend(GslPlaybackTimerV1_1.current)
    }
}
