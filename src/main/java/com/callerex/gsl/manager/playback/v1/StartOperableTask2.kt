/*
 * A Runnable that starts the shared GslPlaybackTimerV1_1 timer when it is initialized and has main
 * media. Looping is turned on first, then the timer starts, a tracking point is posted and the
 * eventer's onStart is called.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

internal class StartOperableTask2(private val callback: GslCallback?) : Runnable {
    override fun run() {
        if (GslPlaybackTimerV1_1.initialized.not())
            // An uninitialized timer is reported through notifyException, which receives the
            // callback.
            return GslPlaybackTimerV1_1.notifyException(GslException("${GslPlaybackTimerV1_1.name}未初始化"), callback)
        if (GslPlaybackTimerV1_1.playbackMainMedia == null)
            // A null callback means a missing main media ends the run with no failure report.
            return callback?.onFailure(GslException("未设置主媒体资源")) ?: Unit
        GslPlaybackTimerV1_1.looping = true
        GslPlaybackTimerV1_1.startTimer()
        GslBuriedPointExpress.post("playbackTimer1_1", "onStart")
        GslPlaybackTimerV1_1.eventer.onStart()
    }
}
